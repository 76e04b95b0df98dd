/*
 * Shows a two-level product category browser: a list of top-level types on the left and a grid of
 * the selected type's children with an advertising image. onCreateView inflates and wires the
 * cached view once, then requests the home data on every call. The response callback, the list
 * click listener and both adapters all share ptypelist, ptype, children and currentpos. Tapping a
 * child or the search button opens SearchActivity with request code 3, and onActivityResult reacts
 * to that code when the search returns.
 */
package com.hzy.wjh.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hzy.wjh.MainActivity;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.SearchActivity;
import com.hzy.wjh.bean.Child;
import com.hzy.wjh.bean.Home;
import com.hzy.wjh.bean.HomeData;
import com.hzy.wjh.bean.Ptype;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.Singlecity;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.List;

public class ClassificationFragment extends baseFragment implements View.OnClickListener {

    private View view = null;// 缓存当前页面视图，避免多次加载

    private FragmentActivity activity;
    private ListView lv_ptype;
    private GridView gv_type;
    private Gvadapter gvadapter;
    private Ptypeadapter ptypeadapter;
    /**
     * Filled only by the network response, so it stays null until the first successful load.
     */
    private List<Ptype> ptypelist;
    private ImageView iv_ad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = this.getActivity();
        // Inflation, the progress dialog and listener wiring happen only on the first call, but
        // the data request below runs on every call, so returning to this tab reloads the
        // categories into the existing adapters.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_classification,
                    container, false);
            showProgressDialog(getResources().getString(R.string.loading), ProgressDialog.STYLE_SPINNER);
            initview();
        }
        gettypedata();

        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from the search screen restarts MainActivity on tab index 2 and finishes
        // the current host.
        if (resultCode == 3) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("curItem", 2);
            startActivity(intent);
            activity.finish();
        }
        // Both searches use request code 3, so every return from SearchActivity reaches this
        // branch and asks the host to refresh its count; the cast requires the host activity to be
        // a MainActivity.
        if (requestCode == 3) {
            MainActivity activity = (MainActivity) this.activity;
            activity.getcatnum();
        }
    }

    private void gettypedata() {
        // The area number from Singlecity selects which region's category tree the server returns.
        String url = "http://203.0.113.1:82/shopapp/home.do?areaNo="
                + Singlecity.getAreaNo();
        HTTPUtils.get(activity, url, new VolleyListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                disMissDialog();
                ToastUtils.showToast(activity, R.string.network_error);
            }

            @Override
            public void onResponse(String response) {
                // A reply that is not JSON is treated like a network failure: a toast is shown and
                // the dialog closed, and the lists keep their current contents.
                if (!JsonUtil.IsJson(response)){
                    ToastUtils.showToast(activity, R.string.network_error);
                    disMissDialog();
                    return;
                }
                // The adapters already exist here, because initview runs before the first request.
                // The first type is shown, and currentpos is reset to it on every load, so
                // the highlighted row and the grid agree.
                Home home = GsonUtils.parseJSON(response, Home.class);
                HomeData homeData = home.getData();
                ptypelist = homeData.getPtypes();
                currentpos = 0;
                ptypeadapter.notifyDataSetChanged();
                // With an empty type list nothing is selected, so the grid and advertising image
                // are left as they were.
                if (ptypelist.size() > 0) {
                    ptype = ptypelist.get(0);
                    children = ptype.getChildren();
                    UILUtils.displayImage(ptype.getAd3(), iv_ad);
                }
                gvadapter.notifyDataSetChanged();
                disMissDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The cached view is detached from its container here, because onCreateView hands the same
        // view back and a view that still has a parent cannot be added to another one.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        super.onDestroyView();

    }

    private void initview() {
        view.findViewById(R.id.search_search).setOnClickListener(this);
        ImageButton back_button = (ImageButton) view
                .findViewById(R.id.back_button);
        back_button.setVisibility(View.GONE);
        WindowManager windowMgr = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowMgr.getDefaultDisplay();
        int screenWidth = display.getWidth();
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        // The advertising image is a square of three quarters of the screen width; for a
        // 1080-pixel-wide screen that is 1080 * 3 / 4 = 810 pixels per side.
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth * 3 / 4, screenWidth * 3 / 4);
        iv_ad.setLayoutParams(params);
        lv_ptype = (ListView) view.findViewById(R.id.listView1);
        ptypeadapter = new Ptypeadapter();
        lv_ptype.setAdapter(ptypeadapter);
        lv_ptype.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // currentpos must change before the list is redrawn so that Ptypeadapter
                // highlights the tapped row; the grid and image then switch to that type's
                // children.
                currentpos = pos;
                ptypeadapter.notifyDataSetChanged();
                ptype = ptypelist.get(pos);
                children = ptype.getChildren();
                gvadapter.notifyDataSetChanged();
                UILUtils.displayImage(ptype.getAd3(), iv_ad);
            }

        });
        gv_type = (GridView) view.findViewById(R.id.gridView1);
        gvadapter = new Gvadapter();
        gv_type.setAdapter(gvadapter);
        // Positions index straight into children, because the adapter's getItem returns null and
        // cannot be used to look the child up.
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Child child = children.get(position);
                search(child);
            }

        });
    }

    /**
     * Searching by category passes the child's uuid; the text search below passes the typed name
     * instead, and both use the same request code.
     */
    private void search(Child child) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("typeUuid", child.getUuid());
        startActivityForResult(intent, 3);
    }

    private void search(String qproductname) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("qproductname", qproductname);
        startActivityForResult(intent, 3);
    }

    /**
     * Set by the response callback and by the type list click, and read by Gvadapter and the grid
     * click listener.
     */
    private List<Child> children;
    private Ptype ptype;
    /**
     * Index of the highlighted type row; it is reset to 0 on each load and updated on each list
     * click.
     */
    int currentpos;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_search:
                // The text is read when the button is tapped, so an empty field still starts a
                // search with an empty name.
                EditText search_input = (EditText) view
                        .findViewById(R.id.search_input);
                search(search_input.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * Renders the children of the selected type; the count is 0 while children is null, so the
     * grid stays empty until a type has been chosen.
     */
    class Gvadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return children == null ? 0 : children.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and every field is overwritten below, so no stale text or
            // image carries over.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.gridview_type_item, null);
            }
            Child child = children.get(position);
            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            tv_type.setText(child.getPtypeName());

            UILUtils.displayImage(child.getAd3(), iv_type);
            return convertView;
        }
    }

    /**
     * Renders the top-level type names and draws the row at currentpos as selected.
     */
    class Ptypeadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ptypelist == null ? 0 : ptypelist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.ptype_item, null);
            }
            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            Ptype ptype = ptypelist.get(position);
            tv_type.setText(ptype.getPtypeName() + "");
            // Both branches set the text colour and background, because a recycled row may still
            // carry the selected styling from an earlier position.
            if (currentpos == position) {
                tv_type.setTextColor(getResources().getColor(R.color.Gold));
                convertView.setBackgroundResource(R.color.white);
            } else {
                tv_type.setTextColor(getResources().getColor(R.color.black_666666));
                convertView.setBackgroundResource(R.drawable.bg_gv);
            }
            return convertView;
        }
    }


}
