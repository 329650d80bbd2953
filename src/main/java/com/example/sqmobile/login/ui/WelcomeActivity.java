/*
 * Splash and consent screen that decides where the app goes on launch. On the first launch it
 * shows a full-screen agreement dialog whose agree button unlocks after a countdown, and init runs
 * only after the user agrees and taps gointo. On later launches a Handler message calls init after
 * one second. init starts push and location services, then either opens MainActivity directly or,
 * when a stored login marker and account exist, asks LoginPresenter to log in automatically. The
 * presenter answers through loginOK or loginFail, which update the stored user, the preferences
 * and MyApplication.user before opening MainActivity and finishing.
 */
package com.example.sqmobile.login.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.example.sqmobile.MainActivity;
import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.MySP;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.common.CTelephoneInfo;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.presenter.LoginPresenter;
import com.example.sqmobile.login.view.LoginView;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.sh.zsh.code.baidumap_sdk.BaiduMapHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WelcomeActivity extends BaseActivity implements LoginView{

    /**
     * Mobile number of the stored user, set in init only when that user has one; it is the
     * auto-login account.
     */
    String account;
    String encryptPwd;
    /**
     * Taken from CTelephoneInfo in onCreate, sent with auto-login and saved to preferences by
     * loginOK.
     */
    String deviceId;
    String pwd;
    WebView content;
    @InjectView(R.id.gointo)
    TextView gointo;
    @InjectView(R.id.isagree)
    CheckBox isagree;
    @InjectView(R.id.xieyi)
    TextView xieyi;
    @InjectView(R.id.zc)
    TextView zc;
    @InjectView(R.id.bgimg)
    ImageView bgimg;
    @InjectView(R.id.readlin)
    LinearLayout readlin;
private boolean isclick=false;
    UserModel user;
    private LoginPresenter loginPresenter;
    /**
     * Cleared when the consent dialog is refused or a request-100 result has type "no"; gointo
     * proceeds only while it is true.
     */
    private boolean istrue=true;
    /**
     * Any message, whatever its content, runs init; onCreate posts one with a one-second delay for
     * returning users.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            init();
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the splash layout is shown without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        // Must follow setContentView, because the injector looks views up in the inflated layout.
        ButterKnife.inject(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int with = dm.widthPixels;
        int height = dm.heightPixels;
        CTelephoneInfo info = CTelephoneInfo.getInstance(this);
        info.setCTelephoneInfo();
        deviceId=info.getImeiSIM1();
        loginPresenter = new LoginPresenter(this);
        //判断是否是第一次登陆
        if (MySP.isFirstLogin()){
            // First launch: show the agreement row and the consent dialog, and leave init to the
            // gointo tap.
            readlin.setVisibility(View.VISIBLE);
            tanchang4();
        }else {
            readlin.setVisibility(View.GONE);
            // Returning launch: no consent is needed, so the handler runs init after 1000 ms.
            handler.sendEmptyMessageDelayed(0, 1000);
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gointo:
                // Both the checkbox and istrue must hold: checked but with istrue false shows the
                // privacy-policy prompt, and unchecked shows the prompt to read both documents.
                if (isagree.isChecked()){
                    if (istrue) {
                        init();
                    }else{
                        showMessage("请先同意《隐私政策》");
                    }
                }else{
                    showMessage("请先阅读《服务协议》及《隐私政策》");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled; null data leaves istrue unchanged, type "no" sets it
        // false and any other type sets it true.
        if (requestCode==100){
            if (data!=null){
                if (data.getStringExtra("type").equals("no")){
                    istrue=false;
                }else{
                    istrue=true;
                }

            }
        }
    }

    private void init() {
        initbaidu();
        // Clearing the first-login flag here makes the next launch take the handler path; only
        // this path passes the "type" extra to MainActivity.
        if (MySP.isFirstLogin()) {
            MySP.firstLoginFinish();
            MyApplication.user = null;
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            intent.putExtra("type", "type");
            startActivity(intent);
            this.finish();
        }else{
            // istuichu holds the mobile saved by loginOK and is emptied by loginFail or a refused
            // login, so a null or empty value means no auto-login.
            if (SharedPreferencesTool.newInstance().getStringData("istuichu")!=null&&!"".equals(SharedPreferencesTool.newInstance().getStringData("istuichu"))){
                // Loads the stored UserModel row; loginOK deletes all rows before saving, so at
                // most one is kept by that path.
                user = DBHelper.newInstance().findObject(UserModel.class, new String[]{""});
                if (user != null) {
                    if (user.getMobile() != null) {
                        account = user.getMobile();
                    }
                    String appSysVersion = android.os.Build.VERSION.RELEASE;// 手机版本号
                    String appVersion = getVerName(this);
                // With a non-empty account the presenter logs in, and its loginOK or loginFail
                // callback does the navigation, so this branch does not finish the activity.
                if (account!=null&&!account.equals("")){
                    Log.v("zsj1",deviceId+"---"+account+"---"+appVersion+"---"+appSysVersion);
                    //判断是否已经登陆，如果已经登陆就调用自动登陆
                    loginPresenter.APPutoLogin(account,deviceId,getVerName(WelcomeActivity.this));
                }else {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    MyApplication.user = null;
                    startActivity(intent);
                    this.finish();
                }

                } else {
                    // No stored user: open MainActivity with no logged-in user.
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    MyApplication.user = null;
                    startActivity(intent);
                    this.finish();
                }
            }else {
                MyApplication.user = null;
                startActivity(new Intent(this,MainActivity.class));
                this.finish();
            }

        }
    }
    //time2 不晚于 time1 时返回 true
    public boolean timebig(String time1,String time2){
        Date date = null;
        Date date2 = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(time1);
            date2 = sdf.parse(time2);
            if (date2.getTime() < date.getTime()) {
                return true;
            } else if (date2.getTime() == date.getTime()) {
                return true;
            } else if (date2.getTime() > date.getTime()) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so init cannot open MainActivity after this activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs at the start of every init, so JPush (with debug logging) and Baidu location start
     * before any navigation.
     */
    public void initbaidu(){
        //初始化调试模式
        JPushInterface.setDebugMode(true);
        //初始化jinguang
        JPushInterface.init(this);
        BaiduMapHelper.init(getApplication());
        BaiduMapHelper.startLocation();
    }

    @Override
    public void loginFail(String msg) {

        // Clears the stored user row and istuichu so the next launch skips auto-login, then opens
        // MainActivity logged out.
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        MyApplication.user = null;
        DBHelper.newInstance().delete(UserModel.class);
        SharedPreferencesTool.newInstance().saveData("istuichu", "");

        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void logincode(String msg) {

    }

    @Override
    public void logincodeNo() {

    }

    @Override
    public void loginimage(String image) {

    }

    @Override
    public void loginOK(LoginCodeMemberModel loginCodeMemberModel) {
        // On success the user is held in MyApplication and as the only stored row, and istuichu is
        // set to the mobile so the next launch logs in automatically.
        if (loginCodeMemberModel.getModel().isStatus()){
            MyApplication.user=loginCodeMemberModel.getUserModel();
            DBHelper.newInstance().delete(UserModel.class);
            DBHelper.newInstance().saveOrUpdate(loginCodeMemberModel.getUserModel());
            //初始化用户账号信息
            UserModel user = DBHelper.newInstance().findObject(UserModel.class,new String[]{""});
            SharedPreferencesTool.newInstance().saveData("account", loginCodeMemberModel.getUserModel().getMobile());
            SharedPreferencesTool.newInstance().saveData("istuichu", loginCodeMemberModel.getUserModel().getMobile());
            SharedPreferencesTool.newInstance().saveData("deviceId",deviceId);
            SharedPreferencesTool.newInstance().saveData("memberId",loginCodeMemberModel.getUserModel().getMemberId());
            SharedPreferencesTool.newInstance().saveData("imgUrl",loginCodeMemberModel.getUserModel().getImgUrl());

                Intent intent=new Intent(WelcomeActivity.this,MainActivity.class);

                startActivity(intent);
                this.finish();
        }else{
            // Only this exact message, about the account having logged in on another device,
            // clears the stored login; any other failure keeps istuichu, so the next launch tries
            // auto-login again.
            if (loginCodeMemberModel.getModel().getMsg().equals("您的账号在其他设备登录过，如需登录请输入短信验证码")){
                MyApplication.user = null;
                DBHelper.newInstance().delete(UserModel.class);
                SharedPreferencesTool.newInstance().saveData("istuichu", "");
            }
            startActivity(new Intent(this,MainActivity.class));
            MyApplication.user = null;
            this.finish();
        }
    }

    @Override
    public void loginout(String msg) {

    }

    /**
     * Agree button of the latest consent dialog; tanchang4 reassigns it and Timecount updates
     * whichever button it holds.
     */
    TextView tv_out;
    /**
     * Countdown that keeps the consent dialog's agree button disabled and shows the seconds left,
     * then restores it.
     */
    class Timecount extends CountDownTimer {

        public Timecount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on each tick, so agreeing is blocked while seconds remain.
            tv_out.setEnabled(false);
            // Whole seconds by integer division: 5400 ms left gives 5 in the label; under 1000 ms
            // gives 0, which enables the button with bg_login_bt1 before onFinish switches it to
            // btn_text_shapes.
            long sss = millisUntilFinished / 1000;
            if (sss != 0) {
                tv_out.setText("同意 " + sss + " 秒");
                tv_out.setTextColor(getResources().getColor(R.color.white));
                tv_out.setBackgroundResource(R.drawable.btn_text_shapes_two);
            } else {
                tv_out.setEnabled(true);
                tv_out.setTextColor(getResources().getColor(R.color.white));
                tv_out.setBackgroundResource(R.drawable.bg_login_bt1);
                tv_out.setText("同意");

            }
        }

        @Override
        public void onFinish() {
            tv_out.setEnabled(true);
            tv_out.setTextColor(getResources().getColor(R.color.white));
            tv_out.setBackgroundResource(R.drawable.btn_text_shapes);
            tv_out.setText("同意");


        }
    }

    /**
     * Confirmation shown after refusing consent; it cannot be cancelled, so only its buttons close
     * it: button_no calls finishAllActivitynew and okbutton reopens the consent dialog.
     */
    public void tanchang3(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.welcome_login, null);

        TextView push_cancel = (TextView) view.findViewById(R.id.button_no);
        TextView push_exit = (TextView) view.findViewById(R.id.okbutton);
        final Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        // The window is sized to the whole display after show, then its content is replaced with
        // the inflated view.
        params.width = display.getWidth();
        params.height = display.getHeight();
        window.setAttributes(params);
        window.setContentView(view);
        dialog.setCancelable(false);

        push_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finishAllActivitynew();
            }
        });
        push_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                tanchang4();
            }
        });
    }
    private Timecount timer;
    /**
     * Builds the full-screen consent dialog with links to the service agreement and privacy
     * policy, agree and refuse buttons, and a fresh countdown on the agree button.
     */
    public void tanchang4(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.login_layout2, null);

        TextView tv_xieyi = (TextView) view.findViewById(R.id.tv_xieyi);
        TextView tv_yinsi = (TextView) view.findViewById(R.id.tv_yinsi);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_out = (TextView) view.findViewById(R.id.tv_ok);

        final Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        params.width = display.getWidth();
        params.height = display.getHeight();
        window.setAttributes(params);
        window.setContentView(view);
        dialog.setCancelable(false);

        // Agreeing checks isagree and sets istrue but does not call init; the user still taps
        // gointo.
        tv_out.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isagree.setChecked(true);
                istrue=true;
                dialog.dismiss();
            }
        });
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv_yinsi.setEnabled(false);
                Intent intent = new Intent(WelcomeActivity.this, WebActivity2.class);
                // Opens the privacy policy page in WebActivity2; the tv_xieyi handler below does
                // the same with the agreement page.
                intent.putExtra("url", UrlH5.H5yinsizhengce);
                startActivity(intent);
                tv_yinsi.setEnabled(true);

            }
        });
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv_xieyi.setEnabled(false);
                Intent intent = new Intent(WelcomeActivity.this, WebActivity2.class);
                intent.putExtra("url", UrlH5.H5zhucexieyi);
                startActivity(intent);
                tv_xieyi.setEnabled(true);
            }
        });
        // Refusing unchecks isagree, clears istrue and moves to the tanchang3 confirmation.
        tv_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isagree.setChecked(false);
                istrue=false;
                dialog.dismiss();
                tanchang3();
            }
        });
        //同意按钮倒计时
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timecount(6000, 1000);
        timer.start();
    }

}
