/*
 * Shows centred custom toasts through ToastUtils. Each call inflates the shared d_toast_customs
 * layout and sets only its icon, which is the one thing that differs between the OK and "other"
 * variants.
 */
package com.example.sqmobile.tuisong;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.example.sqmobile.R;
import com.hjq.toast.ToastUtils;

public class ToastHelper {

    /**
     * Private so the class is used only through its static methods.
     */
    private  ToastHelper() {

    }

    public static void showOk(Context context,String msg){
        // Inflated with a null parent because the toast, not a view group, hosts it.
        View view = LayoutInflater.from(context).inflate(R.layout.d_toast_customs, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.d_ic_toast_ok));
        // View and gravity are set on ToastUtils statically before show, so each call applies them
        // again.
        ToastUtils.setView(view);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.show(msg);
    }

    /**
     * Same steps as showOk, with the other drawable.
     */
    public static void showOther(Context context,String msg){
        View view = LayoutInflater.from(context).inflate(R.layout.d_toast_customs, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.d_ic_toast_other));
        ToastUtils.setView(view);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.show(msg);
    }

}
