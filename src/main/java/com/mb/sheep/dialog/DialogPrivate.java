/*
 * Full-screen dialog that shows one web page. The URL given to the constructor is loaded into the
 * layout's WebView as soon as the dialog is built, and the close button dismisses it. Unlike the
 * feedback and age dialogs, it does not turn on cancel by outside touch.
 */
package com.mb.sheep.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mb.sheep.R;

/**
 * 协议弹窗：在 WebView 中打开脚本传来的页面地址
 */
public class DialogPrivate extends Dialog {
    private Context mContext;
    private String url;

    public DialogPrivate(Context mContext, String url) {
        super(mContext, R.style.myDialog);
        this.mContext = mContext;
        this.url = url;
        init();
    }

    private void init() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_private, null);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setContentView(v);
        WebView webView = v.findViewById(R.id.web_view);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        Button btClose = v.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
