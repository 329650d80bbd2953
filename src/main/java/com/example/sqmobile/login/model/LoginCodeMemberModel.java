package com.example.sqmobile.login.model;

/**
 * Pairs the outcome of a login call with the member it returned (null when the reply had none).
 */
public class LoginCodeMemberModel {

    private LoginCodeModel model;
    private UserModel userModel;

    public LoginCodeModel getModel() {
        return model;
    }

    public void setModel(LoginCodeModel model) {
        this.model = model;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
