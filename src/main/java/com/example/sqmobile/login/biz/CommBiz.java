/*
 * Groups the app's account requests and the lookup of the current member's id. Each request method
 * builds an HttpAsynTask for a server path and adds form parameters. It then attaches the caller's
 * RequestCall and a HandleResponse that turns the parsed reply into the result object of the
 * JRDataResult, and calls execute. Most login variants read the reply's "data" object and its
 * nested "data.member" user and pack both into a LoginCodeMemberModel. loginMember and
 * loginMemberId read the in-memory user from MyApplication first and fall back to stored data.
 */
package com.example.sqmobile.login.biz;

import android.text.TextUtils;
import android.util.Log;

import com.example.sqmobile.MyApplication;
import com.example.sqmobile.login.model.ImgEntity;
import com.example.sqmobile.login.model.LoginCodeMemberModel;
import com.example.sqmobile.login.model.LoginCodeModel;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.model.VersionEntity;
import com.google.gson.Gson;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.db.litepal.DBHelper;
import com.jereibaselibrary.netowrk.HttpAsynTask;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.netowrk.listen.HandleResponse;
import com.jereibaselibrary.netowrk.listen.RequestCall;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class CommBiz {
    /**
     * Created on the first call to instance() and reused after that.
     */
    private static CommBiz mInstance;

    public static CommBiz instance() {
        if (mInstance == null) {
            mInstance = new CommBiz();
        }
        return mInstance;
    }

    /**
     * Uses the in-memory user only when it has a positive id; otherwise it returns whatever
     * DBHelper finds for UserModel with a single empty-string condition.
     */
    public UserModel loginMember() {
        if (MyApplication.user != null && MyApplication.user.getId() > 0) {
            return MyApplication.user;
        } else {
            return DBHelper.newInstance().findObject(UserModel.class, new String[]{""});
        }
    }

    /**
     * Tries three sources in order (in-memory user, the "memberId" preference, the database) and
     * returns the first positive id; it returns 0 when the first two give nothing positive and the
     * database has no entity.
     */
    public long loginMemberId() {
        long uid = 0;
        uid = MyApplication.user != null ? MyApplication.user.getId() : 0;
        if (uid > 0) {
            return uid;
        } else {
            String tempId = SharedPreferencesTool.newInstance().getStringData("memberId");
            // Integer.parseInt means a stored id must be numeric and fit in an int, or a
            // NumberFormatException leaves this method.
            long ld = TextUtils.isEmpty(tempId) ? 0 : Integer.parseInt(tempId);
            uid = ld;
            if (uid > 0) {
                return uid;
            } else {
                UserModel entity = DBHelper.newInstance().findObject(UserModel.class, new String[]{""});
                if (entity != null) {
                    // The database entity's id is returned as is, even when it is not positive.
                    return entity.getId();
                }
            }
        }
        return 0;
    }

    // 升级描述
    public void getVesion(RequestCall listener) {
        HttpAsynTask http = new HttpAsynTask("/core/service/app/update/user.json", true);
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                net.getResponseStr();
                // The VersionEntity is parsed from the reply without a field key, unlike the other
                // handlers, which read named fields.
                VersionEntity m = net.getObject(VersionEntity.class, null);
                jr.setResultObject(m);
                return jr;
            }
        });
        http.execute();
    }

    // 广告位
    public void getAdsense(RequestCall listener) {
        HttpAsynTask http = new HttpAsynTask("/core/service/app/wcm/common/member/control.jsp");
        // Fixed method and sid parameters select the advertising data. The "data" field comes back
        // as a string and is then parsed as a list of ImgEntity.
        http.putParam("method", "homeAdvertising");
        http.putParam("sid", "89");
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                String data = net.getObject(String.class, "data");
                List<ImgEntity> list = new JSONUtil(data).getList(ImgEntity.class, "");
                jr.setResultObject(list);

                return jr;
            }
        });
        http.execute();
    }

    // 获取验证码
    public void Logincode(String phone, String codeType, String accessToken, RequestCall listener) {
        HttpAsynTask http = new HttpAsynTask("user/doSendLoginCode.do");
        http.putParam("mobile", phone);
        // The "encrypt" value is the MD5 hex of a fixed string, so it is the same on every call.
        // The handler returns the reply's "success" field as a string.
        http.putParam("encrypt", md5("ENCRYPT_SECRET_PLACEHOLDER"));
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                String head = net.getObject(String.class, "success");
                jr.setResultObject(head);
                return jr;
            }
        });
        http.execute();
    }

    //验证图形码
    public void SaveGraphCode(String phone, String graphCode, RequestCall listener) {
        HttpAsynTask http = new HttpAsynTask("user/doSaveGraphCode.do");
        // The phone argument is sent as randomNum together with the entered graphic code, and the
        // reply's "message" field becomes the result.
        http.putParam("randomNum", phone);
        http.putParam("kaptcha", graphCode);
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                String head = net.getObject(String.class, "message");
                jr.setResultObject(head);
                return jr;
            }
        });
        http.execute();
    }

    //验证码登录
    public void loginuser(String phone, String code, String facilityNo, String appVersion, RequestCall listener) {
        HttpAsynTask http = new HttpAsynTask("user/doAppLoginUserWithCode.do");
        http.putParam("mobile", phone);//手机号码
        http.putParam("code", code);//验证码
        http.putParam("loginType", "Android");//类型
        http.putParam("appVersion", appVersion);//版本号
        // facilityNo is sent only when it is non-null and non-empty; the other login methods
        // follow the same rule.
        if (facilityNo != null && !facilityNo.equals("")) {
            http.putParam("facilityNo", facilityNo);
        }

        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                LoginCodeMemberModel loc = new LoginCodeMemberModel();
                // Both reads use the same reply: "data" as LoginCodeModel and its nested
                // "data.member" as UserModel.
                LoginCodeModel model = net.getObject(LoginCodeModel.class, "data");
                UserModel usermodel = net.getObject(UserModel.class, "data.member");
                // Copies id into memberId so callers can read either field.
                usermodel.setMemberId(usermodel.getId());
                loc.setModel(model);
                loc.setUserModel(usermodel);
                jr.setResultObject(loc);
                return jr;
            }
        });
        http.execute();

    }

    // 密码登录
    public void LoginWithPwd(String phone, String pwd, String facilityNo, String appVersion, RequestCall listener) {
        HttpAsynTask http = new HttpAsynTask("user/doAppLoginWithPwd.do");
        http.putParam("loginname", phone);//用户名
        http.putParam("loginpwd", pwd);//密码
        http.putParam("loginType", "Android");//类型
        http.putParam("appVersion", appVersion);//版本号
        if (facilityNo != null && !facilityNo.equals("")) {
            http.putParam("facilityNo", facilityNo);
        }
        http.setHttpRequestCall(listener);

        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {

                LoginCodeMemberModel loc = new LoginCodeMemberModel();

                LoginCodeModel model = net.getObject(LoginCodeModel.class, "data");
                UserModel usermodel = net.getObject(UserModel.class, "data.member");
                Gson gson = new Gson();
                Log.v("userzsj", gson.toJson(usermodel));
                usermodel.setMemberId(usermodel.getId());

                loc.setModel(model);
                loc.setUserModel(usermodel);

                jr.setResultObject(loc);
                return jr;
            }
        });
        http.execute();
    }

    //退出APP退出
    public void APPLogout(RequestCall listener) {
        HttpAsynTask http = new HttpAsynTask("user/appLogout.do");
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                String data = net.getObject(String.class, "");
                jr.setResultObject(data);
                return jr;
            }
        });
        http.execute();
    }

    // 密码+验证码
    public void LoginWithPwdAndCode(String username, String password, String code, String facilityNo, String appVersion, RequestCall listener) {
        HttpAsynTask http = new HttpAsynTask("user/doAppLoginWithPwdAndCode.do");
        http.putParam("loginname", username);
        // The password is sent exactly as passed in, and so is the verification code below.
        http.putParam("loginpwd", password);//没加密
        http.putParam("code", code);//验证码
        http.putParam("appVersion", appVersion);//版本号
        http.putParam("loginType", "Android");//类型
        if (facilityNo != null && !facilityNo.equals("")) {
            http.putParam("facilityNo", facilityNo);
        }
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                LoginCodeMemberModel loc = new LoginCodeMemberModel();

                LoginCodeModel model = net.getObject(LoginCodeModel.class, "data");
                UserModel usermodel = net.getObject(UserModel.class, "data.member");
                usermodel.setMemberId(usermodel.getId());
                loc.setModel(model);
                loc.setUserModel(usermodel);
                jr.setResultObject(loc);
                return jr;
            }
        });
        http.execute();
    }

    //微信登录
    public void getdoWeChatLogin(String openId, String unionid, String facilityNo, String appVersion, RequestCall listener) {
        // Logs in by the WeChat openId and unionid, with no phone or code; the result has the same
        // shape as the other logins.
        HttpAsynTask http = new HttpAsynTask("user/doWeChatLogin.do");
        http.putParam("openId", openId);
        http.putParam("unionid", unionid);
        http.putParam("loginType", "Android");//类型
        http.putParam("appVersion", appVersion);//版本号
        if (facilityNo != null && !facilityNo.equals("")) {
            http.putParam("facilityNo", facilityNo);
        }
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                LoginCodeMemberModel loc = new LoginCodeMemberModel();

                LoginCodeModel model = net.getObject(LoginCodeModel.class, "data");
                UserModel usermodel = net.getObject(UserModel.class, "data.member");
                usermodel.setMemberId(usermodel.getId());
                loc.setModel(model);
                loc.setUserModel(usermodel);

                jr.setResultObject(loc);
                return jr;
            }
        });
        http.execute();

    }

    // 没绑定微信登录
    public void getwxBindPhone(String openId, String unionid, String nickname, String phone, String code, String facilityNo, String appVersion, RequestCall listener) {
        // Links a WeChat identity to a phone number checked by mobileCode. The member here is not
        // given memberId from id, so callers need getId() for the member's id.
        HttpAsynTask http = new HttpAsynTask("user/doWeChatLoginForBindPhone.do");
        http.putParam("openId", openId);
        http.putParam("unionid", unionid);
        http.putParam("nickname", nickname);
        http.putParam("mobile", phone);
        http.putParam("mobileCode", code);
        http.putParam("appVersion", appVersion);//版本号
        http.putParam("loginType", "Android");//类型
        if (facilityNo != null && !facilityNo.equals("")) {
            http.putParam("facilityNo", facilityNo);
        }

        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                LoginCodeMemberModel loc = new LoginCodeMemberModel();

                LoginCodeModel model = net.getObject(LoginCodeModel.class, "data");
                UserModel usermodel = net.getObject(UserModel.class, "data.member");
                loc.setModel(model);
                loc.setUserModel(usermodel);

                jr.setResultObject(loc);
                return jr;
            }
        });
        http.execute();
    }

    //自动登录
    public void APPutoLogin(String phone, String facilityNo, String appVersion, RequestCall listener) {
        // Sends only the login name with device and version details; the reply is parsed like a
        // full login.
        HttpAsynTask http = new HttpAsynTask("user/doAppAutoLogin.do");
        http.putParam("loginname", phone);
        http.putParam("loginType", "Android");//类型
        http.putParam("appVersion", appVersion);//版本号
        if (facilityNo != null && !facilityNo.equals("")) {
            http.putParam("facilityNo", facilityNo);
        }
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                LoginCodeMemberModel loc = new LoginCodeMemberModel();

                LoginCodeModel model = net.getObject(LoginCodeModel.class, "data");
                UserModel usermodel = net.getObject(UserModel.class, "data.member");
                usermodel.setMemberId(usermodel.getId());
                loc.setModel(model);
                loc.setUserModel(usermodel);

                jr.setResultObject(loc);
                return jr;
            }
        });
        http.execute();

    }

    //忘记密码修改密码
    public void UpdatePwdForForget(String phone, String code, String pwd, RequestCall listener) {
        // Resets the password using the phone and its verification code. The reply is read as
        // "data" and "data.member", in the same shape as a login.
        HttpAsynTask http = new HttpAsynTask("user/doUpdatePwdForForget.do");
        http.putParam("mobile", phone);
        http.putParam("code", code);//验证码
        http.putParam("newPwd", pwd);//密码
        http.setHttpRequestCall(listener);
        http.setHandleResponse(new HandleResponse() {
            @Override
            public JRDataResult putResponse(JRDataResult jr, HttpUtils net) {
                LoginCodeMemberModel loc = new LoginCodeMemberModel();

                LoginCodeModel model = net.getObject(LoginCodeModel.class, "data");
                UserModel usermodel = net.getObject(UserModel.class, "data.member");
                loc.setModel(model);
                loc.setUserModel(usermodel);
                jr.setResultObject(loc);
                return jr;
            }
        });
        http.execute();
    }

    /**
     * Returns the lowercase hex MD5 of the message bytes in the platform default charset, always
     * 32 characters for non-empty input; null or empty input gives "".
     */
    public static String md5(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] m = md.digest(message.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte v : m) {
                // Masking with 0xFF turns a negative byte into 0..255 (-1 becomes "ff"), and a
                // single digit is padded, so 0x0A becomes "0a".
                String s = Integer.toHexString(v & 0xFF);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                builder.append(s);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
