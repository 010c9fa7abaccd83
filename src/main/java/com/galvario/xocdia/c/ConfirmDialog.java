/*
 * Wraps one Android Dialog that shows a notice text with Cancel and OK buttons and passes each
 * click on to the ConfirmCallback given at construction. The Dialog is created once in the
 * constructor. Each call to show builds the title-less content on a transparent background, and
 * hide dismisses it. Neither button dismisses the dialog, so the callback or the caller has to
 * call hide.
 */
package com.galvario.xocdia.c;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.casino.xocdia.R;

import com.galvario.xocdia.b.ConfirmCallback;

public class ConfirmDialog {
    private Context mContext;

    private Dialog dialog;

    private TextView tvNotice;

    private Button btnCancel;

    private Button btnOk;

    private ConfirmCallback confirmCallback;


    /**
     * The callback is kept as given and only called from the button listeners, so a null callback
     * fails only when a button is clicked.
     */
    public ConfirmDialog(Context context, ConfirmCallback callback) {
        this.mContext = context;
        this.confirmCallback = callback;
        dialog = new Dialog(mContext);
    }

    public void hide() {
        dialog.dismiss();
    }

    public void show(String notice) {
        // Window features must be requested before setContentView, so this call has to stay first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm);
        tvNotice = (TextView) dialog.findViewById(R.id.tv_notice);
        tvNotice.setText(notice);
        btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCallback.no();
            }
        });
        btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCallback.yes();
            }
        });
        dialog.show();
    }
}
