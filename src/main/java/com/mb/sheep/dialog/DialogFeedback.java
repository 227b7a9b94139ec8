/*
 * Feedback dialog. The submit button refuses empty text, then submit posts the content to the
 * server's feedback/add path, with headers built from the saved token. OkHttp answers on a worker
 * thread, so every reaction is posted to the main-thread mHandler. There the server's msg is shown
 * as a Toast, and the dialog closes only when code is 200. A failed request shows a fixed failure
 * text and leaves the dialog open for another try.
 */
package com.mb.sheep.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mb.sheep.R;
import com.mb.sheep.networds.VideoHeader;
import com.mb.sheep.utils.SpfUtils;
import com.mb.sheep.utils.ToolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 投诉反馈：内容以签名的 POST 发往公司服务器，服务器的回复以 Toast 显示
 */
public class DialogFeedback extends Dialog {
    private Context mContext;
    private EditText etContent;
    /**
     * Bound to the main looper because OkHttp callbacks run on its worker threads, while Toast and
     * dismiss must run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public DialogFeedback(Context mContext) {
        super(mContext, R.style.myDialog);
        this.mContext = mContext;
        init();
    }

    private void init() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_feedback, null);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Clearing the decor padding together with a MATCH_PARENT width lets the layout span the
        // whole screen width, while the height follows the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(v);
        setCanceledOnTouchOutside(true);
        etContent = v.findViewById(R.id.et_content);
        Button btSubmit = v.findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so input of only spaces counts as empty: "   " shows feedback_empty and
                // sends nothing.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                submit(content);
            }
        });
    }

    private void submit(String content) {
        Map<String, String> param = new HashMap<>();
        param.put("content", content);
        // The saved token and param go to VideoHeader, whose map becomes the request headers; the
        // body is built separately from param alone.
        VideoHeader<Map<String, String>> videoHeader = new VideoHeader<>(SpfUtils.getStringSpf("token"), param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), VideoHeader.getGson(param));
        Request request = new Request.Builder().url(ToolUtils.getBaseUrl() + "feedback/add")
                .headers(ToolUtils.SetHeaders(videoHeader.getHashMap())).post(body).build();
        // A fresh client for each submit, with a 10-second connect timeout and no retry on
        // connection failure, so a failed connect reaches onFailure instead of being tried again.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Gson turns every JSON number into a Double when the target is Map, so code 200
                // arrives as 200.0 and must be compared with Double.valueOf(200); an Integer would
                // never be equal.
                final Map result = new Gson().fromJson(response.body().string(), Map.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, String.valueOf(result.get("msg")), Toast.LENGTH_SHORT).show();
                        if (Double.valueOf(200).equals(result.get("code"))) {
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
