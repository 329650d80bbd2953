/*
 * Runs the login screen with three ways in: SMS code login, password login (which can escalate to
 * password plus SMS code), and a WeChat authorisation request. Clicks on bound views meet in
 * setOnClick, which validates the inputs locally and hands requests to LoginPresenter. The
 * presenter answers through the LoginView callbacks logincode, logincodeNo, loginOK and loginFail,
 * which start timers, refresh image codes, re-enable buttons or persist the user. The active mode
 * is read back from tv_mode's text rather than stored; ispas separately records whether a password
 * login needs the extra code. Each image code is paired with a random num that goes to
 * SaveGraphCode and later travels with Logincode, so the two must be regenerated together.
 */
package com.example.sqmobile.login.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.CodeUtils;
import com.example.sqmobile.common.TimeCount;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.common.CTelephoneInfo;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.presenter.LoginPresenter;
import com.example.sqmobile.login.view.LoginView;
import com.google.gson.Gson;
import com.jereibaselibrary.cache.OwnCache;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * The non-private view fields are written by LoginActivity$$ViewInjector during
     * ButterKnife.inject. They are null before that call.
     */
    ImageView codeImg;
    ImageView codeImg2;       //图片验证码
    EditText verifyCode;      //短信验证码
    EditText rand_code;
    TextView getVerifyCode;   //获取短信验证码
    EditText imgcode;         //图形验证码
    EditText imgcode2;       //图形验证码
    EditText phone;           //手机号
    EditText account;         //账号
    ImageView delete;       //删除按钮
    ImageView delete2;
    ImageView img_psw;      //密码的显示与隐藏
    LinearLayout randInfo;//短信验证码布局
    LinearLayout ll_code_two;//图形验证码布局
    View rand_info_v;

    LinearLayout pwdLoginLayout;
    LinearLayout ll_code;
    TextView tv_mode;             //切换登录模式
    TextView tv_login;            //登录按钮
    TextView tv_update;           //忘记密码
    CheckBox isagree;
    EditText passWord;        //密码
    ImageView wxloginBtn;        //微信登录按钮
    TextView randCodeBtn;        //密码登录获取验证码按钮
    private boolean showRand;//显示图形验证码
    private boolean showPw = false; //显示隐藏密码
    CodeUtils codeUtils;          //图形验证码获取
    CodeUtils codeUtils2;         //图形验证码获取2
    /**
     * This is the key registered with codeUtils' current code through SaveGraphCode and sent again
     * with Logincode in SMS mode. num2 plays the same role for codeUtils2 in password mode.
     */
    private String num;          //图形随机数

    private String num2;         //图形随机数

    /**
     * Both timers run 60 seconds in one-second ticks on the button they were built with:
     * getVerifyCode for this one, randCodeBtn for timepass. logincode starts the timer that
     * matches the current mode.
     */
    private TimeCount timecode;  //短信登录获取验证码倒计时
    private TimeCount timepass;  //密码登录获取验证码倒计时

    /**
     * deviceId is read from CTelephoneInfo on each login tap and in onResume. It is sent with
     * every login request and saved after a successful login.
     */
    private String deviceId;     //设备序列号
    private LoginPresenter loginPresenter;
    /**
     * nickname, openid and unionid are filled from the stored responseInfo in onResume. They are
     * forwarded to WxBindingPhoneActivity when the presenter reports "WEIXIN".
     */
    private String nickname;
    private String openid;
    private String unionid;
    /**
     * When true, a password login sends only the account and password. tanchang's confirm button
     * sets it to false, so the next attempt also needs rand_code. Switching to password mode
     * resets it to true.
     */
    private boolean ispas = true;
    private String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created and registered in init. wxloginBtn and onActivityResult use it to check that the
     * client is installed and to send the auth request.
     */
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // inject must come before init, because init reads the bound views and attaches listeners
        // to them.
        ButterKnife.inject(this);
        // The permission dialog appears only when the starting Intent carries a "type" extra. Its
        // decline button does nothing, and init runs in either case.
        if (getIntent().getStringExtra("type") != null) {
            showNotMissDialogRed("权限申请", getString(R.string.chushi1), "去授权", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRootPermissions();
                }
            }, "暂不授权", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        init();
    }

    @Override
    public void loginimage(String message) {

    }

    @Override
    public void loginout(String message) {

    }


    @Override
    public void getRootPermissions() {
        // Reached only from the onCreate dialog's grant button. None of the three callbacks
        // changes any state of this activity.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_PHONE_STATE) // ask single or multiple permission once
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // All requested permissions are granted
                        } else {
                            // At least one permission is denied
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }, new Action() {
                    @Override
                    public void run() {

                    }
                });
    }


    //初始化view：
    public void init() {
        // The presenter must exist before the first SaveGraphCode call a few lines below.
        loginPresenter = new LoginPresenter(this);
        codeUtils = CodeUtils.getInstance();  //初始化生成图片
        codeUtils2 = CodeUtils.getInstance();  //初始化生成图片

        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);

        //短信验证码
        Bitmap bitmap = codeUtils.createBitmap();
        // getNum(100, 2000) returns nextInt(1900) + 100, so num is a string from "100" to "1999".
        // getCode() is read after createBitmap, so the registered code is the one just drawn.
        num = "" + getNum(100, 2000);
        loginPresenter.SaveGraphCode(num, codeUtils.getCode());

        // Only the SMS layout's image code is drawn at start-up. codeImg2 stays empty until a tap
        // on it, tanchang's confirm, or a failed send in password mode fills it.
        codeImg.setImageBitmap(bitmap);


        // 60000 ms in 1000 ms steps, bound to getVerifyCode. timepass below does the same for
        // randCodeBtn.
        timecode = new TimeCount(60000, 1000, getVerifyCode);

        timepass = new TimeCount(60000, 1000, randCodeBtn);

        // Sets the delete icon's initial state, because the TextWatcher below fires only on later
        // edits. A prefilled account therefore shows the icon at once.
        if (TextUtils.isEmpty(account.getText().toString())) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(account.getText().toString())) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //密码编辑
        passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the eye icon and the clear button follow the password field: empty hides
                // them, and any character shows them.
                if (TextUtils.isEmpty(passWord.getText().toString())) {
                    img_psw.setVisibility(View.GONE);
                    delete2.setVisibility(View.GONE);
                } else {
                    delete2.setVisibility(View.VISIBLE);
                    img_psw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 清除账号
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ispas is not touched here, so an extra-code requirement set by tanchang stays in
                // force after clearing.
                account.setText("");
                passWord.setText("");
                showRand = false;
                ll_code_two.setVisibility(View.GONE);
            }
        });

        delete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passWord.setText("");
                showRand = false;
                ll_code_two.setVisibility(View.GONE);
            }
        });


        // 显示或隐藏密码
        img_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showPw false means the text is currently masked. This branch reveals it with
                // HideReturnsTransformationMethod and shows the browse icon.
                if (!showPw) {
                    passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_psw.setImageResource(R.drawable.browse);

                } else {
                    passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_psw.setImageResource(R.drawable.hide);
                }
                // The flag is flipped after the new method is applied, so it always describes what
                // is on screen.
                showPw = !showPw;
                //密碼輸入框游標的位置
                passWord.postInvalidate();
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text. The Spannable check guards the cast.
                CharSequence charSequence = passWord.getText();
                if (charSequence instanceof Spannable) {
                    Spannable x = (Spannable) charSequence;
                    Selection.setSelection(x, charSequence.length());
                }
            }
        });
    }


    /**
     * Called by the injector's debounced listeners for ten view ids. Any other id matches no case
     * and does nothing.
     */
    void setOnClick(View v) {
        switch (v.getId()) {

            // 点击获取图形验证码
            case R.id.codeImg: {
                Bitmap bitmap = codeUtils.createBitmap();
                num = "" + getNum(100, 2000);
                loginPresenter.SaveGraphCode(num, codeUtils.getCode());
                codeImg.setImageBitmap(bitmap);
            }
            break;

            // 点击获取图形验证码
            case R.id.codeImg2: {
                Bitmap bitmap = codeUtils2.createBitmap();
                num2 = "" + getNum(100, 2000);
                loginPresenter.SaveGraphCode(num2, codeUtils2.getCode());
                codeImg2.setImageBitmap(bitmap);
            }
            break;

            //点击让获取短信验证码
            case R.id.getVerifyCode:
                // The checks run in order: the image code is present, it equals
                // codeUtils.getCode() (case-sensitive String.equals), the phone is present, and
                // the phone has the right format. The first failure shows its message, and nothing
                // is sent.
                if (TextUtils.isEmpty(imgcode.getText().toString())) {
                    showMessage("请输入图形验证码");
                } else if (!imgcode.getText().toString().equals(codeUtils.getCode())) {
                    showMessage("图形验证码错误");
                } else if (TextUtils.isEmpty(phone.getText().toString())) {
                    showMessage("请输入手机号");
                } else if (!isMobile(phone.getText().toString())) {
                    showMessage("手机号格式错误");
                } else {
                    // The button stays unclickable until loginFail re-enables it. On success,
                    // logincode starts timecode on it.
                    getVerifyCode.setClickable(false);
                    loginPresenter.Logincode(phone.getText().toString(), imgcode.getText().toString(), num);
                }
                break;


            //点击让获取短信验证码 密码登录
            case R.id.rand_code_btn:
                // The password layout checks the account first, then the image code against
                // codeUtils2, then the format. It sends num2 as the key.
                if (TextUtils.isEmpty(account.getText().toString())) {
                    showMessage("请输入手机号");
                } else if (TextUtils.isEmpty(imgcode2.getText().toString())) {
                    showMessage("请输入图形验证码");
                } else if (!imgcode2.getText().toString().equals(codeUtils2.getCode())) {
                    showMessage("图形验证码错误");
                } else if (!isMobile(account.getText().toString())) {
                    showMessage("手机号格式错误");
                } else {
                    randCodeBtn.setClickable(false);
                    loginPresenter.Logincode(account.getText().toString(), imgcode2.getText().toString(), num2);
                }
                break;

            // 切换登录模式
            case R.id.tv_mode: {
                // tv_mode shows the name of the other mode, so "密码登录" means SMS login is active.
                // Switching to password mode resets ispas and clears imgcode2 and rand_code, which
                // drops any earlier extra-code requirement.
                if (tv_mode.getText().toString().equals("密码登录")) {  // 切换到密码登录模式
                    ispas = true;
                    ll_code_two.setVisibility(View.GONE);
                    imgcode2.setText("");
                    rand_code.setText("");
                    tv_mode.setText("验证码登录");
                    pwdLoginLayout.setVisibility(View.VISIBLE);
                    ll_code.setVisibility(View.GONE);

                } else {   // 切换到短信登录模式
                    // Switching back to SMS login leaves ispas, imgcode2 and rand_code as they
                    // are.
                    tv_mode.setText("密码登录");
                    pwdLoginLayout.setVisibility(View.GONE);
                    ll_code.setVisibility(View.VISIBLE);
                }
            }
            break;

            // 点击登录  登录分为短信登录和密码登录
            case R.id.tv_login: {
                // deviceId is refreshed on every login tap before validation, so even a rejected
                // tap updates it.
                CTelephoneInfo cTelephoneInfo = CTelephoneInfo.getInstance(this);
                cTelephoneInfo.setCTelephoneInfo();
                deviceId = cTelephoneInfo.getImeiSIM1();
                if (tv_mode.getText().toString().equals("密码登录")) { //短信登录
                    // The agreement checkbox is checked first in both modes. Without it, no field
                    // is validated.
                    if (isagree.isChecked()) {
                        if (phone.getText().toString().equals("")) {
                            showMessage("请输入手机号");
                        } else if (verifyCode.getText().toString().equals("")) {
                            showMessage("请输入验证码");
                        } else {
                            // The login button stays disabled until loginOK or loginFail
                            // re-enables it.
                            tv_login.setClickable(false);
                            loginPresenter.loginuser(phone.getText().toString(), verifyCode.getText().toString(), deviceId, getVerName(this));
                        }
                    } else {
                        showMessage("请先阅读用户协议和隐私政策");
                    }
                } else {   //密码登录
                    if (isagree.isChecked()) {
                        if (account.getText().toString().isEmpty()) {
                            showMessage("请输入手机号");
                        } else if (passWord.getText().toString().isEmpty()) {
                            showMessage("请输登录密码");
                        } else if (ispas) {
                            tv_login.setClickable(false);
                            loginPresenter.LoginWithPwd(account.getText().toString(), passWord.getText().toString(), deviceId, getVerName(this));
                        } else if (rand_code.getText().toString().isEmpty()) {
                            showMessage("请输入验证码");
                        } else {
                            tv_login.setClickable(false);
                            loginPresenter.LoginWithPwdAndCode(account.getText().toString(), passWord.getText().toString(), rand_code.getText().toString(), deviceId, getVerName(this));
                        }
                    } else {
                        showMessage("请先阅读用户协议和隐私政策");
                    }
                }
            }
            break;

            // 点击忘记密码,跳转到忘记密码页面
            case R.id.tv_update: {
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
            }
            break;


            // 点击微信登录 , 跳转到微信页面
            case R.id.wxloginBtn: {
                // The same agreement gate applies here. The request asks for the snsapi_userinfo
                // scope. Nothing comes back through this method; onResume is where this activity
                // reads a stored responseInfo.
                if (isagree.isChecked()) {
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        api.sendReq(req);
                    }
                } else {
                    showMessage("请先阅读用户协议和隐私政策");
                }

            }
            break;


            // 点击跳转到注册协议页面
            case R.id.xieyi:
                // Opens WebActivity2 with a URL constant under the "url" extra. The zc case below
                // does the same with another constant.
                Intent intent = new Intent(LoginActivity.this, WebActivity2.class);
                intent.putExtra("url", UrlH5.H5zhucexieyi);
                startActivity(intent);
                break;

            // 点击跳转到隐私政策页面
            case R.id.zc:
                Intent intent1 = new Intent(LoginActivity.this, WebActivity2.class);
                intent1.putExtra("url", UrlH5.H5yinsizhengce);
                startActivity(intent1);
                break;

        }
    }


    //判断手机号是否符合正则规则
    public static boolean isMobile(String str) {
        boolean b = false;
        // Matches exactly 11 digits beginning with 1. "10000000000" passes, while a 10-digit
        // string or one with a leading "+" fails.
        b = Pattern.matches("^1[0-9]{10}$", str);

        return b;
    }


    /**
     * 生成随机数
     *
     * @param min 起始位置
     * @param max 结束位置（不含）
     * @return 随机数，max 不大于 min 时返回 0
     */
    public static int getNum(int min, int max) {
        if (max > min) {
            Random random = new Random();
            // For example, getNum(100, 2000) computes nextInt(1900), which gives 0..1899, then
            // adds 100, so the result lies in 100..1999.
            return random.nextInt(max - min) + min;
        }
        return 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to resultCode 100 whatever the requestCode, by sending a fresh auth request.
        // loginFail starts WxBindingPhoneActivity with request code 100.
        if (resultCode == 100) {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        }
    }

    @Override
    public void loginFail(String date) {

        // The presenter's failure string selects the path. "WEIXIN" opens WxBindingPhoneActivity
        // with the stored auth fields and deviceId, and "pwd" shows the extra-code dialog.
        // Anything else is shown as a message after both SMS buttons are re-enabled.
        if (date.equals("WEIXIN")) {
            Intent intent = new Intent(LoginActivity.this, WxBindingPhoneActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("openid", openid);
            intent.putExtra("unionid", unionid);
            intent.putExtra("deviceId", deviceId);
            startActivityForResult(intent, 100);
        } else if (date.equals("pwd")) {
            tanchang();
        } else {
            getVerifyCode.setClickable(true);
            randCodeBtn.setClickable(true);
            showMessage(date);
        }
        // This runs on every path, so a failed login never leaves the button disabled.
        tv_login.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Cancels both countdowns before the activity is torn down, so no tick keeps updating
        // their buttons.
        timecode.cancel();
        timepass.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Reads a responseInfo JSON string from the private "userInfo" preferences. A missing or
        // empty value skips the whole block.
        String responseInfo = preferences.getString("responseInfo", "");
        Log.v("weixin", responseInfo);
        if (!responseInfo.isEmpty()) {
            try {
                // getString throws if nickname, openid or unionid is absent. The catch then skips
                // the presenter call, but the preferences are still cleared below.
                JSONObject jsonObject = new JSONObject(responseInfo);
                nickname = jsonObject.getString("nickname");
                openid = jsonObject.getString("openid");
                unionid = jsonObject.getString("unionid");
                // deviceId is read here as well, since the login button may never have been
                // tapped in this instance.
                CTelephoneInfo cTelephoneInfo = CTelephoneInfo.getInstance(this);
                cTelephoneInfo.setCTelephoneInfo();
                deviceId = cTelephoneInfo.getImeiSIM1();
                loginPresenter.getdoWeChatLogin(openid, unionid, deviceId, getVerName(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing after every attempt means a stored response is used at most once, so coming
            // back to this screen does not repeat the login.
            SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }


    @Override
    public void logincode(String date) {
        showMessage("验证码发送出成功");

        // Starts the countdown for the mode on screen, which matches the button that was disabled
        // before the request.
        if (tv_mode.getText().toString().equals("密码登录")) { // 短信登录模式
            timecode.start();  //开启计时
        } else {
            timepass.start();
        }

    }

    @Override
    public void logincodeNo() {

        // A failed send draws a new image code and key for the current mode, so the previous image
        // code no longer matches.
        if (tv_mode.getText().toString().equals("密码登录")) { // 短信登录模式
            Bitmap bitmap = codeUtils.createBitmap();
            num = "" + getNum(100, 2000);
            loginPresenter.SaveGraphCode(num, codeUtils.getCode());
            codeImg.setImageBitmap(bitmap);
        } else {
            Bitmap bitmap = codeUtils2.createBitmap();
            num2 = "" + getNum(100, 2000);
            loginPresenter.SaveGraphCode(num2, codeUtils2.getCode());
            codeImg2.setImageBitmap(bitmap);
        }
    }

    @Override
    public void loginOK(LoginCodeMemberModel loginCodeMemberModel) {

        // The button is re-enabled before the result is inspected, so every response restores it.
        tv_login.setClickable(true);
        String s = new Gson().toJson(loginCodeMemberModel);
        Log.v("wexinlog", s);
        // On success, the user is held in MyApplication.user and the UserModel table is emptied
        // and refilled with only this user. Account, deviceId, memberId and image URL are saved,
        // then the push alias is set and the screen finishes.
        if (loginCodeMemberModel.getModel().isStatus()) {
            showMessage("登录成功");
            MyApplication.user = loginCodeMemberModel.getUserModel();
            DBHelper.newInstance().delete(UserModel.class);
            DBHelper.newInstance().saveOrUpdate(loginCodeMemberModel.getUserModel());
            UserModel mUserBean = DBHelper.newInstance().findObject(UserModel.class, "");

            SharedPreferencesTool.newInstance().saveData("account", loginCodeMemberModel.getUserModel().getMobile());
            SharedPreferencesTool.newInstance().saveData("istuichu", loginCodeMemberModel.getUserModel().getMobile());
            SharedPreferencesTool.newInstance().saveData("deviceId", deviceId);
            SharedPreferencesTool.newInstance().saveData("memberId", loginCodeMemberModel.getUserModel().getMemberId());
            SharedPreferencesTool.newInstance().saveData("imgUrl", loginCodeMemberModel.getUserModel().getImgUrl());
            OwnCache.getInstance().setLoginPage(LoginActivity.class);
            // The alias is "mbr_" plus memberId; for example, memberId 42 gives "mbr_42". 100 is
            // the sequence number passed to JPush.
            JPushInterface.setAlias(LoginActivity.this, 100, "mbr_" + loginCodeMemberModel.getUserModel().getMemberId());
            finish();
        } else {
            // Only code "500" with exactly this message opens the extra-code dialog. Other
            // failures fall through to the message below.
            if ((loginCodeMemberModel.getModel().getCode().equals("500") && loginCodeMemberModel.getModel().getMsg().equals("您的账号在其他设备登录过，如需登录请输入短信验证码"))) {
                tanchang();
            }
        }

        // 未绑定会员信息时不提示登录失败
        if (!(loginCodeMemberModel.getModel().getCode().equals("100") && loginCodeMemberModel.getModel().getMsg().equals("未获取到会员信息,请绑定"))
                && loginCodeMemberModel.getModel().isStatus() != true) {
            // The toast is shown for every failed status except code "100" with the unbound-member
            // message. A code "500" with the other-device message therefore gets both the dialog
            // and this toast.
            showMessage("登录失败");

        }
    }



    /**
     * Shows a full-screen prompt that cannot be cancelled. Its only exit is tv_ok, which moves
     * password login onto the code-required path.
     */
    public void tanchang() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.Dialog);
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.login_layout, null);

        TextView tv_ok = view.findViewById(R.id.tv_ok);

        final Dialog dialog = builder.create();
        // The window is sized and given its content after show(). Width and height take the
        // display's full size, and setCancelable(false) below blocks back presses and outside
        // touches.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        lp.height = d.getHeight();

        window.setAttributes(lp);
        //设置当前布局
        window.setContentView(view);
        dialog.setCancelable(false);


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets ispas to false, draws a new codeImg2 image with a new num2, and shows the
                // image-code row. The next password login must then supply rand_code and goes
                // through LoginWithPwdAndCode.
                ispas = false;
                Bitmap bitmap = codeUtils2.createBitmap();
                num2 = "" + getNum(100, 2000);
                loginPresenter.SaveGraphCode(num2, codeUtils2.getCode());
                codeImg2.setImageBitmap(bitmap);
                ll_code_two.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

    }
}
