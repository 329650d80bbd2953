/*
 * Shows the user's account page and sends each tap to its own screen. onCreateView inflates the
 * layout once and reuses the cached root, binds the views, creates a MePresenter and requests an
 * advert image. onResume rebinds, reads the logged-in user, and either requests counts and profile
 * data or shows the logged-out look. The presenter answers through the MeView callbacks, each of
 * which returns early once onDestroyView has cleared the fields. setOnClick reads the user cached
 * by onResume: most entries open WebActivity2 with an H5 address when logged in and LoginActivity
 * otherwise, and the scan entry passes a camera permission check first.
 */
package com.example.sqmobile.home.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.example.sqmobile.home.ui.presenter.MePresenter;
import com.example.sqmobile.home.ui.ui.MipcaActivityCapture;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.SetActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.MeView;
import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.jruilibrary.widget.CircleImageView;
import com.jruilibrary.widget.IOSAlertDialogRed;

//我的
public class MeFragment extends BaseFragment implements MeView {

    /**
     * These fields are filled by the injector in this package, which can assign them only because
     * they are package-private. They are null before the first inject and again after
     * onDestroyView.
     */
    @InjectView(R.id.tv_login)
    TextView tv_login;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_grade)
    TextView tv_grade;
    @InjectView(R.id.tv_car_num)
    TextView tv_car_num;
    @InjectView(R.id.tv_car)
    TextView tv_car;
    @InjectView(R.id.tv_collection_num)
    TextView tv_collection_num;
    @InjectView(R.id.tv_collection)
    TextView tv_collection;
    @InjectView(R.id.tv_order_num)
    TextView tv_order_num;
    @InjectView(R.id.tv_order)
    TextView tv_order;
    @InjectView(R.id.tv_task)
    TextView tv_task;
    @InjectView(R.id.iv_task)
    ImageView iv_task;
    @InjectView(R.id.rl_bei)
    RelativeLayout rl_bei;
    @InjectView(R.id.rl_info)
    RelativeLayout rl_info;
    @InjectView(R.id.ll_login)
    LinearLayout ll_login;

    @InjectView(R.id.ll_data)
    LinearLayout ll_data;

    @InjectView(R.id.iv_bei)
    ImageView iv_bei;
    @InjectView(R.id.iv_message)
    ImageView iv_message;
    @InjectView(R.id.iv_mipca)
    ImageView iv_mipca;
    @InjectView(R.id.iv_set)
    ImageView iv_set;
    @InjectView(R.id.tv_availPoints)
    TextView tv_availPoints;
    @InjectView(R.id.tv_perfectLevel)
    TextView tv_perfectLevel;
    @InjectView(R.id.tv_banben)
    TextView tv_banben;
    @InjectView(R.id.driverCount)
    TextView driverCount;
    @InjectView(R.id.couponCount)
    TextView couponCount;

    /**
     * Advert image. It is shown only when getSearchWidgetDataModel receives a non-empty image
     * path.
     */
    @InjectView(R.id.iv_zhan)
    RoundCornerImageView iv_zhan;
    @InjectView(R.id.ll_about_us)
    RelativeLayout ll_about_us;
    @InjectView(R.id.rl_feedback)
    RelativeLayout rl_feedback;
    @InjectView(R.id.rl_my_inquiry)
    RelativeLayout rl_my_inquiry;
    @InjectView(R.id.rl_invitation)
    RelativeLayout rl_invitation;
    @InjectView(R.id.rl_task)
    RelativeLayout rl_task;
    @InjectView(R.id.rl_tracks)
    RelativeLayout rl_tracks;
    @InjectView(R.id.iv_manual)
    ImageView iv_manual;
    @InjectView(R.id.ll_my_points)
    LinearLayout ll_my_points;
    @InjectView(R.id.ll_collection)
    LinearLayout ll_collection;
    @InjectView(R.id.ll_information)
    LinearLayout ll_information;
    @InjectView(R.id.ll_car)
    LinearLayout ll_car;
    @InjectView(R.id.ll_order)
    LinearLayout ll_order;
    @InjectView(R.id.headimg)
    CircleImageView headimg;
    @InjectView(R.id.rl_myCardCircle)
    RelativeLayout rl_myCardCircle;
    @InjectView(R.id.rl_car_list)
    RelativeLayout rl_car_list;
    @InjectView(R.id.rl_my_authorization)
    RelativeLayout rl_my_authorization;
    @InjectView(R.id.rl_cardManual)
    RelativeLayout rl_cardManual;
    @InjectView(R.id.rl_expert_consultation)
    RelativeLayout rl_expert_consultation;
    @InjectView(R.id.rl_gouwu)
    RelativeLayout rl_gouwu;
    @InjectView(R.id.rl_order_h)
    LinearLayout rl_order_h;
    @InjectView(R.id.rl_order_p)
    LinearLayout rl_order_p;
    @InjectView(R.id.rl_order_f)
    LinearLayout rl_order_f;
    @InjectView(R.id.rl_order_fh)
    LinearLayout rl_order_fh;
    @InjectView(R.id.rl_order_s)
    LinearLayout rl_order_s;
    @InjectView(R.id.tv_gao)
    TextView tv_gao;
    @InjectView(R.id.tv_gouwu)
    TextView tv_gouwu;

    /**
     * Root view cached across onCreateView calls. Nothing in this class clears it, so the same
     * layout and its state are reattached when the fragment's view is created again.
     */
    private View view;
    /**
     * Recreated on each onCreateView with this fragment as its MeView, so its callbacks reach the
     * current instance.
     */
    MePresenter mePresenter;
    /**
     * Snapshot of the logged-in member, taken in onResume; null means logged out. Click handlers
     * read this copy, so a login or logout made elsewhere shows up here only after the next
     * onResume.
     */
    UserModel user;
    /** Rationale is false both before the first camera request and after a permanent denial. */
    private boolean cameraPermissionRequested;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still be attached to the container from the previous creation. A View
        // can have only one parent, so it is detached before being returned; otherwise adding it
        // to the new container would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated without a parent; the container attaches it once onCreateView returns.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
        }
        // Assigns every @InjectView field and attaches the click listeners. It must run before the
        // lines below use tv_banben and tv_gouwu.
        ButterKnife.inject(this, view);
        mePresenter = new MePresenter(this);
        // The key selects which advert to fetch. The answer comes back through
        // getSearchWidgetDataModel.
        mePresenter.getSearchWidgetData("app_mine_middle_advert");
        // Shows "V" followed by the version name that BaseActivity.getVerName returns.
        tv_banben.setText("当前版本V" + BaseActivity.getVerName(getActivity()));
        tv_gouwu.setText("配件&积分购物车");
        return view;
    }

    /**
     * Every launch in this class uses startActivity, and the permission request is made on the
     * hosting activity, so no result is expected here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds against the cached root so the fields are set again after a reset. When
        // onCreateView has just run, this reassigns the same views.
        ButterKnife.inject(this, view);
        // Reread on every resume, so returning from LoginActivity or from the settings screen
        // shows the current login state.
        user = CommBiz.instance().loginMember();
        if (user != null) {
            // Both requests answer through the MeView callbacks below. The info panel is made
            // visible now, before their data arrives.
            mePresenter.getOrderCount();
            mePresenter.getLoadAppUserInfo();
            rl_info.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
        } else {
            // Logged-out look, made of the same steps as getloging and the null branch of
            // getMyInfoModel: login panel shown, default background and logo, and points and
            // completion set to "0".
            ll_login.setVisibility(View.VISIBLE);
            rl_info.setVisibility(View.GONE);
            rl_bei.setBackgroundResource(R.drawable.wbgl_my);
            iv_bei.setImageResource(R.drawable.logolan_my);
            tv_availPoints.setText("0");
            tv_perfectLevel.setText("0");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
           // After this every bound field is null. Presenter callbacks that arrive later stop at
           // their null checks, and the inject in onResume restores the fields.
           ButterKnife.reset(this);
    }

    /**
     * These ids must match the listeners the injector attaches, since each of those listeners
     * sends the tapped view here.
     */
    @OnClick({R.id.tv_login, R.id.ll_order, R.id.ll_information, R.id.iv_message, R.id.iv_mipca, R.id.iv_set, R.id.rl_car_list
            , R.id.ll_data, R.id.ll_car, R.id.ll_collection, R.id.ll_about_us, R.id.rl_my_authorization, R.id.rl_cardManual,
            R.id.rl_expert_consultation, R.id.rl_gouwu,
            R.id.rl_myCardCircle, R.id.rl_feedback, R.id.rl_my_inquiry, R.id.rl_invitation, R.id.rl_task, R.id.rl_tracks,
            R.id.iv_manual, R.id.ll_my_points, R.id.rl_order_h, R.id.rl_order_p, R.id.rl_order_f, R.id.rl_order_fh, R.id.rl_order_s
    })
    void setOnClick(View view) {
        // Dispatches on the tapped view's id. An id with no case does nothing.
        switch (view.getId()) {
            case R.id.iv_message:
                // Records the tap under the message string before opening the message list. Like
                // login, scan, settings, about and the manual, this entry has no login check.
                mePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.message));
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.tv_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.iv_mipca:
                // The scanner opens only once CAMERA is granted; otherwise the system prompt or a
                // dialog is shown and the user has to tap again after granting.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Worked trace. On the first tap without a grant, rationale and the flag are
                    // both false, so the system prompt appears. After one denial, rationale is
                    // true and this dialog explains before asking again. After a permanent denial,
                    // rationale is false but the flag is true, so the settings dialog opens. The
                    // flag is an instance field, so a new fragment instance starts at false and
                    // asks once more.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showNotMissDialogRed("权限申请", getString(R.string.photo1), "去授权", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Asks through the activity with request code 0, so the grant
                                // result is delivered to the activity rather than to this
                                // fragment.
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
                            }
                        }, "暂不授权", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if (!cameraPermissionRequested) {
                        // Never asked: the system prompt comes first.
                        cameraPermissionRequested = true;
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        // Rationale false after a request: denied for good, so the user is sent
                        // to this app's system settings page.
                        showNotMissDialogRed("权限申请", getString(R.string.photo), "去设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens this app's details page in system settings, where the
                                // camera permission can be switched on by hand.
                                toSelfSetting(getActivity());
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    startActivity(new Intent(getContext(), MipcaActivityCapture.class));
                }
                break;
            case R.id.iv_set:
                startActivity(new Intent(getContext(), SetActivity.class));
                break;
            // Logged-in users get tanchang's prompt unless the displayed completion text is
            // exactly "100". With "85" the prompt opens; with "100" the data page opens directly.
            // The text is whatever getMyInfoModel last displayed, not a freshly fetched value.
            case R.id.ll_data:
                if (user != null) {
                    if (!tv_perfectLevel.getText().toString().equals("100")) {
                        tanchang();
                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity2.class);
                        intent.putExtra("url", UrlH5.H5perfect_data);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_gouwu:
                //购物车
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5myCart);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Same gate as most cases here. With a cached user, WebActivity2 opens with the page's
            // H5 address in the "url" extra; with no user, LoginActivity opens instead.
            case R.id.rl_task:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5task_center);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_car:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5bound_vehicle);
                    // Some pages also pass a "title" extra; the others send only the url.
                    intent.putExtra("title", "我的车辆");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_information:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5perfect_data);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_order:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    // The service list address carries the VIN and plate number saved in
                    // SharedPreferences under "VIN" and "carNo", appended as stored. With abc and
                    // 123, the url ends in ?vin=abc&licenseNo=123.
                    intent.putExtra("url", UrlH5.H5service_list + "?vin=" + SharedPreferencesTool.newInstance().getStringData("VIN") + "&licenseNo=" + SharedPreferencesTool.newInstance().getStringData("carNo"));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_collection:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5collection);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_about_us:
                // About-us and the manual open without any login check.
                Intent intent1 = new Intent(getActivity(), WebActivity2.class);
                intent1.putExtra("url", UrlH5.H5about_us);
                startActivity(intent1);
                break;
            case R.id.rl_feedback:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5feedback);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_my_inquiry:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5my_inquiry);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_invitation:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5invitation);
                    intent.putExtra("title", "注册邀请");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_tracks:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5my_tracks);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_car_list:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5user_car_list);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_my_points:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5my_points);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_myCardCircle:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5myCardCircle);
                    intent.putExtra("title", "我的卡友圈");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.rl_my_authorization:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5my_authorization);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_cardManual:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5cardManual);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_expert_consultation:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5my_record);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.iv_manual:
                Intent intent2 = new Intent(getActivity(), WebActivity2.class);
                intent2.putExtra("url", UrlH5.H5manual_contents);
                startActivity(intent2);
                break;
            // Refund list. The four cases after it open the same H5user_order page and differ only
            // in the type value in the query: 40, 0, 20 and 30.
            case R.id.rl_order_h:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5user_refund);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_order_p:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5user_order + "?type=40");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_order_f:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5user_order + "?type=0");
                    startActivity(intent);

                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_order_fh:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5user_order + "?type=20");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_order_s:
                if (user != null) {
                    Intent intent3 = new Intent(getActivity(), WebActivity2.class);
                    intent3.putExtra("url", UrlH5.H5user_order + "?type=30");
                    startActivity(intent3);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }

    }

    /**
     * Shows a full-screen prompt built from my_layout that cannot be cancelled. tv_ok opens the
     * profile data page (or login), and tv_no just closes it. The window is sized and its content
     * set after show(), once AlertDialog has installed its own content, so the custom view
     * replaces that content.
     */
    public void tanchang() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.my_layout, null);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        final Dialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        // Width and height come from the activity's default display, so the dialog spans the whole
        // screen.
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        window.setAttributes(lp);
        window.setContentView(view);
        // Back and outside taps do not close it; only the two buttons do.
        dialog.setCancelable(false);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same login gate as setOnClick, reading the user field at the moment
                // of the tap.
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebActivity2.class);
                    intent.putExtra("url", UrlH5.H5perfect_data);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                // Dismissed after startActivity, so the prompt is gone when the user comes back.
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a red alert that cannot be cancelled. The negative button is added only for a
     * non-empty label, and TextUtils.isEmpty also treats null as empty, so a null label gives a
     * dialog with one button.
     */
    public void showNotMissDialogRed(String title, String strmsg, String stryesbtn, View.OnClickListener onclickyesbtn, String strnotbtn, View.OnClickListener onclicknotbtn) {
        IOSAlertDialogRed iosAlertDialogRed = new IOSAlertDialogRed(getActivity()).builder().setTitle(title).setMsg(strmsg).setPositiveButton(stryesbtn, onclickyesbtn);
        if (!TextUtils.isEmpty(strnotbtn)) {
            iosAlertDialogRed.setNegativeButton(strnotbtn, onclicknotbtn);
        }
        iosAlertDialogRed.setCancelable(false);
        iosAlertDialogRed.show();
    }

    /**
     * Static, so it needs only a Context. FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity
     * context. On API 9 and up it opens the application details screen for a "package:" URI
     * carrying this app's package name; older releases go through the settings app's
     * InstalledAppDetails class. The two conditions cover every SDK value, so one branch always
     * fills the intent.
     */
    public static void toSelfSetting(Context context) {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(mIntent);
    }

    @Override
    public void getReadAllMess(String messInfo) {
    }

    /**
     * Returns early once the view is torn down. The icon becomes xiaoxi_my when the two counts sum
     * above zero: 0 order messages and 2 platform messages give 2. A null model, or both counts at
     * zero, shows xiaoxi.
     */
    @Override
    public void getMessCountModel(MessCountModel messCountModel) {
        if (iv_message == null) return;
        if (messCountModel != null && (messCountModel.getOrderCount() + messCountModel.getPlatformCount() > 0)) {
            iv_message.setImageResource(R.drawable.xiaoxi_my);
        } else {
            iv_message.setImageResource(R.drawable.xiaoxi);
        }
    }

    @Override
    public void getMyInfoModel(MyInfoModel myInfoModel) {
        // tv_name stands in for every bound field, since reset clears them all together.
        if (tv_name == null) return;
        if (myInfoModel != null) {
            // The avatar loads only for a non-empty path, built as SystemConfig.getFullUrl() +
            // "upload/" + path. A failed load shows head_moren, and an empty path leaves the
            // current image in place.
            if (myInfoModel.getMbrImgUrl() != null && !myInfoModel.getMbrImgUrl().equals("")) {
                Glide
                        .with(getActivity())
                        .load(SystemConfig.getFullUrl() + "upload/" + myInfoModel.getMbrImgUrl())
                        .error(R.drawable.head_moren)
                        .into(headimg);
            }
            // Numbers become text by concatenation with "", so 120 points shows as "120".
            // ll_data's click later compares tv_perfectLevel's text with "100".
            tv_availPoints.setText("" + myInfoModel.getAvailPoints());
            tv_perfectLevel.setText("" + myInfoModel.getPerfectLevel());
            tv_grade.setText(myInfoModel.getMbrLevel());
            tv_car_num.setText("" + myInfoModel.getCarCount());
            tv_collection_num.setText("" + myInfoModel.getCollectCount());
            tv_order_num.setText("" + myInfoModel.getRepairsCount());
            tv_name.setText(myInfoModel.getMbrNickName());
            // Only an isBigCust value of 1 selects the first palette. Any other value, 0 included,
            // gets the default palette, which also overwrites colours left over from an earlier
            // value of 1.
            if (myInfoModel.getIsBigCust() == 1) {
                rl_bei.setBackgroundResource(R.drawable.wbg_my);
                iv_bei.setImageResource(R.drawable.logo_my);
                iv_task.setImageResource(R.drawable.b_my);
                tv_name.setTextColor(getResources().getColor(R.color.my19));
                tv_car_num.setTextColor(getResources().getColor(R.color.my19));
                tv_car.setTextColor(getResources().getColor(R.color.my19));
                tv_collection_num.setTextColor(getResources().getColor(R.color.my19));
                tv_collection.setTextColor(getResources().getColor(R.color.my19));
                tv_order_num.setTextColor(getResources().getColor(R.color.my19));
                tv_order.setTextColor(getResources().getColor(R.color.my19));
                tv_task.setTextColor(getResources().getColor(R.color.my90));
                tv_grade.setTextColor(getResources().getColor(R.color.myab));
                tv_grade.setBackgroundResource(R.drawable.s_my);
            } else {
                rl_bei.setBackgroundResource(R.drawable.wbgl_my);
                iv_bei.setImageResource(R.drawable.logolan_my);
                iv_task.setImageResource(R.drawable.lan_my);
                tv_name.setTextColor(getResources().getColor(R.color.white));
                tv_car_num.setTextColor(getResources().getColor(R.color.white));
                tv_car.setTextColor(getResources().getColor(R.color.white));
                tv_collection_num.setTextColor(getResources().getColor(R.color.white));
                tv_collection.setTextColor(getResources().getColor(R.color.white));
                tv_order_num.setTextColor(getResources().getColor(R.color.white));
                tv_order.setTextColor(getResources().getColor(R.color.white));
                tv_task.setTextColor(getResources().getColor(R.color.san));
                tv_grade.setTextColor(getResources().getColor(R.color.hei));
                tv_grade.setBackgroundResource(R.drawable.dengji_my);
            }
        } else {
            // A null model falls back to the logged-out look that onResume and getloging also use.
            ll_login.setVisibility(View.VISIBLE);
            rl_info.setVisibility(View.GONE);
            rl_bei.setBackgroundResource(R.drawable.wbgl_my);
            iv_bei.setImageResource(R.drawable.logolan_my);
            tv_availPoints.setText("0");
            tv_perfectLevel.setText("0");
        }
    }

    /**
     * Returns early after teardown. A null or empty image path hides the advert. Otherwise the
     * advert is shown and loaded from the same upload base as the avatar, with morenzhanwei shown
     * if loading fails.
     */
    @Override
    public void getSearchWidgetDataModel(SearchWidgetDataModel searchWidgetDataModel) {
        if (iv_zhan == null) return;
        if (searchWidgetDataModel != null && searchWidgetDataModel.getImgUrl() != null && !searchWidgetDataModel.getImgUrl().equals("")) {
            iv_zhan.setVisibility(View.VISIBLE);
            Glide
                    .with(getActivity())
                    .load(SystemConfig.getFullUrl() + "upload/" + searchWidgetDataModel.getImgUrl())
                    .error(R.drawable.morenzhanwei)
                    .into(iv_zhan);
        } else {
            iv_zhan.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the page to the logged-out look whatever string it receives, using ll_login as the
     * check that the views are still bound.
     */
    @Override
    public void getloging(String login) {
        if (ll_login == null) return;
        ll_login.setVisibility(View.VISIBLE);
        rl_info.setVisibility(View.GONE);
        rl_bei.setBackgroundResource(R.drawable.wbgl_my);
        iv_bei.setImageResource(R.drawable.logolan_my);
        tv_availPoints.setText("0");
        tv_perfectLevel.setText("0");
    }
}
