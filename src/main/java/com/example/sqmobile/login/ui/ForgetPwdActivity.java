/*
 * Drives a forgot-password form: phone number, graphic captcha, SMS code, and a new password
 * entered twice. On start and on every captcha refresh, a new image is drawn, and its code is
 * saved through LoginPresenter under a random key num. That same key travels with the SMS-code
 * request, so the captcha and the key must stay paired. The presenter answers through the
 * LoginView callbacks. A send success starts a 60-second countdown on the SMS button, a rejection
 * redraws the captcha, and a reset result ends the screen on success.
 */
package com.example.sqmobile.login.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.example.sqmobile.common.CodeUtils;
import com.example.sqmobile.common.TimeCountTwo;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.presenter.LoginPresenter;
import com.example.sqmobile.login.view.LoginView;
import com.jrfunclibrary.base.activity.BaseActivity;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends BaseActivity implements LoginView {


    /**
     * View fields are package-visible and unannotated so that the generated ViewInjector can
     * assign them. They are null until ButterKnife.inject runs in onCreate.
     */
    EditText noText;
    EditText imgcode;
    ImageView codeImg;
    EditText code;
    EditText newPwd;
    EditText confirmPwd;
    TextView subBtn;
    TextView smsCodeBtn;
    ImageView img_psw1;
    ImageView img_psw2;


    LoginPresenter loginPresenter;
    CodeUtils codeUtils;
    /**
     * Key under which the current captcha code was saved. It is replaced on every redraw and sent
     * with the SMS request, so it must always match the image on screen.
     */
    private String num;

    /**
     * True while the matching password field shows plain text. Each click on its eye icon flips
     * the flag after choosing the transformation.
     */
    private boolean showPw1 = false;
    private boolean showPw2 = false;
    /**
     * Countdown bound to smsCodeBtn, started only after a successful send and cancelled in
     * onDestroy.
     */
    private TimeCountTwo time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        ButterKnife.inject(this);

        commHiddenKeyboard();
        loginPresenter = new LoginPresenter(this);
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        // getNum(100, 2000) yields 100 to 1999, turned into a string key.
        num = getNum(100, 2000) + "";
        // The code is read only after createBitmap, and the three redraw paths all use this same
        // order before saving it with num.
        String c = codeUtils.getCode();
        loginPresenter.SaveGraphCode(num,c);
        codeImg.setImageBitmap(bitmap);

        // Sixty-second total with one-second ticks, driving smsCodeBtn.
        time = new TimeCountTwo(60 * 1000, 1000, smsCodeBtn);

        // Each eye icon is visible only while its field holds text; clearing the field hides it
        // again.
        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(newPwd.getText().toString())) {
                    img_psw1.setVisibility(View.GONE);
                } else {
                    img_psw1.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(confirmPwd.getText().toString())) {
                    img_psw2.setVisibility(View.GONE);
                } else {
                    img_psw2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // HideReturnsTransformationMethod shows the characters, PasswordTransformationMethod masks
        // them, and the icon image follows the new state.
        img_psw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showPw1) {
                    newPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    img_psw1.setImageResource(R.drawable.browse);
                } else {
                    newPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    img_psw1.setImageResource(R.drawable.hide);
                }
                showPw1 = !showPw1;
                /**
                 * 密码在转换为点号之后,应该将光标移动到最后,否则影响用户的体验
                 */
                newPwd.postInvalidate();
                Editable charSequence = newPwd.getText();
                if (charSequence instanceof Spannable) {

                    Spannable spanText = (Spannable) charSequence;

                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        img_psw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showPw2) {
                    confirmPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    img_psw2.setImageResource(R.drawable.browse);
                } else {
                    confirmPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    img_psw2.setImageResource(R.drawable.hide);
                }
                showPw2 = !showPw2;
                /**
                 * 密码在转换为点号之后,应该将光标移动到最后,否则影响用户的体验
                 */
                confirmPwd.postInvalidate();
                Editable charSequence = confirmPwd.getText();
                if (charSequence instanceof Spannable) {

                    Spannable spanText = (Spannable) charSequence;

                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the image draws a new captcha and pairs a fresh key with it, the same steps
            // as onCreate.
            case R.id.codeImg:
                Bitmap bitmap = codeUtils.createBitmap();
                num = getNum(100, 2000) + "";
                String c = codeUtils.getCode();
                loginPresenter.SaveGraphCode(num,c);
                codeImg.setImageBitmap(bitmap);
                break;
            case R.id.smsCodeBtn:
                if (TextUtils.isEmpty(imgcode.getText().toString())) {
                    showMessage("请输入图形验证码");
                } else if (!imgcode.getText().toString().equals(codeUtils.getCode())) {
                    showMessage("图形验证码错误");
                } else if (!isMobile(noText.getText().toString())) {
                    showMessage("手机号格式错误");
                } else {
                    // Sends phone, typed captcha and num together, so the saved code can be looked
                    // up by key.
                    loginPresenter.Logincode(noText.getText().toString(), imgcode.getText().toString(),num);
                }
                break;
            case R.id.subBtn:
                // Fields are trimmed, so input made only of spaces counts as empty.
                String phone = noText.getText().toString().trim();
                String smscode = code.getText().toString().trim();
                String newPwdStr = newPwd.getText().toString().trim();
                String confirmPwdStr = confirmPwd.getText().toString().trim();
                // The phone is only checked for emptiness here; the format check applies to the
                // SMS request path.
                if (phone.equals("")) {
                    showMessage("请输入手机号");
                } else if (smscode.equals("")) {
                    showMessage("请输入短信验证码");
                } else if (!isPassword(newPwdStr)) {
                    showMessage("密码要求至少包含字母，符号或数字中的两项且长度超过8位");
                } else if (!newPwdStr.equals(confirmPwdStr)) {
                    showMessage("两次输入密码不一致");
                } else {
                    loginPresenter.UpdatePwdForForget(phone,smscode,newPwdStr);
                }
                break;
        }
    }


    /**
     * 校验手机号
     */
    public static boolean isMobile(String str) {
        // Accepts exactly eleven digits with a leading 1, with nothing before or after, because
        // matches requires the whole string to fit.
        String par = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(par);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Makes the form container focusable and gives it focus, so no text field holds the initial
     * focus.
     */
    public void commHiddenKeyboard() {
        findViewById(R.id.theForm).setFocusable(true);
        findViewById(R.id.theForm).setFocusableInTouchMode(true);
        findViewById(R.id.theForm).requestFocus();
    }

    @Override
    public void loginFail(String msg) {
        showMessage(msg);
    }

    @Override
    public void logincode(String msg) {
        showMessage("验证码发送出成功");
        time.start();
    }

    @Override
    public void logincodeNo() {
        Bitmap bitmap = codeUtils.createBitmap();
        num = getNum(100, 2000) + "";
        String c = codeUtils.getCode();
        loginPresenter.SaveGraphCode(num,c);
        codeImg.setImageBitmap(bitmap);
    }

    @Override
    public void loginimage(String data) {
    }

    @Override
    public void loginout(String data) {
    }

    @Override
    public void loginOK(LoginCodeMemberModel data) {
        // A null model or a false status both count as failure. Only success closes the screen.
        if(data.getModel() == null || !data.getModel().isStatus()){
            showMessage("修改失败");
        }else {
            showMessage("修改成功");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //返回键
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that it does not keep updating smsCodeBtn after the activity is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns a value from start inclusive to end exclusive, and 0 when end is not greater than
     * start. For example, getNum(100, 2000) is nextInt(1900) + 100, which gives 100 to 1999.
     */
    public static int getNum(int start, int end) {

        if (end > start) {
            Random random = new Random();
            return random.nextInt(end - start) + start;
        }
        return 0;
    }


    @Override
    public boolean isPassword(String str) {
        // Requires 8 to 16 non-whitespace characters containing either a digit and a non-digit, or
        // a letter and a non-letter, and no character in the U+4E00 to U+9FA5 range. For example,
        // abcdefgh fails and abcdefg1 passes.
        Pattern pWeak = Pattern.compile("((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))(?!^.*[\\u4E00-\\u9FA5].*$)^\\S{8,16}$");
        Matcher mWeak = pWeak.matcher(str);
        return mWeak.matches();
    }
}
