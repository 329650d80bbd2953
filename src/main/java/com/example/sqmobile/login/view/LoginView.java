/*
 * Declares the callbacks, on top of BaseView, through which login-related results arrive as
 * strings, no argument, or a LoginCodeMemberModel.
 */
package com.example.sqmobile.login.view;

import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.jrfunclibrary.base.view.BaseView;

public interface LoginView extends BaseView {

    void loginimage(String data);

    void logincode(String memberCode);

    void logincodeNo();

    void loginFail(String datetime);

    void loginOK(LoginCodeMemberModel lg);

    void loginout(String data);
}
