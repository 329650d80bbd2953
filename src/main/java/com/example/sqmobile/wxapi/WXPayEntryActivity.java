/*
 * Receives WeChat Pay results. onCreate and onNewIntent pass the intent to IWXAPI, which calls
 * onResp. Success, user cancel and ERR_COMM each show a toast, finish, and load an order page in
 * the WebView held by MyApplication. MyApplication.ordertype 0 picks the user order page and any
 * other value picks the vehicle order page. The query is type=20 on success and type=0 otherwise,
 * and the WebView history is cleared one second later. Any other error code matches no case, so
 * nothing happens and the activity stays open.
 */
package com.example.sqmobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.SystemConstant;
import com.example.sqmobile.common.UrlH5;
import com.jereibaselibrary.constant.SystemConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
		// Registered with SystemConstant.WXAPPID.
		api = WXAPIFactory.createWXAPI(this, SystemConstant.WXAPPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent makes getIntent return the newest intent, and handleIntent delivers the result
		// to this reused activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are only logged.
		Log.i("申请值===",req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		// The application object holds the shared WebView that shows the order pages.
		final MyApplication application = (MyApplication) getApplication();
		
		Log.v("zsjwx", resp.errCode + "");

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				finish();
				// Example: ordertype 0 loads the front H5 base plus H5user_order plus "?type=20".
				if(MyApplication.ordertype == 0){
					application.getWebview().loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5user_order+"?type=20");
				}else{
					application.getWebview().loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5vehicle_order+"?type=20");
				}
				
				// Clears the WebView's back/forward list a second after the order page starts
				// loading, so Back does not return to pages from before payment.
				application.getWebview().postDelayed(new Runnable() {
					@Override
					public void run() {
						application.getWebview().clearHistory();
					}
				}, 1000);
				break;
			// A cancelled payment loads the same order page with type=0.
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(WXPayEntryActivity.this, "您取消了支付", Toast.LENGTH_SHORT).show();
				finish();
				if(MyApplication.ordertype == 0){
					application.getWebview().loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5user_order+"?type=0");
				}else{
					application.getWebview().loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5vehicle_order+"?type=0");
				}
				
				application.getWebview().postDelayed(new Runnable() {
					@Override
					public void run() {
						application.getWebview().clearHistory();
					}
				}, 1000);
				break;
			// A communication error is handled like a cancel (type=0), with a different toast.
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
				if(MyApplication.ordertype == 0){
					application.getWebview().loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5user_order+"?type=0");
				}else{
					application.getWebview().loadUrl(SystemConfig.getFullUrlFrontH5() + UrlH5.H5vehicle_order+"?type=0");
				}
				
				application.getWebview().postDelayed(new Runnable() {
					@Override
					public void run() {
						application.getWebview().clearHistory();
					}
				}, 1000);
				break;
		}
	}
}
