/*
 * Receives results from the share SDK. It hands the launching intent to the application's shared
 * API object, which calls back onReq or onResp. onReq only logs, and onResp shows a success,
 * cancel or failure toast and then finishes.
 */
package com.privara.scouts.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.privara.scouts.activity.BoyScoutsApplication;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.xutils.common.util.LogUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent parses the intent and calls this activity's onReq or onResp with the
		// result.
		BoyScoutsApplication.api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		LogUtil.i("onReq:" + baseReq.transaction);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Every branch finishes the activity after its toast. ERR_AUTH_DENIED and any unlisted
		// code are reported as failure.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(WXEntryActivity.this, "分享取消", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		default:
			Toast.makeText(WXEntryActivity.this, "分享失败", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		}
	}
}
