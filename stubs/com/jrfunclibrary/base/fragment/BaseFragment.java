// Replacement for the maker's functional base library (BaseFragment), written from this project's callers.
package com.jrfunclibrary.base.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jrfunclibrary.base.view.BaseView;
import com.jruilibrary.widget.IOSAlertDialog;

/**
 * Base of the app's tab fragments: toasts, a busy dialog and a confirm dialog. Calls made while the
 * fragment is not attached to an activity are ignored.
 */
public class BaseFragment extends Fragment implements BaseView {

    private ProgressDialog progressDialog;

    @Override
    public void showMessage(String message) {
        Context context = getActivity();
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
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

    /** A tab has nothing to go back to; does nothing here. */
    @Override
    public void backAction(Object action) {
    }

    /** Hook for fragments that show a loaded detail object; does nothing here. */
    @Override
    public void getDetails(Object result) {
    }

    /** A confirm dialog; the negative button is shown only when its text is not empty. */
    public void showAlertDialog(String title, String msg, String okText, View.OnClickListener ok,
                                String cancelText, View.OnClickListener cancel) {
        if (getActivity() == null) {
            return;
        }
        IOSAlertDialog dialog = new IOSAlertDialog(getActivity()).builder()
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton(okText, ok);
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setNegativeButton(cancelText, cancel);
        }
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        closeProgress();
        super.onDestroyView();
    }
}
