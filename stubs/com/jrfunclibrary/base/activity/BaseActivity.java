// Replacement for the maker's functional base library (BaseActivity), written from this project's callers.
package com.jrfunclibrary.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jrfunclibrary.base.view.BaseView;
import com.jruilibrary.widget.IOSAlertDialog;
import com.jruilibrary.widget.IOSAlertDialogRed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: toasts, a busy dialog, confirm dialogs, the photo picker, app-version and
 * settings helpers, and hooks that screens override.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    /** Request code of a photo picked from the gallery (the result's data is the picture's Uri). */
    private static final int REQUEST_GALLERY = 9001;
    /** Request code of a photo taken with the camera (written to {@link #iamgeUri}). */
    private static final int REQUEST_CAMERA = 9003;
    private static final int REQUEST_PERMISSIONS = 9100;

    /** Every BaseActivity that is created and not yet destroyed, oldest first. */
    private static final List<Activity> OPEN_ACTIVITIES = new ArrayList<Activity>();

    /** Where the camera writes the photo of the last {@link #addPictrues} call. */
    protected Uri iamgeUri;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPEN_ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        closeProgress();
        OPEN_ACTIVITIES.remove(this);
        super.onDestroy();
    }

    /** The app's version name, or "" if it cannot be read. */
    public static String getVerName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens the system settings page of this app (to grant permissions by hand). */
    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开设置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "请稍候..." : message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Goes back: closes this screen. */
    @Override
    public void backAction(Object action) {
        finish();
    }

    /** Hook for screens that show a loaded detail object; does nothing here. */
    @Override
    public void getDetails(Object result) {
    }

    /**
     * A confirm dialog (red positive button) that only its buttons close. The negative button is shown
     * only when its text is not empty.
     */
    public void showNotMissDialogRed(String title, String msg, String okText, View.OnClickListener ok,
                                     String cancelText, View.OnClickListener cancel) {
        IOSAlertDialogRed dialog = new IOSAlertDialogRed(this).builder()
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton(okText, ok);
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setNegativeButton(cancelText, cancel);
        }
        dialog.setCancelable(false).show();
    }

    /** A confirm dialog; the negative button is shown only when its text is not empty. */
    public void showAlertDialog(String title, String msg, String okText, View.OnClickListener ok,
                                String cancelText, View.OnClickListener cancel) {
        IOSAlertDialog dialog = new IOSAlertDialog(this).builder()
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton(okText, ok);
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setNegativeButton(cancelText, cancel);
        }
        dialog.show();
    }

    /**
     * Lets the user take a photo or pick one from the gallery. The camera writes to {@link #iamgeUri} and
     * returns with request code 9003; a gallery pick returns with 9001 and the picture's Uri as the data.
     * The screen turns the result into a Bitmap and passes it to {@link #getPhonePhoto}.
     *
     * @param cameraOnly open the camera directly instead of asking
     * @param anchor     unused placement hint (the choice is a centred dialog)
     * @param maxCount   how many photos the screen still accepts; nothing opens when it is 0 or less
     */
    public void addPictrues(boolean cameraOnly, View anchor, int maxCount) {
        if (maxCount <= 0) {
            showMessage("图片数量已达上限");
            return;
        }
        if (cameraOnly) {
            openCamera();
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openGallery();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void openCamera() {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        iamgeUri = Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, iamgeUri);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            showMessage("没有可用的相机");
        } catch (RuntimeException e) {
            showMessage("无法打开相机");
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            showMessage("没有可用的相册");
        }
    }

    /** Finishes every open screen of the app, this one included. */
    public void finishAllActivitynew() {
        for (Activity activity : new ArrayList<Activity>(OPEN_ACTIVITIES)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (!isFinishing()) {
            finish();
        }
    }

    /** Receives a photo the user took or picked; screens that upload photos override it. */
    public void getPhonePhoto(Bitmap bitmap) {
    }

    /** Receives a video the user recorded or picked, with its extension (e.g. ".mp4"); screens override it. */
    public void getPhoneVideo(File file, String type) {
    }

    /** Asks for the permissions the app declares in its manifest and does not have yet. */
    public void getRootPermissions() {
        List<String> missing = new ArrayList<String>();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /** Whether the text is acceptable as a password: 6 to 20 characters without spaces. */
    public boolean isPassword(String str) {
        return str != null && str.matches("\\S{6,20}");
    }
}
