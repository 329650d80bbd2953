/*
 * Bridges login screens and the CommBiz network layer: each public method forwards its arguments
 * to the CommBiz singleton with a RequestCall callback, then reports the outcome to the LoginView
 * given to the constructor. Success mostly hands the parsed result to loginOK, while failure
 * routes the error text to loginFail. Several methods show a progress indicator before the request
 * and close it in both callbacks, so showProgress and closeProgress arrive as a pair. Some failure
 * paths replace the server message with a marker string chosen by the error code, which the view
 * can match on.
 */
package com.example.sqmobile.login.presenter;

import android.util.Log;

import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.model.VersionEntity;
import com.example.sqmobile.login.view.LoginView;
import com.jereibaselibrary.netowrk.listen.RequestCall;

    public class LoginPresenter {

        /**
         * The only state: set once in the constructor and used by the callbacks, so it must be
         * non-null before any request method runs.
         */
        private LoginView loginView;

        public LoginPresenter(LoginView loginLookPasswordView) {
            this.loginView = loginLookPasswordView;
        }


        /**
         * On success nothing is passed to the view and the VersionEntity is not kept; only a
         * failure reaches the view, through loginFail.
         */
        public void getVersion() {
            CommBiz.instance().getVesion(new RequestCall<VersionEntity>() {

                @Override
                public void failed(String errorMsg, int code) {
                    // 请求失败
                    loginView.loginFail(errorMsg);
                }

                @Override
                public void success(VersionEntity versionEntity) {
                    // 请求成功
                }


            });
        }
//========================用户登录===========================================

        public void Logincode(String Mobile,String CodeStr,String MbrGuid) {
            CommBiz.instance().Logincode(Mobile,CodeStr,MbrGuid,new RequestCall<String>() {
                @Override
                public void success(String o) {
                    loginView.logincode(o);
                }

                @Override
                public void failed(String errorMsg, int code) {
                    // 请求失败
                    loginView.loginFail(errorMsg+"");
                    // Runs after loginFail, so both view calls happen, in that order, for each
                    // failed code request.
                    loginView.logincodeNo();
                }
            });
        }

        public void SaveGraphCode(String MbrGuid,String GraphCode) {
            // Success goes to loginimage rather than loginOK and carries the raw String response.
            CommBiz.instance().SaveGraphCode(MbrGuid,GraphCode,new RequestCall<String>() {
                @Override
                public void success(String o) {
                    loginView.loginimage(o);

                }

                @Override
                public void failed(String errorMsg, int code) {
                    // 请求失败
                    Log.v("zsj",errorMsg+"");
                    // Appending "" turns a null errorMsg into the string "null", so loginFail
                    // never receives null here.
                    loginView.loginFail(errorMsg+"");
                }

            });
        }
        /**
         * Same flow as LoginWithPwd but with no progress indicator and no code-based message
         * replacement.
         */
        public void loginuser(String Mobile,String Password,String MbrGuid,String AppType) {
            CommBiz.instance().loginuser(Mobile,Password,MbrGuid,AppType,new RequestCall<LoginCodeMemberModel>() {
                @Override
                public void success(LoginCodeMemberModel o) {
                    loginView.loginOK(o);

                }

                @Override
                public void failed(String errorMsg, int code) {
                    // 请求失败
                    Log.v("zsj",errorMsg+"");
                    loginView.loginFail(errorMsg+"");
                }

            });
        }

    public void LoginWithPwd(String Mobile,String Password,String MbrGuid,String AppType) {
        // Progress opens before the request, and both callbacks close it first, so the indicator
        // is dismissed whichever way the call ends.
        loginView.showProgress("正在登录");
        CommBiz.instance().LoginWithPwd(Mobile,Password,MbrGuid,AppType,new RequestCall<LoginCodeMemberModel>() {
            @Override
            public void success(LoginCodeMemberModel o) {
                loginView.closeProgress();
                loginView.loginOK(o);

            }

            @Override
            public void failed(String errorMsg, int code) {
                loginView.closeProgress();
                // 请求失败
                Log.v("zsj",errorMsg+"");
                // Error code 1 is reported as the marker "pwd" instead of the server text:
                // failed("x", 1) gives loginFail("pwd"), while failed("timeout", 2) gives
                // loginFail("timeout").
                if (code==1){
                    loginView.loginFail("pwd");
                }else {
                    loginView.loginFail(errorMsg+"");
                }

            }


        });
    }
    /**
     * Takes no arguments; success passes the response string to loginout.
     */
    public void APPLogout() {
        CommBiz.instance().APPLogout(new RequestCall<String>() {
            @Override
            public void success(String o) {
                loginView.loginout(o);
            }

            @Override
            public void failed(String errorMsg, int code) {
                // 请求失败
                Log.v("zsj",errorMsg+"");
                loginView.loginFail(errorMsg+"");
            }

        });
    }

    /**
     * Like LoginWithPwd with an extra Code, but every failure passes the message through
     * unchanged, so code 1 gets no "pwd" marker here.
     */
    public void LoginWithPwdAndCode(String Mobile,String Password,String MbrGuid,String AppType,String Code) {
        loginView.showProgress("正在登录");
        CommBiz.instance().LoginWithPwdAndCode(Mobile,Password,MbrGuid,AppType,Code,new RequestCall<LoginCodeMemberModel>() {
            @Override
            public void success(LoginCodeMemberModel o) {
                loginView.closeProgress();
                loginView.loginOK(o);

            }

            @Override
            public void failed(String errorMsg, int code) {
                loginView.closeProgress();
                // 请求失败
                Log.v("zsj",errorMsg+"");
                loginView.loginFail(errorMsg+"");

            }

        });
    }
        /**
         * Sends scanMobile, Mobile and Code and, unlike the password logins, shows no progress
         * indicator.
         */
        public void APPutoLogin(String scanMobile,String Mobile,String Code) {
            CommBiz.instance().APPutoLogin(scanMobile,Mobile,Code,new RequestCall<LoginCodeMemberModel>() {
                @Override
                public void success(LoginCodeMemberModel o) {
                    loginView.loginOK(o);

                }

                @Override
                public void failed(String errorMsg, int code) {
                    // 请求失败
                    Log.v("zsj",errorMsg+"");
                    loginView.loginFail(errorMsg+"");
                }

            });
        }




        public void getdoWeChatLogin(String openId,String MbrGuid,String MbrName,String AppType) {
            loginView.showProgress("正在登录");
            CommBiz.instance().getdoWeChatLogin(openId,MbrGuid, MbrName, AppType,new RequestCall<LoginCodeMemberModel>() {

                @Override
                public void failed(String errorMsg, int code) {
                    loginView.closeProgress();
                    // 请求失败
                    Log.v("zsj",errorMsg+"");
                    // Failure code 3 becomes the marker "WEIXIN"; any other code keeps the
                    // message, for example code 2 with "busy" gives loginFail("busy").
                    if (code==3){
                        loginView.loginFail("WEIXIN");
                    }else {
                        loginView.loginFail(errorMsg+"");
                    }

                }

                @Override
                public void success(LoginCodeMemberModel loginCodeMemberModel) {
                    loginView.closeProgress();
                    loginView.loginOK(loginCodeMemberModel);
                }
            });
        }

    /**
     * Shares the code-3 "WEIXIN" mapping with getdoWeChatLogin, so the view sees the same marker
     * from both WeChat paths.
     */
    public void getwxBindPhone(String openId,String MbrGuid,String MbrName,String AppType,String Mobile,String CodeStr,String PassWord) {
        loginView.showProgress("正在登录");
        CommBiz.instance().getwxBindPhone(openId, MbrGuid, MbrName, AppType, Mobile, CodeStr, PassWord, new RequestCall<LoginCodeMemberModel>() {
            @Override
            public void failed(String errorMsg, int code) {
                loginView.closeProgress();
                // 请求失败
                Log.v("zsj",errorMsg+"");
                if (code==3){
                    loginView.loginFail("WEIXIN");
                }else {
                    loginView.loginFail(errorMsg+"");
                }
            }

            @Override
            public void success(LoginCodeMemberModel loginCodeMemberModel) {
                loginView.closeProgress();
                loginView.loginOK(loginCodeMemberModel);
            }
        });
    }

    /**
     * A successful password reset is reported through loginOK with the returned member model, the
     * same callback a login uses, and no progress indicator is shown.
     */
    public void UpdatePwdForForget(String Mobile,String CodeStr,String PassWord) {
        CommBiz.instance().UpdatePwdForForget(Mobile, CodeStr, PassWord, new RequestCall<LoginCodeMemberModel>() {
            @Override
            public void success(LoginCodeMemberModel loginCodeMemberModel) {
                loginView.loginOK(loginCodeMemberModel);
            }

            @Override
            public void failed(String errorMsg, int code) {
                // 请求失败
                Log.v("zsj",errorMsg+"");
                loginView.loginFail(errorMsg+"");
            }
        });
    }
}
