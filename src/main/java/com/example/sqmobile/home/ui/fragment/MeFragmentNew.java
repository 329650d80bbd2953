/*
 * Shows the signed-in member's profile page (avatar, rank badge, points, profile completion, and
 * car, collection and repairs counts), or a login prompt when nobody is signed in. onCreateView
 * inflates the layout once and reuses it, binds the fields, and creates two presenters with this
 * fragment as their view. onResume re-reads the logged-in member into user, then either asks
 * MePresenter for fresh data or resets the page to its logged-out values. The MeView and HomeView
 * callbacks fill the widgets and store carid. Every tap goes through setOnClick, which mostly
 * opens WebActivity2 with an H5 address and sends logged-out users to LoginActivity.
 */
package com.example.sqmobile.home.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.entity.BannerMode;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.entity.MessCountModel;
import com.example.sqmobile.home.ui.entity.MyInfoModel;
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.example.sqmobile.home.ui.entity.SearchWidgetDataModel;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.example.sqmobile.home.ui.entity.WenduDayMode;
import com.example.sqmobile.home.ui.presenter.HomePresenter;
import com.example.sqmobile.home.ui.presenter.MePresenter;
import com.example.sqmobile.home.ui.ui.FragmenHuiDiao;
import com.example.sqmobile.home.ui.ui.MipcaActivityCapture;
import com.example.sqmobile.home.ui.ui.MyMessageActivity;
import com.example.sqmobile.home.ui.ui.SetActivity;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.example.sqmobile.home.ui.view.HomeView;
import com.example.sqmobile.home.ui.view.MeView;
import com.example.sqmobile.home.ui.view.TextViewHeight;
import com.example.sqmobile.login.biz.CommBiz;
import com.example.sqmobile.login.model.BindCarMode;
import com.example.sqmobile.login.model.CarFromCRMMode;
import com.example.sqmobile.login.model.ExpertListMode;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.example.sqmobile.login.model.UserModel;
import com.example.sqmobile.login.model.VersionEntity;
import com.example.sqmobile.login.ui.LoginActivity;
import com.jereibaselibrary.cache.SharedPreferencesTool;
import com.jereibaselibrary.constant.SystemConfig;
import com.jrfunclibrary.base.activity.BaseActivity;
import com.jrfunclibrary.base.fragment.BaseFragment;
import com.jruilibrary.widget.CircleImageView;
import com.jruilibrary.widget.IOSAlertDialogRed;

import java.util.List;

/**
 * 个人中心
 */

public class MeFragmentNew extends BaseFragment implements MeView, HomeView {

