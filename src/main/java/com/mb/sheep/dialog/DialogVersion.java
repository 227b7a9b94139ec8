/*
 * Shows an update prompt built from a VersionResponse.DataDTO, and on confirmation asks for
 * storage permission, downloads the APK on a worker thread and hands the file to the system
 * installer. The worker thread never touches views. It posts DOWNLOADING, DOWNLOADED or
 * DOWNLOAD_FAILED to mHandler, which toggles the confirm area, close button and Lottie view on the
 * thread that built the dialog. progress, currentProgress and saveFileName are shared between the
 * worker and the handler. A getForceUpdate() value of 1 keeps the close button hidden and disables
 * closing by an outside tap.
 */
package com.mb.sheep.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.mb.sheep.R;
import com.mb.sheep.networds.response.VersionResponse;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.functions.Action1;

public class DialogVersion extends Dialog {
    private LinearLayout llSure;
    private LottieAnimationView lottieAnimationView;
    private Context mContext;
    private VersionResponse.DataDTO versionData;
    /**
     * progress is a whole percentage written by the download thread; currentProgress keeps the
     * previous value so a DOWNLOADING message is sent only when the percentage changes.
     */
    private int progress, currentProgress;
    /**
     * Message codes for mHandler; they are only compared with each other in handleMessage.
     */
    public static final int DOWNLOADING = 11;       //正在下载
    public static final int DOWNLOADED = 12;        //下载完成
    public static final int DOWNLOAD_FAILED = 13;   //下载失败
    private boolean cancelFlag = false;
    /**
     * Holds the bare file name until the first download runs, then the absolute path that
     * installAPK reads back.
     */
    private String saveFileName = "sheep.apk";
    private Button btClose;

    /**
     * versionData must be non-null because init reads it at once, and mContext must be an Activity
     * because the confirm click casts it.
     */
    public DialogVersion(Context mContext, VersionResponse.DataDTO versionData) {
        super(mContext, R.style.myDialog);
        this.mContext = mContext;
        this.versionData = versionData;
        init();
    }

    private void init() {
        // Inflated with no parent; the size comes from the window attributes set below instead.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_version, null);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Clearing the decor padding and using MATCH_PARENT width makes the dialog span the full
        // screen width, with height following the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(v);
        // Any value other than 1 lets an outside tap cancel the dialog; 1 makes the update
        // mandatory.
        setCanceledOnTouchOutside(versionData.getForceUpdate() != 1);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_context = v.findViewById(R.id.tv_context);
        lottieAnimationView = v.findViewById(R.id.lottie);
        llSure = v.findViewById(R.id.ll_sure);
        btClose = v.findViewById(R.id.bt_close);
        if (versionData.getForceUpdate() != 1)
            btClose.setVisibility(View.VISIBLE);
        tv_title.setText(mContext.getResources().getString(R.string.version_title) + " v" + versionData.getVersion());
        tv_context.setText(versionData.getRemark());
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Casting to Activity throws ClassCastException if the dialog was built with
                // another kind of Context.
                RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                // RxPermissions emits one Boolean that is true only when both storage permissions
                // are granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // The views are switched right away, before the worker thread sends
                            // its first message.
                            llSure.setVisibility(View.GONE);
                            lottieAnimationView.setVisibility(View.VISIBLE);
                            downloadAPK();
                        } else {
                            Toast.makeText(mContext, "存储权限禁止,无法升级APP,请开启", Toast.LENGTH_SHORT).show();
                            // On denial this opens this app's page in system settings so the user
                            // can grant storage access by hand.
                            Intent localIntent = new Intent();
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            mContext.startActivity(localIntent);
                        }
                    }
                });
            }
        });

        // 屏蔽返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is swallowed for every dialog, forced or not; other keys return false and
                // are handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so
     * handleMessage runs there and may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    llSure.setVisibility(View.GONE);
                    // Hiding the close button stops the user from dismissing the dialog while a
                    // download is running.
                    btClose.setVisibility(View.GONE);
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADED:
                    // The integer percentage is passed to the Lottie view, and installation starts
                    // on the same message.
                    lottieAnimationView.setProgress(progress);
                    installAPK();
                    break;
                case DOWNLOAD_FAILED:
                    // Restoring the confirm area lets the user retry; a retry goes through the
                    // permission request and downloadAPK again.
                    llSure.setVisibility(View.VISIBLE);
                    lottieAnimationView.setVisibility(View.GONE);
                    if (versionData.getForceUpdate() != 1)
                        btClose.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.version_fail), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载apk
     */
    private void downloadAPK() {
        // Network and file I/O run on a new thread, and every confirm tap starts a separate one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(versionData.getDownloadUrl());
                    //创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    // mkdir creates only the last directory in the path and ignores failure.
                    File file = new File(getSavePath());
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // 重试时路径已拼接过，不再重复拼接
                    if (!saveFileName.startsWith(getSavePath())) {
                        saveFileName = getSavePath() + saveFileName;
                    }
                    File apkFile = new File(saveFileName);
                    // Opening a FileOutputStream truncates any earlier file, so a retry overwrites
                    // a partial download.
                    FileOutputStream fos = new FileOutputStream(apkFile);

                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while (!cancelFlag) {
                        int numread = is.read(buffer);
                        count += numread;
                        // 计算进度条的当前位置
                        progress = (int) (((float) count / length) * 100);

                        // 更新进度条
                        if (currentProgress != progress) {
                            mHandler.sendEmptyMessage(DOWNLOADING);
                        }
                        currentProgress = progress;
                        // 下载完成通知安装
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOADED);
                            break;
                        }
                        fos.write(buffer, 0, numread);
                    }
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    // Any exception, such as a bad URL or an I/O error, resets the dialog through
                    // DOWNLOAD_FAILED.
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Both branches end the path with "/", so the file name can be appended directly.
     */
    private String getSavePath() {
        String path;
        // The comparison is strictly greater than Q, so API 29 still uses the shared storage root
        // and only later versions use the app-specific external files directory.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            path = mContext.getExternalFilesDir(null).getAbsolutePath() + "/";
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/";
        }
        return path;
    }


    /**
     * 下载完成后自动安装
     */
    private void installAPK() {
        // saveFileName already holds the absolute path set during the download.
        File apkFile = new File(saveFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!apkFile.exists()) {
            apkFile.mkdir();
        }
        // From Android N on, file URIs passed to other apps are blocked, so a FileProvider content
        // URI with a read grant is used; its authority is the package name plus ".fileprovider".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setFlags replaces every flag, so the read grant has to be added after it; the
            // reverse order would drop the grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            //执行的数据类型
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
