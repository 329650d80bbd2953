/*
 * Shows a transparent-themed loading dialog with a back text and a close icon. The back text only
 * notifies the listener, while the close icon dismisses the dialog. The system back key cancels
 * it, but touches outside it do not.
 */
package cn.jiguang.vaas.content.relate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.jiguang.vaas.content.R;

public class LoadingDialog extends Dialog {

    /**
     * May be null; a back-text tap is then ignored.
     */
    BackClickListener listener;

    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogTransparent);
    }

    public void setListener(BackClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jg_relate_loading);

        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // This does not dismiss the dialog; closing it is left to the listener.
                    listener.onBackClick(view);
                }
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface BackClickListener {
        void onBackClick(View view);
    }
}
