/*
 * Shows a one-button notice: a dialog with no title bar and a transparent window background, whose
 * layout holds the message and an OK button that dismisses it. Each call builds and shows a new
 * Dialog.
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

public class DialogHelper {

    public void showNotice(Context context, String message) {
        final Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView; Android refuses them once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_notice);
        TextView tvNotice = (TextView) dialog.findViewById(R.id.tv_notice_message);
        tvNotice.setText(message);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_notice_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
