/*
 * Hosts the Cocos game screen and answers named script events from the game with native work:
 * login, ads, sharing, store pages, clipboard, vibration, language and withdrawals. onCreate lays
 * a full-screen splash view and two bottom-aligned ad containers over the game, registers the
 * account and anti-addiction listeners, and starts the version check and the Vivo login. The
 * script events registered in initUI parse their JSON argument with Gson, mostly do their work on
 * the UI thread, and reply through dispatchEventToScript; the WeChat auth code arrives separately
 * through the EventBus subscriber. The version reply decides whether ads run: if they are enabled,
 * the activity waits for ad init and shows a splash ad before checking for a newer version, and
 * otherwise it checks at once. Values saved in preferences under token, userId, openId and
 * language link these steps.
 */
package com.cocos.game;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;
import com.google.gson.Gson;
import com.mb.adsdk.antienums.AntiLoginEnum;
import com.mb.adsdk.interfaces.MbBannerListener;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.interfaces.MbWatchManListener;
import com.mb.adsdk.tools.DeviceUtils;
import com.mb.adsdk.tools.MbBanner;
import com.mb.adsdk.tools.MbFlow;
import com.mb.adsdk.tools.MbInsert;
import com.mb.adsdk.tools.MbInspire;
import com.mb.adsdk.tools.MbOther;
import com.mb.adsdk.tools.MbSplash;
import com.mb.adsdk.tools.MbVolcano;
import com.mb.sheep.R;
import com.mb.sheep.SheetApplication;
import com.mb.sheep.dialog.DialogFeedback;
import com.mb.sheep.dialog.DialogPrivate;
import com.mb.sheep.dialog.DialogVersion;
import com.mb.sheep.dialog.DialogYearTip;
import com.mb.sheep.networds.VideoHeader;
import com.mb.sheep.networds.request.TokenRequest;
import com.mb.sheep.networds.response.AdResponse;
import com.mb.sheep.networds.response.UserResponse;
import com.mb.sheep.networds.response.VersionResponse;
import com.mb.sheep.utils.SpfUtils;
import com.mb.sheep.utils.ToolUtils;
import com.mb.sheep.ysdkapi.YSDKDemoApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.ysdk.api.YSDKApi;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppActivity extends CocosActivity {

    /**
     * Set to this in onCreate; the inner listeners use it as their context, and UserLoginCallback
     * reads it through its stored activity reference.
     */
    Activity activity;
    /**
     * Assigned in initUI from the shared JsbBridgeWrapper; every reply to the script goes through
     * it, including the EventBus login code and ad results.
     */
    private JsbBridgeWrapper jsbBridgeWrapper;
    private Gson gson = new Gson();
    /**
     * Bound to the main looper so OkHttp callbacks, which run on a background thread, can post
     * view and dialog work back to the UI thread; loadSettingInfo also uses it for its delayed
     * retry.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Vibrator vibrator;
    /**
     * Both containers sit at the bottom of the screen, and each holds at most one ad view because
     * every load clears it with removeAllViews before adding.
     */
    private FrameLayout bannerAdLayout, flowAdLayout;
    /**
     * Each ad type has two flags. bannerShow and flowShow record whether the script last asked to
     * show (any show value but 2) or to hide. bannerAdShow and flowAdShow record whether the
     * current ad has reached onAdShow. A show request reuses an ad that has already been shown and
     * loads a new one otherwise.
     */
    private boolean bannerShow = false, flowShow = false, bannerAdShow = false, flowAdShow = false;
    private View loadView,splashInflate;
    private AlertDialog loadDialog;
    private LottieAnimationView lottieAnimationView;
    private FrameLayout flFlashAd;
    private VersionResponse versionResponse;
    private MbSplash mbSplash;
    private MbInsert mbInsert;
    private MbInspire mbInspire;
    /**
     * Reward state of the current rewarded ad: 2 means no reward yet and 1 means rewarded.
     * showInspireAd resets it to 2 before each ad, and onAdDismiss reports only while it is still
     * 2.
     */
    private int adIngotResult = 2;

    /**
     * wxTitle and wxDes are paired by index: the share handler draws one index from wxDes.length
     * and reads both arrays with it, so both must keep the same length, now 7.
     */
    private String[] wxTitle={"消方块红包极速版","消方块第二关","1+1 = 2","消方块红包极速版","走起消方块路线","撸红包","消方块第一关"};
    private String[] wxDes={"一切都会过去的，除了消方块第二关。","老公突然回家了，还好我把男朋友藏在了消方块第二关下面才没有被发现。","消方块这个游戏，就好像第一个关刚教会你1+1，第二关直接就开始让你考研。","消方块第二关好像藏在了瑜伽裤里面。","我们之间的关系好像消方块的第一关，差一点就差一点只差那么一点点就可以通关，我们呢，也只差一点点 就可以走同一条路。","孟婆：小伙子，你这都第七碗了，是什么让你这么忘不掉啊？ 我：消方块第二关","消方块起码第一关我可以过 你的感情我连第一关都过不了"};

    /**
     * Set to true only in UserLoginCallback, when the account login returns ret 0; until then a
     * loginWechat event restarts the Vivo login instead of asking WeChat for auth.
     */
    boolean  isVivoLogin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Needed for the getCode subscriber. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        SDKWrapper.shared().init(activity);
        // Inflated with no parent and added by addContentView at full size, so it hides the game
        // view until set to GONE; flFlashAd inside it is where the splash ad is drawn.
        splashInflate = getLayoutInflater().inflate(R.layout.flash_loading, null);
        flFlashAd = splashInflate.findViewById(R.id.fl_flash_ad);
        splashInflate.findViewById(R.id.iv_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogYearTip(AppActivity.this).show();
            }
        });
        addContentView(splashInflate,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
        // The banner and flow containers are added after the splash, so they draw above it. Both
        // use bottom gravity, so they share the same strip, and the flow container, added last,
        // draws over the banner.
        bannerAdLayout=new FrameLayout(this);
        FrameLayout.LayoutParams bannerFp =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerFp.gravity = Gravity.BOTTOM;
        addContentView(bannerAdLayout,bannerFp);
        flowAdLayout =new FrameLayout(this);
        FrameLayout.LayoutParams flowFp =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        flowFp.gravity = Gravity.BOTTOM;
        addContentView(flowAdLayout,flowFp);
        initUI();
        // The static activity reference is set before the listeners are attached, so it is already
        // in place when AntiAddictCallback passes results to YSDKDemoApi.executeInstruction.
        YSDKDemoApi.sActivity = this;
        YSDKApi.setUserListener(new UserLoginCallback(this));
        YSDKApi.setAntiAddictListener(new AntiAddictCallback(this));
        // Starts the asynchronous version request; its reply, handled on the main thread, chooses
        // between the ad path and a plain version check.
        getVersion();
        // The Vivo account callback is registered before login is called, so the login result has
        // a listener when it arrives.
        jumpLogin();
        VivoUnionSDK.login(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ToolUtils.changeLanguage before the activity is created, so
        // resources are resolved through the context it returns.
        super.attachBaseContext(ToolUtils.changeLanguage(newBase));
    }

    private void initUI() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        jsbBridgeWrapper = JsbBridgeWrapper.getInstance();
        // 微信登录
        jsbBridgeWrapper.addScriptEventListener("loginWechat", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Before the account login succeeds, this event reruns VivoUnionSDK.login,
                        // and the callback set in jumpLogin then asks for WeChat auth. After it
                        // succeeds, WeChat auth is requested directly, or a toast appears if
                        // WeChat is missing.
                        if(isVivoLogin){
                            if (ToolUtils.isWeixinAvilible(activity)) {
                                SendAuth.Req req = new SendAuth.Req();
                                // snsapi_userinfo asks for profile access, and the state value
                                // login is sent back with the auth result.
                                req.scope = "snsapi_userinfo";
                                req.state = "login";
                                SheetApplication.mWXApi.sendReq(req);
                            } else {
                                Toast.makeText(activity, "请安装微信", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            VivoUnionSDK.login(AppActivity.this);
                        }

                    }
                });
            }
        });
        // 保存用户信息
        jsbBridgeWrapper.addScriptEventListener("saveUserInfo", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                // Runs on the bridge's calling thread. The JSON must carry token and userInfo with
                // id and weixinOpenid, which are saved as token, userId and openId and read later
                // by loadConfig, the ad loaders and applyWithdraw. Only the SDK registration calls
                // are moved to the UI thread.
                UserResponse userResponse = gson.fromJson(arg, UserResponse.class);
                SpfUtils.putStringSpf("token", userResponse.getToken());
                SpfUtils.putStringSpf("userId", userResponse.getUserInfo().getId());
                SpfUtils.putStringSpf("openId", userResponse.getUserInfo().getWeixinOpenid());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MbOther.MbRegister(activity, userResponse.getUserInfo().getId());
                        MbVolcano.getInstance().LoginDevice(activity, AntiLoginEnum.Wechat.getCode(), userResponse.getUserInfo().getWeixinOpenid(), null);
                    }
                });
            }
        });

        // 广告插屏加载
        jsbBridgeWrapper.addScriptEventListener("adInsert", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Gson turns the argument into an untyped map; adCode is cast to String,
                        // so it must arrive as a JSON string.
                        Map adMap = gson.fromJson(arg, Map.class);
                        String adCode = (String) adMap.get("adCode");
                        showInsertAd(adCode);
                    }
                });

            }
        });

        // 激励广告
        jsbBridgeWrapper.addScriptEventListener("adRevoke", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                System.out.println("111111:" + arg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsed on the UI thread. In an untyped Gson map every JSON number
                        // becomes a Double, which is why showInspireAd rebuilds the id through
                        // BigDecimal.
                        Map adMap = gson.fromJson(arg, Map.class);
                        showInspireAd(adMap);
                    }
                });
            }
        });


        // 给好评
        jsbBridgeWrapper.addScriptEventListener("fiveStar", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // options is an ordered list of store package ids and ext is a fallback
                        // link. With options [a, b] where only b is installed, b opens this app's
                        // details page and ext is ignored. With none installed or an empty list,
                        // ext opens if it is not empty, and otherwise nothing happens.
                        boolean storeOpened = false;
                        Map map = gson.fromJson(arg, Map.class);
                        List<String> list = (List<String>) map.get("options");
                        String ext = (String) map.get("ext");
                        if (list != null && !list.isEmpty()) {
                            // 用第一个已安装的应用市场打开本应用详情页
                            for (String packageId : list) {
                                if (ToolUtils.isPackageExist(packageId)) {
                                    storeOpened = true;
                                    Uri uri = Uri.parse("market://details?id=" + SheetApplication.getInstance().getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setPackage(packageId);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                    break;
                                }
                            }
                        }

                        if (!storeOpened && !TextUtils.isEmpty(ext)) {
                            Uri uri = Uri.parse(ext);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        });

        // 弹窗
        jsbBridgeWrapper.addScriptEventListener("processWin", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DialogPrivate(activity, arg).show();
                    }
                });
            }
        });

        // 初始化信息
        jsbBridgeWrapper.addScriptEventListener("loadConfig", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the init parameters from fixed ids, the app version, device
                        // details, saved preferences and the locale, then returns them to the
                        // script as the initParams event.
                        TokenRequest tokenRequest =new TokenRequest();
                        tokenRequest.setAppId("YOUR_APP_ID");
                        tokenRequest.setChannelId("455416181625589768");
                        tokenRequest.setVersion(ToolUtils.getAppVersion(false));
                        tokenRequest.setPrivateKey("YOUR_PRIVATE_KEY");
                        tokenRequest.setBaseUrl(ToolUtils.getBaseUrl());
                        tokenRequest.setModel(Build.MODEL);
                        tokenRequest.setDeviceBrand(Build.BRAND);
                        tokenRequest.setAdChannelId("427539440181841920");
                        tokenRequest.setAdChannelName("vivo");
                        // A saved language wins; otherwise the system locale decides. Country TW
                        // or HK gives tw, and any language other than zh or en falls back to en.
                        // For example, zh_HK gives tw, zh_CN gives zh and fr_FR gives en.
                        String language = SpfUtils.getStringSpf("language");
                        if(!TextUtils.isEmpty(language)){
                            tokenRequest.setLang(language);
                        }else{
                            Locale locale = getResources().getConfiguration().locale;
                            String lang = locale.getLanguage();
                            if(locale.getCountry().equals("TW") || locale.getCountry().equals("HK")){
                                lang ="tw";
                            }
                            if(!lang.equals("zh") && !lang.equals("en") && !lang.equals("tw")){
                                lang ="en";
                            }
                            tokenRequest.setLang(lang);
                        }
                        tokenRequest.setMac(DeviceUtils.getMac(activity));
                        tokenRequest.setOaid(SpfUtils.getStringSpf("oaid"));

                        // The IMEI is set only when DeviceUtils returns a non-empty value;
                        // otherwise the request keeps whatever default TokenRequest has.
                        if(!TextUtils.isEmpty(DeviceUtils.getImei(AppActivity.this))){
                            tokenRequest.setImei(DeviceUtils.getImei(AppActivity.this));
                        }
                        tokenRequest.setAid(SpfUtils.getStringSpf("aid"));
                        tokenRequest.setDeviceId(DeviceUtils.getAndroidID(AppActivity.this));
                        // The token is added only when one is saved, so after logout clears it the
                        // next initParams carries no token from this step.
                        String token = SpfUtils.getStringSpf("token");
                        if(!TextUtils.isEmpty(token)){
                            tokenRequest.setToken(token);
                        }

                        String tokenRequestJson = gson.toJson(tokenRequest);
                        jsbBridgeWrapper.dispatchEventToScript("initParams",tokenRequestJson);
                    }
                });
            }
        });

        // 隐藏闪屏
        jsbBridgeWrapper.addScriptEventListener("hideSplash", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the splash ad has shown, isLoadAd stays true and this request is
                        // ignored; the splash is then hidden by the ad's dismiss or error
                        // callback.
                        if(!isLoadAd){
                            splashInflate.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Toast提示
        jsbBridgeWrapper.addScriptEventListener("showToast", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, arg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // 登出
        jsbBridgeWrapper.addScriptEventListener("logout", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String s) {
                // The token is cleared before the exit dialog opens, so it stays cleared even if
                // the user cancels and keeps playing.
                SpfUtils.clearString("token");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       exitGame();
                    }
                });
            }
        });

        // 短震
        jsbBridgeWrapper.addScriptEventListener("vibrateShort", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // In an Android vibration pattern the first value is the delay and the
                        // second the on time, both in milliseconds. A repeat of -1 plays it once,
                        // so this waits 50 ms and then vibrates for 50 ms.
                        long[] pattern = {50, 50};
                        vibrator.vibrate(pattern, -1);
                    }
                });
            }
        });

        // 投诉
        jsbBridgeWrapper.addScriptEventListener("complain", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DialogFeedback(activity).show();
                    }
                });
            }
        });

        // 版本更新
        jsbBridgeWrapper.addScriptEventListener("updateVersion", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 2 marks a user request, so a toast confirms the app is current; the
                        // automatic checks pass 0 and stay silent in that case.
                        getLastVersion(2);
                    }
                });
            }
        });

        // 拷贝粘贴板
        jsbBridgeWrapper.addScriptEventListener("copy", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText(arg);
                    }
                });
            }
        });

        // 分享
        jsbBridgeWrapper.addScriptEventListener("shareToWechat", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = "http://www.company.example/index.html";
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        int position = new Random().nextInt(wxDes.length);
                        msg.title = wxTitle[position];
                        msg.description = wxDes[position];
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        msg.thumbData = ToolUtils.bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // WXSceneSession sends the link to a chat rather than to the moments feed.
                        req.scene =  SendMessageToWX.Req.WXSceneSession;
                        SheetApplication.mWXApi.sendReq(req);
                    }
                });
            }
        });

        // 广告——Banner
        jsbBridgeWrapper.addScriptEventListener("adBanner", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdResponse adResponse = gson.fromJson(arg, AdResponse.class);
                        // A show value of 2 hides the banner; any other value shows it, reusing
                        // the banner already on screen when bannerAdShow is true and loading a new
                        // one otherwise. Because bannerShow is set before the load, a hide that
                        // arrives mid-load still keeps the loaded view hidden.
                        if(adResponse.getShow()==2){
                            bannerShow = false;
                            bannerAdLayout.setVisibility(View.GONE);
                        }else{
                            bannerShow = true;
                            if(bannerAdShow){
                                bannerAdLayout.setVisibility(View.VISIBLE);
                            }else{
                                showBannerAd(adResponse.getAdCode());
                            }
                        }
                    }
                });
            }
        });

        // 广告——信息流
        jsbBridgeWrapper.addScriptEventListener("adInformationFlow", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdResponse adResponse = gson.fromJson(arg, AdResponse.class);
                        // Same rule as the banner: a show value of 2 hides the flow container, and
                        // any other value reuses a flow ad that has already been shown or loads a
                        // new one.
                        if(adResponse.getShow()==2){
                            flowShow = false;
                            flowAdLayout.setVisibility(View.GONE);
                        }else{
                            flowShow = true;
                            if(flowAdShow){
                                flowAdLayout.setVisibility(View.VISIBLE);
                            }else{
                                showFlowAd(adResponse.getAdCode());
                            }
                        }

                    }
                });
            }
        });

        // 切换语言
        jsbBridgeWrapper.addScriptEventListener("changeLang", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                // Runs on the calling thread and saves the code first, so the next loadConfig
                // sends it. The current resources are then switched: tw maps to Locale.TAIWAN, zh
                // to Locale.CHINESE, and anything else, including an unknown code, to
                // Locale.ENGLISH.
                SpfUtils.putStringSpf("language", arg);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                Configuration conf = getResources().getConfiguration();
                if(arg.equals("tw")){
                    conf.setLocale(Locale.TAIWAN);
                }else if(arg.equals("zh")){
                    conf.setLocale(Locale.CHINESE);
                }else{
                    conf.setLocale(Locale.ENGLISH);
                }
                // updateConfiguration changes the resources used from now on; views already
                // showing text keep it until they are reloaded.
                getResources().updateConfiguration(conf, dm);
            }
        });

        // 提现
        jsbBridgeWrapper.addScriptEventListener("applyWithdraw", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The argument is a decimal amount, multiplied by 100 and set to scale 0
                        // without rounding. 1.5 gives 150.0 and then 150. 0.005 gives 0.500, and
                        // setScale(0) throws ArithmeticException because a fraction would be lost.
                        BigDecimal bigDecimal =  new BigDecimal(arg);
                        BigDecimal res = bigDecimal.multiply(new BigDecimal(100));
                        String cents = res.setScale(0).toString();
                        String openId = SpfUtils.getStringSpf("openId");

                        MbVolcano.getInstance().withdrawDevice(activity, AntiLoginEnum.Wechat.getCode(), openId, cents, new MbWatchManListener() {
                            @Override
                            public void result(Boolean aBoolean) {
                                // withdraw is sent to the script whatever the Boolean result, with
                                // no payload, so the result value itself does not reach the
                                // script.
                                jsbBridgeWrapper.dispatchEventToScript("withdraw");
                            }
                        });
                    }
                });
            }
        });
    }

    //获取最新版本
    private void getLastVersion(int code) {
        // A fresh client is built per call, with a 10-second connect timeout and no retry on
        // connection failure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();
        Map<String, String> param = new HashMap<>();
        VideoHeader<String> videoHeader = new VideoHeader(param);//拿到头部参数
        Headers headers = ToolUtils.SetHeaders(videoHeader.getHashMap());
        Request request = new Request.Builder().url(ToolUtils.getBaseUrl() + "config/getLatestVersion").headers(headers).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on OkHttp's background thread; only the dialog or
                // toast is posted to the main thread.
                String json = response.body().string();
                final VersionResponse latestVersion = gson.fromJson(json, VersionResponse.class);
                final String version = ToolUtils.getAppVersion(false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An update is offered when code is 200, data is present and its version
                        // string differs from the installed one by plain equality, so any
                        // difference, older or newer, opens the dialog.
                        if(latestVersion.getCode() == 200 && latestVersion.getData()!=null && !version.equals(latestVersion.getData().getVersion())){
                            new DialogVersion(activity,latestVersion.getData()).show();
                        }else{
                            if(code==2){
                                Toast.makeText(AppActivity.this,getResources().getString(R.string.version_tip),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void getVersion() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();
        Map<String, String> param = new HashMap<>();
        VideoHeader<String> videoHeader = new VideoHeader(param);//拿到头部参数
        Headers headers = ToolUtils.SetHeaders(videoHeader.getHashMap());
        Request request = new Request.Builder().url(ToolUtils.getBaseUrl() + "config/getVersion").headers(headers).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Parsed on the main thread and kept in versionResponse. isAd 1 leads to
                        // the splash ad, whose dismiss or error callback runs the silent
                        // latest-version check; any other reply goes to that check straight away.
                        versionResponse = gson.fromJson(json, VersionResponse.class);
                        if(versionResponse.getCode()==200 && versionResponse.getData()!=null && versionResponse.getData().getIsAd()==1){//是否开启广告
                            loadSettingInfo();
                        }else{
                            getLastVersion(0);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override forwards to SDKWrapper. Pause and resume forward after the
        // superclass call, while back, configuration, state saving and start forward before it.
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus is unregistered before the task-root check, so it is released whether or not
        // the rest of the teardown runs.
        EventBus.getDefault().unregister(this);
        // When this activity is not the task root, the splash teardown and SDKWrapper.onDestroy
        // are skipped.
        if (!isTaskRoot()) {
            return;
        }
        if(mbSplash!=null){
            mbSplash.isDestroy();
        }
        SDKWrapper.shared().onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and opens the Vivo exit dialog; returning true keeps
        // super.onKeyDown from running its own back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void jumpLogin() {
        // Registered once from onCreate. Every successful Vivo account login ignores the returned
        // account values and at once asks WeChat for auth, or shows a toast when WeChat is
        // missing; logout and cancel do nothing.
        VivoUnionSDK.registerAccountCallback(this, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String s, String s1, String s2) {
                if (ToolUtils.isWeixinAvilible(activity)) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "login";
                    SheetApplication.mWXApi.sendReq(req);
                } else {
                    Toast.makeText(activity, "请安装微信", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {

            }

            @Override
            public void onVivoAccountLoginCancel() {

            }
        });
    }

    private void loadSettingInfo() {
        // Polls every 600 ms on the main thread until SheetApplication.isInitAd is true, with no
        // limit. If init finishes at 1.5 s, the checks at 0, 600 and 1200 ms repost, and the one
        // at 1800 ms goes on.
        if (!SheetApplication.isInitAd) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSettingInfo();
                }
            }, 600);
            return;
        }
        // The device registration result is ignored, and the splash load starts without waiting
        // for it.
        MbVolcano.getInstance().RegisterDevice(this, new MbWatchManListener() {
            @Override
            public void result(Boolean aBoolean) {

            }
        });


        loadFlash();
    }

    /**
     * Set to true in the splash ad's onAdShow and never reset in this class; hideSplash checks it
     * so the game cannot remove the splash while the ad is on it.
     */
    private boolean isLoadAd = false;
    /*
      加载开屏广告
     */
    private void loadFlash() {
        String userId = SpfUtils.getStringSpf("userId");
        // The splash ad is drawn into flFlashAd at the full screen size, with the saved userId.
        mbSplash = new MbSplash(this, "520995512007135232", userId, flFlashAd, ToolUtils.getScreenWidth(false), ToolUtils.getScreenHeight(false), new MbSplashListener() {

            @Override
            public void onAdError(int i, String s) {
                // Error and dismiss both end the splash the same way: hide it, then run the silent
                // latest-version check.
                splashInflate.setVisibility(View.GONE);
                getLastVersion(0);
            }

            @Override
            public void onAdDismiss() {
                splashInflate.setVisibility(View.GONE);
                getLastVersion(0);
            }

            @Override
            public void onAdLoad() {
                splashInflate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShow() {
                isLoadAd = true;
            }
        });
    }

    /*
     显示插屏广告
     */
    private void showInsertAd(String adCode) {
        String userId = SpfUtils.getStringSpf("userId");
        System.out.println("广告插屏加载");

        // Each call stores a new MbInsert in the mbInsert field, and the ad is shown from
        // onAdCache as soon as it is cached; errors are only printed.
        mbInsert = new MbInsert(this, adCode, userId, new MbInsertListener() {
            @Override
            public void onAdError(int i, String s, int i1) {
                System.out.println("广告插屏错误" + s + "," + i);
            }

            @Override
            public void onAdCache() {
                System.out.println("插屏显示");
                mbInsert.showInsert();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDismiss() {
            }
        });
    }

    /*
     显示激励广告
     */
    private void showInspireAd(Map adMap) {
        String userId = SpfUtils.getStringSpf("userId");
        // The blocking loading dialog stays up until the ad shows, fails or is dismissed;
        // dismissLoadingDialog tolerates repeat calls.
        showLoadingDialog();
        String adCode = (String) adMap.get("adCode");
        // The code value is kept under the name minute and sent twice: in the extra map and as its
        // own argument.
        String minute = (String) adMap.get("code");

        String adIngot = "1";
        // id defaults to 1. When present it arrives as a Double from Gson, so 5 becomes the string
        // 5.0, and BigDecimal with setScale(0) turns it back into 5. A fractional id such as 5.5
        // makes setScale throw.
        if (adMap.get("id") != null) {
            adIngot = new BigDecimal(String.valueOf(adMap.get("id"))).setScale(0).toString();
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", minute);
        map.put("channelId", "455416181625589768");
        map.put("version", ToolUtils.getAppVersion(false));
        // Reset before every ad so a reward from the previous ad does not stop this ad's dismiss
        // report.
        adIngotResult = 2;
        mbInspire = new MbInspire(this, adCode, userId, map, adIngot, minute, new MbInspireListener() {
            @Override
            public void onAdError(int i, String s, int i1) {
                dismissLoadingDialog();
                System.out.println("body激励视频：" + i + ":" + s);
                Toast.makeText(activity, getResources().getString(R.string.inspire_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdCache() {
                mbInspire.showInspire();
            }

            @Override
            public void onAdShow() {
                dismissLoadingDialog();
            }

            @Override
            public void onAdReward(String s, int i) {
                // adMap is the script's own request map, so the reply echoes every field sent,
                // plus adIngot set to the callback's int and adIngotResult 1.
                adIngotResult = 1;
                adMap.put("adIngot", i);
                adMap.put("adIngotResult", adIngotResult);
                String args = gson.toJson(adMap);
                jsbBridgeWrapper.dispatchEventToScript("adResult", args);

            }

            @Override
            public void onAdDismiss() {
                dismissLoadingDialog();
                // Dismiss reports 2 only when no reward came first. An ad that is rewarded and
                // then closed yields one adResult, an unrewarded close yields one with 2, and an
                // error yields none.
                if (adIngotResult == 2) {
                    adMap.put("adIngotResult", adIngotResult);
                    String args = gson.toJson(adMap);
                    jsbBridgeWrapper.dispatchEventToScript("adResult", args);
                }
            }
        });
    }

    /*
     显示Banner广告
     */
    private void showBannerAd(String adCode) {
        // bannerAdShow is false while a new banner loads, so a show request in that window starts
        // another load.
        bannerAdShow = false;
        String userId = SpfUtils.getStringSpf("userId");
        new MbBanner(this, adCode, userId, ToolUtils.getScreenWidth(true), new MbBannerListener() {
            @Override
            public void onAdError(int i, String s) {
                System.out.println("bannner广告错误" + s + "," + i);
            }

            @Override
            public void onAdDismiss(View view) {
                // As with the flow ad, the next show request loads a new banner.
                bannerAdShow = false;
                bannerAdLayout.removeAllViews();
                bannerAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoad(View view) {
                // Visibility follows the latest bannerShow at load time, so a hide request made
                // during loading leaves the view attached but hidden.
                bannerAdLayout.setVisibility(bannerShow?View.VISIBLE:View.GONE);
                bannerAdLayout.removeAllViews();
                bannerAdLayout.addView(view);
            }

            @Override
            public void onAdShow() {
                System.out.println("bannner广告显示");
                // From here on, a show request only unhides the container instead of loading
                // another banner.
                bannerAdShow = true;
            }
        });
    }

    /*
     显示信息流广告
     */
    private void showFlowAd(String adCode) {
        // Mirrors the banner loader for the flow container, with flowShow and flowAdShow in place
        // of the banner flags.
        flowAdShow = false;
        String userId = SpfUtils.getStringSpf("userId");
        new MbFlow(this, adCode, userId, ToolUtils.getScreenWidth(true), new MbFlowListener() {
            @Override
            public void onAdError(int i, String s) {
                System.out.println("flow广告错误" + s + "," + i);
            }

            @Override
            public void onAdDismiss(View view) {
                flowAdShow = false;
                flowAdLayout.removeAllViews();
                flowAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoad(View view) {
                flowAdLayout.setVisibility(flowShow?View.VISIBLE:View.GONE);
                flowAdLayout.removeAllViews();
                flowAdLayout.addView(view);
            }

            @Override
            public void onAdShow() {
                flowAdShow = true;
            }
        });
    }

    private void exitGame() {
        // Shows the Vivo exit dialog; confirming calls System.exit(0), which ends the process
        // without the usual onDestroy teardown.
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                //点击“取消”不退出游戏
            }

            @Override
            public void onExitConfirm() {
                //点击“确定”退出游戏
                System.exit(0);
            }
        });
    }


    /**
     * 显示等待框
     */
    private void showLoadingDialog() {
        // The dialog and its Lottie view are built once and reused; setCancelable(false) keeps the
        // user from closing it with back or an outside touch.
        if (null == loadDialog) {
            loadView = View.inflate(this, R.layout.progressbar_pop, null);
            loadDialog = new AlertDialog.Builder(this, R.style.loadingStyle).create();
            lottieAnimationView = loadView.findViewById(R.id.animationView_pro);
            loadDialog.getWindow().setGravity(Gravity.CENTER);
            loadDialog.setCancelable(false);
        }

        // The isFinishing check keeps the dialog from being shown on an activity that is closing.
        // The content view is set after show so it replaces the AlertDialog's own layout.
        if (null != loadDialog && !isFinishing()) {
            lottieAnimationView.playAnimation();
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            loadDialog.show();
            loadDialog.setContentView(loadView);
        }
    }

    /**
     * 取消等待框
     */
    private void dismissLoadingDialog() {
        // Only a showing dialog is cancelled and its animation paused, so when several ad
        // callbacks call this in turn, only the first has any effect.
        if (null != loadDialog && loadDialog.isShowing()) {
            lottieAnimationView.pauseAnimation();
            loadDialog.cancel();
        }
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    /**
     * 微信登录回调
     *
     * @param code
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCode(String code) {
        // Any String posted to the default EventBus arrives here on the main thread and is
        // forwarded unchanged to the script as loginWechatSuccess.
        jsbBridgeWrapper.dispatchEventToScript("loginWechatSuccess", code);
    }

    /**
     * 生成微信请求的transaction标识
     */
    private String buildTransaction(final String type) {
        // For webpage the tag is webpage followed by the millisecond clock; a null type gives the
        // clock value alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void getVerifiedInfo() {
    }
}
