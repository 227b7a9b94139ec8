/*
 * Sets up process-wide state when the app starts. It keeps the Application in a static instance
 * that the static helpers dereference, creates and registers the WeChat API object held in mWXApi,
 * and starts the ad SDK, whose asynchronous answer lands in isInitAd.
 */
package com.mb.sheep;

import android.app.Application;

import com.mb.adsdk.interfaces.MbWatchManListener;
import com.mb.adsdk.tools.MbOther;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The manifest's application: registers the WeChat API and starts the ad SDK. AppActivity polls
 * isInitAd before it loads any ad.
 */
public class SheetApplication extends Application {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI mWXApi;
    public static boolean isInitAd = false;
    private static SheetApplication instance;

    public static SheetApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mWXApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        mWXApi.registerApp(WECHAT_APP_ID);
        // Cleared before init so readers see false until the SDK's listener reports a result.
        isInitAd = false;
        MbOther.init(this, new MbWatchManListener() {
            @Override
            public void result(Boolean aBoolean) {
                isInitAd = aBoolean;
            }
        });
    }
}
