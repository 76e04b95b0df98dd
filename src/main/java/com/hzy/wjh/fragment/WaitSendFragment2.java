/*
 * Shows the user's orders awaiting shipment as an expandable list, one group per order with its
 * products as child rows, loaded page by page from the server. getwaitpay posts paging parameters
 * with the token and merges each reply into Wplist, the shared list that WaitpayAdapter reads.
 * Pulling down reloads from page 1 and pulling up fetches the next page. The last product row of
 * each order offers a refund request, which goes through a confirmation dialog and del_order and
 * then reloads page 1. initview must run before any request, since the response handlers use the
 * views and adapter it creates.
 */
package com.hzy.wjh.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.hzy.wjh.R;
import com.hzy.wjh.activity.DetailActivity;
import com.hzy.wjh.activity.OrderDetailActivity;
import com.hzy.wjh.bean.Orderbeen;
import com.hzy.wjh.bean.Orderdata;
import com.hzy.wjh.bean.Plist;
import com.hzy.wjh.bean.Products;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.GsonUtils;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.util.UILUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待发货
 */
public class WaitSendFragment2 extends baseFragment {
    private ExpandableListView expandableListView;
    /**
     * Root view kept across view recreation, so the layout is inflated and wired only once.
     */
    private View view;
    private FragmentActivity activity;
    private WaitpayAdapter adapter;
    private PullToRefreshExpandableListView pullToRefreshListView;
    /**
     * Header layout holding the empty-orders hint; it is added to and removed from
     * expandableListView as the first page's results change.
     */
    private View inflate;
    private View relative_orderhint;
    /**
     * Next page to request; reset to 1 for a full reload and advanced only when a page returns at
     * least one order.
     */
    private int pageNo = 1;
    /**
     * Orders gathered across pages; the adapter reads this list directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<Orderbeen> Wplist = new ArrayList<Orderbeen>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is set before initview because initview inflates the header with the activity's
        // layout inflater.
        activity = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.order_expandable_listview, container, false);
            initview();
        }
        // Each time the view is created, the list reloads from the first page behind a spinner
        // that the request callbacks dismiss.
        pageNo = 1;
        showProgressDialog("正在加载数据", ProgressDialog.STYLE_SPINNER);
        getwaitpay();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for result code 3 from a launched activity; any other result
        // leaves the list as it is.
        if (resultCode == 3) {
            pageNo = 1;
            getwaitpay();
        }
    }

    /**
     * Requests the current pageNo of waiting orders; when no token is stored, nothing is sent and
     * no callback runs.
     */
    private void getwaitpay() {
        String token = SingleToken.getToken();
        if (token != null) {
            Map<String, String> params = new HashMap<String, String>();
            String timeStamp = TimeUtil.timeStamp();
            // Each request carries the token run through DesUtil.encrypt with the key from
            // SingleDESkey, the plain timestamp, and the encrypted token joined with that
            // timestamp.
            String encyToken = DesUtil.encrypt(token, SingleDESkey.getDESkey());
            params.put("token", encyToken);
            params.put("stamp", timeStamp);
            params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
            params.put("pageNo", pageNo + "");
            HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/wait_send_orders.do", params, new VolleyListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stops the pull animation and the spinner whatever started the request, so a
                    // failed refresh does not leave the list stuck in its refreshing state.
                    pullToRefreshListView.onRefreshComplete();
                    disMissDialog();
                    ToastUtils.showToast(activity, "网络连接错误！");
                }

                @Override
                public void onResponse(String response) {
                    System.out.println(response);
                    //先判断返回的数据是否为json
                    boolean json = JsonUtil.IsJson(response);
                    if (json) {
                        //解析成功
                        Orderdata orderdata = GsonUtils.parseJSON(response, Orderdata.class);
                        // list may be null when the reply has no list; the null case and the empty
                        // case are handled separately below.
                        List<Orderbeen> list = orderdata.getList();
                        // Only a first-page reply replaces the data and decides whether the empty
                        // hint shows; later pages only append.
                        if (pageNo == 1) {
                            Wplist.clear();
                            // A null list on page 1 hides the hint and removes the header, leaving
                            // an empty list with no hint, and returns early.
                            if (list == null) {
                                relative_orderhint.setVisibility(View.GONE);
                                if (inflate != null) {
                                    expandableListView.removeHeaderView(inflate);
                                }
                                adapter.notifyDataSetChanged();
                                pullToRefreshListView.onRefreshComplete();
                                disMissDialog();
                                return;
                            }
                            if (list.size() > 0) {
                                relative_orderhint.setVisibility(View.GONE);
                                if (inflate != null) {
                                    expandableListView.removeHeaderView(inflate);
                                }
                            } else {
                                //没有数据，显示空订单提示
                                relative_orderhint.setVisibility(View.VISIBLE);
                                // Checking the header count keeps repeated empty refreshes from
                                // adding the same header twice.
                                if (expandableListView.getHeaderViewsCount() < 1) {
                                    //这里在刷新的时候再添加一次就不能添加进去了
                                    expandableListView.addHeaderView(inflate);
                                }
                            }
                        }
                        if (list != null) {
                            // Example: page 1 returns 10 orders, so Wplist holds 10 and pageNo
                            // becomes 2; a pull-up then asks for page 2, and if that page is empty
                            // nothing is appended and pageNo stays 2, so the next pull asks for
                            // page 2 again.
                            if (list.size() > 0) {
                                Wplist.addAll(list);
                                pageNo++;
                            }
                            adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                            disMissDialog();
                            //默认展开
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }
                        } else {
                            pullToRefreshListView.onRefreshComplete();
                            disMissDialog();
                        }
                    } else {
                        //如果不是json就提示网络错误
                        ToastUtils.showToast(activity, "网络连接错误！");
                        // A reply that is not JSON is reported as a network error and leaves
                        // Wplist and pageNo unchanged.
                        pullToRefreshListView.onRefreshComplete();
                        disMissDialog();
                    }
                }
            });
        }
    }

    private void initview() {
        //获取控件
        pullToRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.list);
        // Mode.BOTH enables pull-down refresh and pull-up loading; both gestures reach the same
        // listener below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚上拉时，显示的提示
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");// 刷新时
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多");// 上拉达到一定距离时，显示的提示
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // 下拉刷新 业务代码
                if (pullToRefreshListView.isHeaderShown()) {
                    Log.e("TAG", "onPullDownToRefresh");
                    pageNo = 1;
                }
                //更新数据...
                getwaitpay();
            }
        });
        //将PullToRefreshListView里面的listView拿出来
        expandableListView = pullToRefreshListView.getRefreshableView();
        inflate = activity.getLayoutInflater().inflate(R.layout.relative_orderhint, null);
        relative_orderhint = inflate.findViewById(R.id.relative_orderhint);
        // The hint header is attached from the start; getwaitpay later removes or re-adds it
        // depending on the first page.
        expandableListView.addHeaderView(inflate);
        adapter = new WaitpayAdapter();
        //不要默认箭头
        expandableListView.setGroupIndicator(null);
        //不要所有分割线
        expandableListView.setDivider(null);
        //绑定数据
        expandableListView.setAdapter(adapter);
    }

    /**
     * otype    操作状态：41退款申请
     */
    private void del_order(Orderbeen orderbeen, String otype) {
        String token = SingleToken.getToken();
        if (token != null) {
            Map<String, String> params = new HashMap<String, String>();
            String timeStamp = TimeUtil.timeStamp();
            String encyToken = DesUtil.encrypt(token, SingleDESkey.getDESkey());
            params.put("token", encyToken);
            params.put("stamp", timeStamp);
            params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
            // orderNo identifies the order and otype selects the operation; the auth fields are
            // built the same way as in getwaitpay.
            params.put("orderNo", orderbeen.getOrderNo() + "");
            params.put("otype", otype + "");
            HTTPUtils.post(activity, "http://203.0.113.10:82/shopapp/mod_order.do", params, new VolleyListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(String response) {
                    System.out.println(response);
                    try {
                        JSONObject js = new JSONObject(response);
                        // getString throws JSONException when msg is absent; the catch only prints
                        // the trace, so in that case no toast or reload happens.
                        String msg = js.getString("msg");
                        if (msg != null) {
                            //提示返回信息，刷新数据
                            ToastUtils.showToast(activity, msg+"");
                            pageNo = 1;
                            getwaitpay();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 申请退款
     */
    private void ConfirmOrderOperate(final Orderbeen orderbeen) {
        // Asks the user to confirm a refund for the given order; only the first button sends the
        // request.
        final Dialog dialog = new Dialog(activity);
        //设置要显示的自定义布局
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle("申请退款");
        TextView tv_Ordercontent = (TextView) dialog.findViewById(R.id.tv_Ordercontent);
        tv_Ordercontent.setText("是否对订单号为:" + orderbeen.getOrderNo() + "的订单申请退款?");
        dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent, before the server replies;
                // the list refresh comes from del_order's callback.
                del_order(orderbeen, "41");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        // The cached view is detached from its container so that onCreateView can hand it to a new
        // one, since a view that still has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        super.onDestroyView();
    }

    /**
     * Adapter over Wplist: each order is a group, and each of that order's products is a child
     * row.
     */
    class WaitpayAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return Wplist == null ? 0 : Wplist.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An order without products yields zero children, so its group shows only the order
            // row.
            List<Products> products = Wplist.get(groupPosition).getProducts();
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return Wplist.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Viewholder viewholder = null;
            // Rows are recycled through convertView, and their subviews are cached in a Viewholder
            // tag so rebinding skips the lookups.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listview_wait_send_item, null);
                View g_divider = convertView.findViewById(R.id.g_divider);
                TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
                TextView tv_didn_tSend = (TextView) convertView.findViewById(R.id.tv_didn_tSend);
                viewholder = new Viewholder(tv_productName, tv_didn_tSend, g_divider);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            // The divider is hidden on the first order and shown on the rest, so only later orders
            // are set apart from the one above.
            if (groupPosition == 0) {
                viewholder.g_divider.setVisibility(View.GONE);
            } else {
                viewholder.g_divider.setVisibility(View.VISIBLE);
            }
            final Orderbeen orderbeen = Wplist.get(groupPosition);
            viewholder.tv_productName.setText("订单号：" + orderbeen.getOrderNo());
            // Only the order-number text opens the detail screen; the listener is set again on
            // each bind, so a recycled row points at its current group.
            viewholder.tv_productName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到订单详情界面
                    final Orderbeen orderbeen = Wplist.get(groupPosition);
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("orderNo", orderbeen.getOrderNo());
                    // Started for a result so that onActivityResult can reload the list when the
                    // detail screen returns code 3.
                    startActivityForResult(intent, 0);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Viewholder2 viewholder2 = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.wait_pay_child_item, null);
                TextView tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
                TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                TextView tv_pnum = (TextView) convertView.findViewById(R.id.tv_pnum);
                TextView tv_realpay = (TextView) convertView.findViewById(R.id.tv_realpay);
                TextView tv_ptotalNum = (TextView) convertView.findViewById(R.id.tv_ptotalNum);
                TextView tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
                ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
                ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewholder2 = new Viewholder2(tv_productName, tv_price, tv_pnum, tv_realpay,
                        tv_ptotalNum, iv_goods, iv_delete, tv_quxiao);
                convertView.setTag(viewholder2);
            } else {
                viewholder2 = (Viewholder2) convertView.getTag();
            }
            final Orderbeen orderbeen = Wplist.get(groupPosition);
            final Products products = orderbeen.getProducts().get(childPosition);
            viewholder2.tv_productName.setText(products.getProductName() + "");
            // Rebinding the click on every call keeps a recycled child row tied to its current
            // group and child positions.
            convertView.findViewById(R.id.child_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到商品详情界面
                    final Orderbeen orderbeen = Wplist.get(groupPosition);
                    final Products products = orderbeen.getProducts().get(childPosition);
                    Intent intent = new Intent(activity, DetailActivity.class);
                    // Plist is built from the product's fields, with null as the fifth argument
                    // and the market price passed through Double.valueOf; DetailActivity receives
                    // it as the plist extra.
                    Plist plist = new Plist(products.getProductUuid(), products.getCreateTime(),
                            products.getSeqNo(), products.getProductName(), null, products.getPrice(), Double.valueOf(products.getMarketPrice()), products.getProductImg());
                    intent.putExtra("plist", plist);
                    startActivity(intent);
                }
            });
            viewholder2.tv_price.setText("￥" + products.getPrice());
            viewholder2.tv_pnum.setText("购买数量：" + products.getPnum());
            UILUtils.displayImage(products.getProductImg(),viewholder2.iv_goods);

            // Example: in an order with 3 products, only childPosition 2 shows the paid total, the
            // item count and the refund action.
            if (childPosition == Wplist.get(groupPosition).getProducts().size() - 1) {
                //如果是这个订单的最后一件商品，那么就显示下面的东西
                viewholder2.tv_realpay.setText("实付:￥" + orderbeen.getRealPay());
                viewholder2.tv_realpay.setVisibility(View.VISIBLE);
                viewholder2.tv_ptotalNum.setText("数量：" + orderbeen.getProductNum());
                viewholder2.tv_ptotalNum.setVisibility(View.VISIBLE);
                viewholder2.tv_quxiao.setVisibility(View.VISIBLE);
                viewholder2.tv_quxiao.setText("申请退款");
                // The refund listener is set only on last-child rows, which are also the only rows
                // where that button is visible.
                viewholder2.tv_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Orderbeen orderbeen = Wplist.get(groupPosition);
                        ConfirmOrderOperate(orderbeen);
                    }
                });
            } else {
                // These must be hidden explicitly, because a recycled row may come from a
                // last-child position where they were shown.
                viewholder2.tv_realpay.setVisibility(View.GONE);
                viewholder2.tv_ptotalNum.setVisibility(View.GONE);
                viewholder2.tv_quxiao.setVisibility(View.GONE);
            }
            // The delete icon in the child layout is always hidden on this screen.
            viewholder2.iv_delete.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the group row's subviews, stored as the row's tag.
         */
        class Viewholder {
            private Viewholder(TextView tv_productName, TextView tv_didn_tSend, View g_divider) {
                this.tv_productName = tv_productName;
                this.tv_didn_tSend = tv_didn_tSend;
                this.g_divider = g_divider;
            }

            TextView tv_productName;
            TextView tv_didn_tSend;
            View g_divider;
        }

        /**
         * Caches the child row's subviews so recycled rows skip findViewById.
         */
        class Viewholder2 {
            private Viewholder2(TextView tv_productName, TextView tv_price, TextView tv_pnum, TextView tv_realpay,
                                TextView tv_ptotalNum, ImageView iv_goods, ImageView iv_delete, TextView tv_quxiao) {
                this.tv_productName = tv_productName;
                this.tv_price = tv_price;
                this.tv_pnum = tv_pnum;
                this.tv_realpay = tv_realpay;
                this.tv_ptotalNum = tv_ptotalNum;
                this.iv_goods = iv_goods;
                this.iv_delete = iv_delete;
                this.tv_quxiao = tv_quxiao;
            }

            TextView tv_productName, tv_price, tv_pnum, tv_realpay, tv_ptotalNum, tv_quxiao;
            ImageView iv_goods, iv_delete;
        }
    }
}
