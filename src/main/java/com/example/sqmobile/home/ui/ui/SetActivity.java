/*
 * Settings screen that opens the agreement, privacy, account-security and logout-prompt web pages
 * and handles signing out. onCreate inflates the layout, and ButterKnife.inject then fills the
 * view fields and routes their clicks to onClick. Signing out goes through LoginPresenter, which
 * reports back through the LoginView callbacks. Of those callbacks, only loginout acts here: it
 * clears the signed-in user's data and closes the screen.
 */
package com.example.sqmobile.home.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.presenter.LoginPresenter;
import com.example.sqmobile.login.view.LoginView;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jrfunclibrary.base.activity.BaseActivity;

public class SetActivity extends BaseActivity implements LoginView {
    RelativeLayout rl_xieyi;
    RelativeLayout rl_yinsi;
    TextView exitLogin;
    RelativeLayout rl_account_security;
    RelativeLayout rl_logout_prompt;
    LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Registers this screen in the application-wide activity list.
        MyApplication.getInstance().activityList.add(this);
        // This must come after setContentView, because the injector looks the views up in the
        // inflated layout.
        ButterKnife.inject(this);
        // The presenter receives this activity as its LoginView, which is how loginout gets
        // called.
        presenter = new LoginPresenter(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_xieyi:
                // Each web row opens WebActivity2 with the page address in the "url" extra.
                Intent intent = new Intent(this, WebActivity2.class);
                intent.putExtra("url", UrlH5.H5zhucexieyi);
                startActivity(intent);
                break;
            case R.id.rl_yinsi:
                Intent intent2 = new Intent(this, WebActivity2.class);
                intent2.putExtra("url", UrlH5.H5yinsizhengce);
                startActivity(intent2);
                break;
            case R.id.exitLogin:
                // Nothing changes locally here; local cleanup waits for the presenter's loginout
                // callback.
                presenter.APPLogout();
                break;
            case R.id.rl_account_security:
                Intent intent3 = new Intent(this, WebActivity2.class);
                intent3.putExtra("url", UrlH5.H5account_security);
                startActivity(intent3);
                break;
            case R.id.rl_logout_prompt:
                Intent intent4 = new Intent(this, WebActivity2.class);
                intent4.putExtra("url", UrlH5.H5logout_prompt);
                startActivity(intent4);
                break;
        }
    }

    @Override
    public void logincode(String result) {

    }

    @Override
    public void logincodeNo() {

    }

    @Override
    public void loginimage(String base64) {

    }

    @Override
    public void loginOK(LoginCodeMemberModel user) {

    }

    @Override
    public void loginout(String msg) {
        // Drops the in-memory user, deletes the stored UserModel rows and overwrites the
        // "istuichu" preference before closing the screen.
        MyApplication.user = null;
        DBHelper.newInstance().delete(UserModel.class);
        SharedPreferencesTool.newInstance().saveData("istuichu", "");
        finish();
    }

    @Override
    public void loginFail(String msg) {

    }
}
