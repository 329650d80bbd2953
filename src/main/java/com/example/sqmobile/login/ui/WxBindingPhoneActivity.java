/*
 * Binds a phone number to a WeChat login. The caller passes openid, unionid, nickname and deviceId
 * as intent extras. The user first requests an SMS code through LoginPresenter, and logincode
 * starts a 60-second TimeCount tied to the code button. Binding sends the extras plus the phone
 * and code through getwxBindPhone; loginOK returns result code 100 and closes, while loginFail
 * only shows the message.
 */
package com.example.sqmobile.login.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.sqmobile.R;
import com.example.sqmobile.common.TimeCount;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.presenter.LoginPresenter;
import com.example.sqmobile.login.view.LoginView;
import com.google.gson.Gson;
import com.jrfunclibrary.base.activity.BaseActivity;

import java.util.regex.Pattern;

public class WxBindingPhoneActivity extends BaseActivity implements LoginView{
    @InjectView(R.id.getVerifyCode)
    TextView getVerifyCode;
    @InjectView(R.id.tv_binding)
    TextView tv_binding;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.verifyCode)
    EditText verifyCode;
    private LoginPresenter loginPresenter;
    private TimeCount timecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_binding_phone);
        ButterKnife.inject(this);
        loginPresenter=new LoginPresenter(this);
        // The countdown is 60000 ms in 1000 ms steps on the getVerifyCode view; logincode starts
        // it.
        timecode = new TimeCount(60000, 1000, getVerifyCode);
    }
    @OnClick(value = {R.id.getVerifyCode,R.id.tv_binding})
    void setOnClick(View view){
        switch (view.getId()){
            case R.id.getVerifyCode:
                // Checks run in order: empty phone, then format via isMobile; only a valid number
                // reaches the presenter, with null for the other two arguments.
                if (!et_phone.getText().toString().isEmpty()){
                    if (isMobile(et_phone.getText().toString())) {
                        loginPresenter.Logincode(et_phone.getText().toString(), null, null);
                    }else{
                        showMessage("手机号格式错误");
                    }
                }else{
                    showMessage("手机号不能为空");
                }
                break;
            case R.id.tv_binding:
                if (!et_phone.getText().toString().isEmpty()){
                    if (isMobile(et_phone.getText().toString())) {
                        // Binding adds a third check that the code field is non-empty before
                        // calling the presenter.
                        if (!verifyCode.getText().toString().isEmpty()){
                            // These values come from the starting intent's extras; a missing extra
                            // is passed as null.
                            loginPresenter.getwxBindPhone(getIntent().getStringExtra("openid"),getIntent().getStringExtra("unionid"),getIntent().getStringExtra("nickname"), et_phone.getText().toString(), verifyCode.getText().toString(), getIntent().getStringExtra("deviceId"), getVerName(this));
                        }else{
                            showMessage("验证码不能为空");
                        }
                    }else{
                        showMessage("手机号格式错误");
                    }
                }else{
                    showMessage("手机号不能为空");
                }
                break;
        }
    }

    @Override
    public void loginFail(String msg) {
        showMessage(msg);
    }

    @Override
    public void logincode(String msg) {
        showMessage("验证码发送出成功");
        // The countdown starts only after the presenter reports the code as sent, not when the
        // button is tapped.
        timecode.start();
    }

    @Override
    public void logincodeNo() {

    }

    @Override
    public void loginimage(String image) {

    }

    @Override
    public void loginOK(LoginCodeMemberModel loginCodeMemberModel) {
        Log.v("wx",new Gson().toJson(loginCodeMemberModel));
        // The caller gets result code 100 with the same intent it sent, so its extras come back
        // unchanged.
        setResult(100,getIntent());
        finish();
    }

    @Override
    public void loginout(String msg) {

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it does not keep running after the screen closes.
        timecode.cancel();
        super.onDestroy();
    }
    /**
     * Matches exactly eleven digits starting with 1: 12345678901 passes, while 1234567890 (ten
     * digits) or 22345678901 fails.
     */
    public static boolean isMobile(String mobile){
        return Pattern.matches("^1[0-9]{10}$", mobile);
    }
}
