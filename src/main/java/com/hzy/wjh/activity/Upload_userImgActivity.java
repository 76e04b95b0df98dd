/*
 * Lets the user pick an image, previews it, and posts it as Base64 JPEG together with login
 * parameters. The picker's result arrives in onActivityResult under PICK_IMAGE and fills bitmap.
 * upload reads that bitmap, so tapping confirm before picking only shows a hint. A successful
 * reply closes the screen with result code 3.
 */
package com.hzy.wjh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.hzy.wjh.R;
import com.hzy.wjh.apiconnection.UrlInterface;
import com.hzy.wjh.util.DesUtil;
import com.hzy.wjh.util.JsonUtil;
import com.hzy.wjh.util.SingleDESkey;
import com.hzy.wjh.util.SingleToken;
import com.hzy.wjh.util.TimeUtil;
import com.hzy.wjh.util.ToastUtils;
import com.hzy.wjh.volley.HTTPUtils;
import com.hzy.wjh.volley.VolleyListener;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像：从相册选择图片，Base64编码后上传
 */
public class Upload_userImgActivity extends BaseActivity implements View.OnClickListener {
	private static final int PICK_IMAGE = 1;
	private ImageView mime_img;
	/**
	 * Null until an image is decoded; a cancelled pick keeps the previous image.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_userimg);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_check).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		mime_img = (ImageView) findViewById(R.id.mime_img);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				mime_img.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void upload() {
		String token = SingleToken.getToken();
		if (bitmap == null) {
			ToastUtils.showToast(this, "请先选择图片");
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80 written to memory; these bytes become the userImg form value.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		Map<String, String> params = new HashMap<String, String>();
		String timeStamp = TimeUtil.timeStamp();
		params.put("token", DesUtil.encrypt(token, SingleDESkey.getDESkey()));
		params.put("stamp", timeStamp);
		// encyStr encrypts the token followed by the stamp; for example, token "abc" and stamp
		// "123" give the plaintext "abc123".
		params.put("encyStr", DesUtil.encrypt(token + timeStamp, SingleDESkey.getDESkey()));
		// NO_WRAP keeps the Base64 text on one line, with no newline characters.
		params.put("userImg", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		showProgressDialog("正在上传", ProgressDialog.STYLE_SPINNER);
		HTTPUtils.post(this, UrlInterface.upload_userimg, params, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				disMissDialog();
				ToastUtils.showToast(Upload_userImgActivity.this, "网络连接错误！");
			}

			@Override
			public void onResponse(String response) {
				disMissDialog();
				// A body that is not JSON is reported the same way as a network failure.
				if (!JsonUtil.IsJson(response)) {
					ToastUtils.showToast(Upload_userImgActivity.this, "网络连接错误！");
					return;
				}
				try {
					JSONObject jo = new JSONObject(response);
					ToastUtils.showToast(Upload_userImgActivity.this, jo.optString("msg"));
					// The msg toast shows on every parsed reply. getBoolean throws JSONException
					// when success is missing, the catch below swallows it, and the screen stays
					// open.
					if (jo.getBoolean("success")) {
						// 个人信息页据此刷新，并通知我的页面
						setResult(3);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_check:// 选择图片
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
			break;
		case R.id.btn_sure:// 上传
			upload();
			break;
		default:
			break;
		}
	}
}
