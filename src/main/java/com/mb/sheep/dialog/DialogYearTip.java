/*
 * Shows the notice inflated from dialog_year_tip at full screen width. It holds no state beyond
 * the context used for inflating, and is closed by its button or by a touch outside.
 */
package com.mb.sheep.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mb.sheep.R;

/**
 * 适龄提示
 */
public class DialogYearTip extends Dialog {
    private Context mContext;

    public DialogYearTip(Context mContext) {
        super(mContext, R.style.myDialog);
        this.mContext = mContext;
        init();
    }

    private void init() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_year_tip, null);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(v);
        // An outside touch dismisses the notice too, so bt_close is not the only exit.
        setCanceledOnTouchOutside(true);
        Button btClose = v.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