    @InjectView(R.id.tv_login)
    TextView tv_login;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.iv_like)
    ImageView iv_like;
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
    /**
     * Snapshot taken in onResume. Every login check in setOnClick and tanchang reads this field,
     * so a login or logout elsewhere only takes effect here after the next resume.
     */
    UserModel user;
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

    @InjectView(R.id.rl_order)
    RelativeLayout rl_order;


    @InjectView(R.id.rl_data)
    RelativeLayout rl_data;

    @InjectView(R.id.rl_version)
    RelativeLayout rl_version;
    @InjectView(R.id.tv_gao)
    TextView tv_gao;

    @InjectView(R.id.tv_gouwu)
    TextView tv_gouwu;


    /**
     * Rebuilt on every onCreateView. It is used for the order count, the profile data and the
     * message-tap event.
     */
    MePresenter mePresenter;

    /**
     * Host callback. getVersionEntity calls it with 1 when the server's version differs from the
     * installed one.
     */
    public FragmenHuiDiao huiDiao;

    /**
     * Must be called by the host before a version check can return a differing version, because
     * getVersionEntity calls huiDiao without a null check.
     */
    public void huidiaofanhhui(FragmenHuiDiao huidiao) {
        this.huiDiao = huidiao;
    }

    /**
     * Root view kept for the fragment's lifetime, so a recreated view hierarchy reuses the same
     * inflated tree along with any widget state it holds.
     */
    private View view;
    private HomePresenter homePresenter;
    /**
     * Car id from the last profile reply. The authorization row opens its page only when this is
     * non-zero. It is set back to 0 in onResume when nobody is logged in and when the profile
     * reply is null.
     */
    private int carid = 0;
    /**
     * Set on the first camera request or the first rationale dialog, and never cleared. A new
     * fragment instance therefore starts again in the never-asked state.
     */
    private boolean cameraPermissionRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls return the cached tree after detaching it
        // from its old parent, because a view that still has a parent cannot be added to another
        // container.
        if (view == null) {
            view = inflater.from(getActivity()).inflate(R.layout.fragment_me_new, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Binding runs on every call because onDestroyView nulled the fields. Both presenters are
        // also rebuilt here with this fragment as their view.
        ButterKnife.inject(this, view);
        TextViewHeight.gaodurel(getActivity(), tv_gao);
        mePresenter = new MePresenter(this);
        homePresenter = new HomePresenter(this);
        // The label shows the installed version name. getVersionEntity compares the same
        // getVerName value against the server's version.
        tv_banben.setText("当前版本V" + BaseActivity.getVerName(getActivity()));
        tv_gouwu.setText("配件&积分购物车");
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        ButterKnife.inject(this, view);
        // Login state is decided afresh on each resume. When logged in, both MePresenter requests
        // start and the profile block is shown. When logged out, the login prompt is shown and
        // points, level and carid are zeroed, so a previous member's values do not remain.
        user = CommBiz.instance().loginMember();
        if (user != null) {
            mePresenter.getOrderCount();
            mePresenter.getLoadAppUserInfo();
            rl_info.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
        } else {
            ll_login.setVisibility(View.VISIBLE);
            rl_info.setVisibility(View.GONE);
            tv_availPoints.setText("0");
            carid = 0;
            tv_perfectLevel.setText("0");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. Presenter replies that arrive afterwards hit the null guards in
        // the callbacks below and change nothing.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.tv_login, R.id.ll_about_us, R.id.rl_feedback, R.id.rl_my_inquiry, R.id.rl_invitation, R.id.rl_task,
            R.id.rl_tracks, R.id.ll_my_points, R.id.ll_collection, R.id.ll_information, R.id.ll_car, R.id.ll_order,
            R.id.iv_message, R.id.iv_mipca, R.id.iv_set, R.id.ll_data, R.id.rl_myCardCircle, R.id.rl_car_list,
            R.id.rl_my_authorization, R.id.rl_cardManual, R.id.rl_expert_consultation, R.id.rl_version, R.id.rl_order,
            R.id.rl_gouwu, R.id.rl_data})
    void setOnClick(View view) {
        // The switch picks a destination by view id. Members-only entries check user first and
        // open LoginActivity when it is null. tv_login, ll_about_us, iv_message, iv_mipca, iv_set
        // and rl_version skip that check.
        switch (view.getId()) {
            case R.id.tv_login:
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about_us:
                Intent intent2 = new Intent(getActivity(), WebActivity2.class);
                intent2.putExtra("url", UrlH5.H5about_us);
                startActivity(intent2);
                break;
            case R.id.rl_feedback:
                if (user != null) {
                    Intent intent311 = new Intent(getActivity(), WebActivity2.class);
                    intent311.putExtra("url", UrlH5.H5feedback);
                    startActivity(intent311);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.rl_my_inquiry:
                if (user != null) {
                    Intent intent3 = new Intent(getActivity(), WebActivity2.class);
                    intent3.putExtra("url", UrlH5.H5my_inquiry);
                    startActivity(intent3);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.rl_invitation:
                if (user != null) {
                    Intent intent6 = new Intent(getActivity(), WebActivity2.class);
                    intent6.putExtra("url", UrlH5.H5invitation);
                    // Entries that add a title extra pass it to WebActivity2 alongside the url.
                    intent6.putExtra("title", "注册邀请");
                    startActivity(intent6);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.rl_task:
                if (user != null) {
                    Intent intent4 = new Intent(getActivity(), WebActivity2.class);
                    intent4.putExtra("url", UrlH5.H5task_center);
                    startActivity(intent4);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_data:
                if (user != null) {
                    // This is an exact text match. A level shown as "100" opens the
                    // profile-completion page directly, while a value such as "85" opens the
                    // tanchang prompt, whose OK button leads to the same page.
                    if (tv_perfectLevel.getText().toString().equals("100")) {
                        Intent intent5 = new Intent(getActivity(), WebActivity2.class);
                        intent5.putExtra("url", UrlH5.H5perfect_data);
                        startActivity(intent5);
                    } else {
                        tanchang();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_gouwu:
                if (user != null) {
                    Intent intent222 = new Intent(getActivity(), WebActivity2.class);
                    intent222.putExtra("url", UrlH5.H5myCart);
                    startActivity(intent222);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.rl_tracks:
                if (user != null) {
                    Intent intent7 = new Intent(getActivity(), WebActivity2.class);
                    intent7.putExtra("url", UrlH5.H5my_tracks);
                    startActivity(intent7);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.ll_my_points:
                if (user != null) {
                    Intent intent8 = new Intent(getActivity(), WebActivity2.class);
                    intent8.putExtra("url", UrlH5.H5my_points);
                    startActivity(intent8);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_collection:
                if (user != null) {
                    Intent intent9 = new Intent(getActivity(), WebActivity2.class);
                    intent9.putExtra("url", UrlH5.H5collection);
                    startActivity(intent9);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_information:
                if (user != null) {
                    if (tv_perfectLevel.getText().toString().equals("100")) {
                        Intent intent10 = new Intent(getActivity(), WebActivity2.class);
                        intent10.putExtra("url", UrlH5.H5perfect_data);
                        startActivity(intent10);
                    } else {
                        tanchang();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_car:
                if (user != null) {
                    Intent intent11 = new Intent(getActivity(), WebActivity2.class);
                    intent11.putExtra("url", UrlH5.H5bound_vehicle);
                    intent11.putExtra("title", "我的车辆");
                    startActivity(intent11);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.ll_order:
                if (user != null) {
                    Intent intent12 = new Intent(getActivity(), WebActivity2.class);
                    // The service-list URL gets the values stored under the keys "VIN" and
                    // "carNo", appended as plain text. It takes the form
                    // H5service_list?vin=<stored VIN>&licenseNo=<stored carNo>.
                    intent12.putExtra("url", UrlH5.H5service_list + "?vin=" + SharedPreferencesTool.newInstance().getStringData("VIN") + "&licenseNo=" + SharedPreferencesTool.newInstance().getStringData("carNo"));
                    startActivity(intent12);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;


            case R.id.rl_order:
                if (user != null) {
                    Intent intent2222 = new Intent(getActivity(), WebActivity2.class);
                    // Builds the same query string as ll_order, but on the order-list address.
                    intent2222.putExtra("url", UrlH5.H5myOrder + "?vin=" + SharedPreferencesTool.newInstance().getStringData("VIN") + "&licenseNo=" + SharedPreferencesTool.newInstance().getStringData("carNo"));
                    startActivity(intent2222);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;


            case R.id.rl_order_h:
                if (user != null) {
                    Intent intent3333 = new Intent(getActivity(), WebActivity2.class);
                    intent3333.putExtra("url", UrlH5.H5user_refund);
                    startActivity(intent3333);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;


            case R.id.iv_message:
                //消息
                mePresenter.doSaveEventBuriedPoint(getResources().getString(R.string.message));
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.iv_mipca:
                //二维码扫描
                int hasCameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                // When the camera permission is missing there are three outcomes. On the first tap
                // the system is asked directly. After an ordinary denial, an explanation dialog's
                // button asks again. Otherwise, a dialog offers the app's settings page. When the
                // permission is already granted, the scan screen opens.
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    // This is false both before the first request and after a permanent denial, so
                    // the first case is told apart by cameraPermissionRequested. It is true only
                    // after an ordinary denial.
                    boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                    if (!shouldShowRequestPermissionRationale && !cameraPermissionRequested) {
                        cameraPermissionRequested = true;
                        // The request goes through the activity with request code 0, so the system
                        // delivers the result to the host activity's permission callback, not to
                        // this fragment.
                        ActivityCompat.requestPermissions(getActivity(), new
                                String[]{Manifest.permission.CAMERA}, 0);
                    } else if (shouldShowRequestPermissionRationale) {
                        cameraPermissionRequested = true;
                        // 权利申请
                        showNotMissDialogRed("权限申请", getString(R.string.photo1), "去授权", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(getActivity(), new
                                        String[]{Manifest.permission.CAMERA}, 0);
                            }
                        }, "暂不授权", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        // Reached after an earlier request or rationale dialog when the system no
                        // longer offers a rationale. At that point only the settings page can
                        // grant the permission.
                        showNotMissDialogRed("权限申请", getString(R.string.photo), "去设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toSelfSetting(getActivity());
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }

                } else {
                    Intent intent88 = new Intent(getContext(), MipcaActivityCapture.class);
                    startActivity(intent88);
                    /**跳转到扫码界面扫码*/
                }
                break;
            case R.id.iv_set:
                Intent setintent = new Intent(getContext(), SetActivity.class);
                startActivity(setintent);
                break;
            case R.id.rl_myCardCircle:
                if (user != null) {
                    Intent intent66 = new Intent(getActivity(), WebActivity2.class);
                    intent66.putExtra("url", UrlH5.H5myCardCircle);
                    intent66.putExtra("title", "我的卡友圈");
                    startActivity(intent66);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.rl_car_list:
                if (user != null) {
                    Intent intent577 = new Intent(getActivity(), WebActivity2.class);
                    intent577.putExtra("url", UrlH5.H5user_car_list);
                    startActivity(intent577);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.rl_my_authorization:
                if (user != null) {
                    // carid comes from the last getMyInfoModel reply. A value of 0 shows the
                    // not-an-owner toast instead of opening the authorization page.
                    if (carid != 0) {
                        Intent intent588 = new Intent(getActivity(), WebActivity2.class);
                        intent588.putExtra("url", UrlH5.H5my_authorization);
                        startActivity(intent588);
                    } else {
                        Toast.makeText(getContext(), "对不起，您不是车主，暂无权访问！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_cardManual:
                if (user != null) {
                    Intent intent99 = new Intent(getActivity(), WebActivity2.class);
                    intent99.putExtra("url", UrlH5.H5cardManual);
                    startActivity(intent99);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.rl_expert_consultation:
                if (user != null) {
                    Intent intent10 = new Intent(getActivity(), WebActivity2.class);
                    intent10.putExtra("url", UrlH5.H5my_record);
                    startActivity(intent10);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;


            case R.id.rl_version:
                // Starts a version request; getVersionEntity compares the reply with the installed
                // version.
                homePresenter.doGetAppVersion();
                break;

        }
    }

    /**
     * Shows a full-screen prompt built from my_layout; it is not cancelable, so only its two
     * buttons close it. show() comes before the window is configured because an AlertDialog
     * installs its own content when first shown, which would replace a content view set earlier.
     * Width and height are copied from the default display's size.
     */
    public void tanchang() {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext(), R.style.Dialog);
        LayoutInflater inflater1 = LayoutInflater.from(getContext());
        View view = inflater1.inflate(R.layout.my_layout, null);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);

        final AlertDialog dialog = b.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        window.setAttributes(lp);
        window.setContentView(view);
        dialog.setCancelable(false);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the user field at tap time: a logged-in member goes to the
                // profile-completion page, anyone else to LoginActivity. Either way the dialog is
                // then dismissed.
                if (user != null) {
                    Intent intent555 = new Intent(getActivity(), WebActivity2.class);
                    intent555.putExtra("url", UrlH5.H5perfect_data);
                    startActivity(intent555);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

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
     * 提示对话框
     *
     * @param title    标题
     * @param message  内容
     * @param txtPo    确定按钮的显示文本
     * @param listener 确定按钮的事件
     * @param txtNe    取消按钮的显示文本
     * @param ln       取消按钮的事件
     */


    public void showNotMissDialogRed(String title, String message, String txtPo, View.OnClickListener listener, String txtNe, View.OnClickListener ln) {
        // Builds the dialog through the IOSAlertDialogRed builder chain. The positive button is
        // always set. The negative button is added only for a non-empty txtNe, so null or ""
        // leaves it out. The dialog is not cancelable, so the user must tap a button.
        IOSAlertDialogRed dialog = new IOSAlertDialogRed(getActivity()).builder()
                .setTitle(title)
                .setMsg(message)
                .setPositiveButton(txtPo, listener);
        if (!TextUtils.isEmpty(txtNe)) {
            dialog.setNegativeButton(txtNe, ln);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens this app's system details page, where a permission denied for good can be granted.
     * From API 9 it uses the standard application-details action with a package URI. Older
     * releases use the settings app's InstalledAppDetails screen with the package name in an
     * extra.
     */
    public static void toSelfSetting(Context context) {
        Intent mIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, including one that is not an
        // activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            mIntent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(mIntent);
    }

    @Override
    public void getMessCountModel(MessCountModel information) {
        // Replies can arrive after onDestroyView has nulled the fields; a null iv_message means
        // there is no view to update.
        if (iv_message == null) {
            return;
        }
        if (information != null) {
            // Shows the badge icon when the two counts sum above zero. For example, 2 order
            // messages plus 0 platform messages gives xiaoxi_my, while 0 + 0 or a null reply gives
            // the plain xiaoxi icon.
            if ((information.getOrderCount() + information.getPlatformCount()) > 0) {
                iv_message.setImageResource(R.drawable.xiaoxi_my);
            } else {
                iv_message.setImageResource(R.drawable.xiaoxi);
            }
        } else {
            iv_message.setImageResource(R.drawable.xiaoxi);
        }
    }

    @Override
    public void getMyInfoModel(MyInfoModel information) {
        // ll_login serves as the guard for all bound fields because reset clears them together.
        if (ll_login == null) {
            return;
        }
        if (information != null) {
            if (information.getMbrImgUrl() != null && !information.getMbrImgUrl().equals("")) {
                // The avatar path is relative; the full URL is SystemConfig.getFullUrl() +
                // "upload/" + path, so "a.png" loads <base>upload/a.png. A failed load shows
                // head_moren, and an empty path sets head_moren directly.
                Glide.with(getActivity()).load(SystemConfig.getFullUrl() + "upload/" + information.getMbrImgUrl()).
                        error(R.drawable.head_moren).into(headimg);
            } else {
                headimg.setImageResource(R.drawable.head_moren);
            }

            // With no rank image path, iv_like keeps whatever image it already shows.
            if (information.getRankImgUrl() != null && !information.getRankImgUrl().equals("")) {
                Glide.with(getActivity()).load(SystemConfig.getFullUrl() + "upload/" + information.getRankImgUrl()).
                        error(R.drawable.head_moren).into(iv_like);
            }

            // Numbers become text by appending "". The level string written here is the one
            // setOnClick compares with "100".
            tv_availPoints.setText(information.getAvailPoints() + "");
            tv_perfectLevel.setText(information.getPerfectLevel() + "");
            tv_car_num.setText(information.getCarCount() + "");
            tv_collection_num.setText(information.getCollectCount() + "");
            tv_order_num.setText(information.getRepairsCount() + "");
            tv_name.setText(information.getMbrNickName());

            // Stores the car id that gates the authorization row.
            carid = information.getCarId();

        } else {
            // A null profile is treated as logged out: the login prompt is shown and carid, points
            // and level are reset.
            ll_login.setVisibility(View.VISIBLE);
            rl_info.setVisibility(View.GONE);
            carid = 0;
            tv_availPoints.setText("0");
            tv_perfectLevel.setText("0");
        }
    }

    @Override
    public void getloging(String message) {
        // Switches to the logged-out layout and zeroes points and level, behind the same ll_login
        // guard as the other callbacks.
        if (ll_login != null) {
            ll_login.setVisibility(View.VISIBLE);
            rl_info.setVisibility(View.GONE);
            tv_availPoints.setText("0");
            tv_perfectLevel.setText("0");
        }
    }

    /**
     * This and the other empty overrides satisfy MeView and HomeView; this screen ignores those
     * replies.
     */
    @Override
    public void loadFail(String message) {

    }

    @Override
    public void getBanner(List<BannerMode> bannerModeList) {

    }

    @Override
    public void getExpertListMode(List<ExpertListMode> giftList) {

    }

    @Override
    public void getStageMode(List<StageMode> giftList) {

    }

    @Override
    public void getReadAllMess(String message) {

    }

    @Override
    public void getSearchInformationPageMode(List<SearchInformationPageMode> cartList) {

    }

    @Override
    public void gettianqi(WenduDayMode file) {

    }

    @Override
    public void getPlateMode(List<PlateMode> plateMode) {

    }

    @Override
    public void getForumMode(List<ForumMode> forumMode) {

    }

    @Override
    public void getVersionEntity(VersionEntity file) {
        if (file != null) {
            // Compares the server version with the installed version name as exact strings. For
            // example, "2.1.0" against "2.1.0" shows the up-to-date toast, while any other value,
            // older or newer, calls huiDiao with 1. A null reply does nothing.
            if (file.getVersion().equals(BaseActivity.getVerName(getActivity()))) {
                Toast.makeText(getActivity(), "当前已是最新版本无需更新", Toast.LENGTH_SHORT).show();
            } else {
                huiDiao.onhuidiaoClick(1);
            }

        }
    }

    @Override
    public void getCircleMode(List<CircleMode> circleModeModel) {

    }

    @Override
    public void getSearchSpareOilRoom(List<SearchSpareOilRoom> searchSpareOilRoom) {

    }

    @Override
    public void getcarcrm(CarFromCRMMode carFromCRMMode) {

    }

    @Override
    public void getbindcar(BindCarMode carFromCRMMode) {

    }

    @Override
    public void getSearchVehicleByMode(List<SearchVehicleByMode> searchVehicleByModes) {

    }

    @Override
    public void getSearchWidgetDataModel(SearchWidgetDataModel searchWidgetDataModel) {

    }
}
