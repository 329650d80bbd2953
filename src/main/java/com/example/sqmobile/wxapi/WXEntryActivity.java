/*
 * Handles WeChat SDK callbacks. onCreate passes the launch intent to IWXAPI, which calls onResp.
 * On a successful login response, the auth code is exchanged for access_token and openid, and then
 * the user info is fetched. The raw user-info JSON is stored under "responseInfo" with "status"
 * "1" in the "userInfo" preferences. A cancel, denial or any failure writes "status" "0" and
 * finishes. The two requests are chained, because getUserInfo is called only from getAccessToken's
 * response. The progress dialog shown first is dismissed on every exit from that chain.
 */
package com.example.sqmobile.wxapi;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jrfunclibrary.base.activity.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    IWXAPI iwxapi;
    /**
     * Created by createProgressDialog before the token request and dismissed in the network
     * callbacks; it is null before a login response.
     */
    ProgressDialog mProgressDialog;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signature checking is off (false), and the app id is hard-coded here.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        // Dispatches the result carried by the intent to onReq or onResp on this activity.
        iwxapi.handleIntent(getIntent(), this);//必须调用此句话

    }
    @Override
    public void onReq(BaseReq baseReq) {

    }
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                Log.i("微信回调",baseResp.getType() + "");
                // getType tells which request this response answers: login, share or mini-program
                // launch.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;
                    // The activity is not finished here; finishing happens at the end of the
                    // network chain.
                    getAccessToken(code);
                }else if ( baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                }else if ( baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extraData =launchMiniProgramResp.extMsg;
                    finish();
                }
                break;
            // Denied and cancelled logins share this branch. It writes status "0" but, unlike
            // loginFailed, leaves any stored responseInfo in place.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("status","0");
                editor.commit();
                WXEntryActivity.this.finish();
                break;
            // An unsupported request is handled the same way as a cancel.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                SharedPreferences preferences1 = getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();
                editor1.putString("status","0");
                editor1.commit();
                WXEntryActivity.this.finish();
                break;
            // Any other error code also marks status "0" and closes.
            default:
                SharedPreferences preferences2 = getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = preferences2.edit();
                editor2.putString("status","0");
                editor2.commit();
                WXEntryActivity.this.finish();
                //发送失败

                break;
        }
    }


    //2.0 创建授权进度对话框
    private void createProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it while the requests are running.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage("授权中，请稍后");
        mProgressDialog.show();

    }
    /**
     * Clears responseInfo as well as setting status "0", so no earlier user info remains after a
     * failed login.
     */
    private void loginFailed() {
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("status","0");
        editor.remove("responseInfo");
        editor.commit();
        WXEntryActivity.this.finish();
    }
    /**
     * 2.1 通过code获取access_token
     **/
    private void getAccessToken(String code) {
        // The dialog is shown before the request, so every callback path below has to dismiss it.
        createProgressDialog();
        //https://api.weixin.qq.com/sns/oauth2/access_token?APPID&SECRET&code&grant_type
        StringBuffer buffer = new StringBuffer();
        // The URL is built from the app id, app secret, the auth code and
        // grant_type=authorization_code.
        buffer.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        buffer.append("?appid=");
        buffer.append("YOUR_WX_APP_ID");
        buffer.append("&secret=");
        buffer.append("YOUR_WX_APP_SECRET");
        buffer.append("&code=");
        buffer.append(code);
        buffer.append("&grant_type=authorization_code");
        String url = buffer.toString();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //获取access_token失败
                Log.d("fan12", "onFailure: ");
                mProgressDialog.dismiss();
                loginFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.d("fan12", "onResponse");
                //获取到access_token
                String access_token = null;
                String openid = null;
                try {
                    // getString throws when a key is missing. For example, an error body with
                    // "errcode" and no "access_token" goes to the catch block and loginFailed.
                    JSONObject jsonObject = new JSONObject(data);
                    //获得到access_token
                    access_token = jsonObject.getString("access_token");
                    //获得openid
                    openid = jsonObject.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                    loginFailed();
                    return;
                }
                //3.获取用户个人信息
                getUserInfo(access_token, openid);
            }
        });
    }
    /**
     * 2.2 3.获取用户个人信息
     **/
    private void getUserInfo(final String access_token, final String openid) {
        //https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
        String url = "https://api.weixin.qq.com/sns/userinfo" + "?access_token=" + access_token + "&openid=" + openid;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure( Call call, IOException e) {
                Log.d("fan12", "onFailure: ");
                mProgressDialog.dismiss();
                loginFailed();
            }
            @Override
            public void onResponse( Call call, Response response) throws IOException {
                String responseInfo = response.body().string();
                Log.d("fan123", "onResponse: " + responseInfo);
                try {
                    // A non-2xx status or a JSON body containing "errcode" counts as failure; any
                    // other parseable body is taken as the user info.
                    if (!response.isSuccessful() || new JSONObject(responseInfo).has("errcode")) {
                        mProgressDialog.dismiss();
                        loginFailed();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                    loginFailed();
                    return;
                }
                //1.存储信息(数据)
                SharedPreferences preferences =getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("responseInfo", responseInfo);
                editor.putString("status","1");
                // commit writes synchronously, so the values are saved before the activity
                // finishes.
                editor.commit();
                //2.界面关闭
                WXEntryActivity.this.finish();
                // The dialog is dismissed after finish is called.
                mProgressDialog.dismiss();
            }
        });
    }
}
