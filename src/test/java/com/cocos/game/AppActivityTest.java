/*
 * Robolectric tests that drive AppActivity through GameHost. Script events go in with send and
 * answers are read back with received, while the fake server's settings decide the version, ad and
 * key answers. Every test starts from isAd 0 and latestVersion 1.0.0, and a proxy captures WeChat
 * requests. Outcomes are judged from counted log lines, the latest Toast or dialog, started
 * intents and saved preferences. host.settle follows the steps whose answers arrive later, such as
 * server replies.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cocos.lib.JsbBridgeWrapper;
import com.google.gson.Gson;
import com.mb.sheep.R;
import com.mb.sheep.SheetApplication;
import com.mb.sheep.dialog.DialogFeedback;
import com.mb.sheep.dialog.DialogPrivate;
import com.mb.sheep.dialog.DialogVersion;
import com.mb.sheep.dialog.DialogYearTip;
import com.mb.sheep.networds.VideoHeader;
import com.mb.sheep.utils.SpfUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The jobs of AppActivity: the start, each script event and each callback, as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Rebuilt in setUp and stopped in tearDown, so no activity outlives its test.
     */
    private GameHost host;
    /**
     * Every request passed to the WeChat API's sendReq, in call order.
     */
    private final List<BaseReq> wxRequests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new GameHost();
        // isAd 0 means no splash ad, and latestVersion 1.0.0 matches the installed version, so no
        // update dialog opens unless a test raises the version.
        host.server.settings.setProperty("isAd", "0");
        host.server.settings.setProperty("latestVersion", "1.0.0");
        // Replaces the WeChat API object: sendReq records its request and returns the true from
        // List.add, and every other call returns null.
        SheetApplication.mWXApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? wxRequests.add((BaseReq) args[0]) : null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, which is enough for
     * getPackageInfo to find the package and for the install checks to pass.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Counts the lines under tag whose message starts with msg, so a prefix like "splash shown"
     * matches every splash line whatever follows it.
     */
    private static int logged(String tag, String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.startsWith(msg) ? 1 : 0;
        }
        return count;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The splash screen is the parent of the splash-ad frame, and the tests check that parent's
     * visibility.
     */
    private View splash() {
        return (View) host.activity.findViewById(R.id.fl_flash_ad).getParent();
    }

    /**
     * Idles the main looper after the click so anything the button posted has run before the test
     * goes on.
     */
    private static void click(DialogInterface dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs action and expects the game to end through System.exit. */
    private static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, so System.exit raises a SecurityException instead of ending the test
        // JVM; checkPermission is left empty so no other action is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only when the action returned without calling System.exit.
            fail("the game did not exit");
        } catch (SecurityException expected) {
        } finally {
            // Restored in every outcome so later tests run under the previous manager.
            System.setSecurityManager(previous);
        }
    }

    /**
     * With isAd 1 and a newer version, the start registers the device, shows exactly one splash
     * ad, hides the splash and opens the update dialog. With WeChat not installed, it ends on the
     * install-WeChat Toast.
     */
    @Test
    public void startWithAdShowsSplashAdThenChecksUpdateAndLogsIn() {
        host.server.settings.setProperty("isAd", "1");
        host.server.settings.setProperty("latestVersion", "1.0.1");
        host.start();
        assertTrue(SheetApplication.isInitAd);
        assertEquals(1, logged("MbAdSdk", "register device"));
        assertEquals(1, logged("MbAdSdk", "splash shown 520995512007135232"));
        assertEquals(View.GONE, splash().getVisibility());
        assertTrue(dialog() instanceof DialogVersion);
        assertEquals("请安装微信", toast());
    }

    /**
     * Without ads no splash ad runs and the update dialog opens at once; the splash stays up until
     * the script sends hideSplash.
     */
    @Test
    public void startWithoutAdChecksUpdateAtOnceAndLeavesSplashToTheScript() {
        host.server.settings.setProperty("latestVersion", "1.0.1");
        host.start();
        assertEquals(0, logged("MbAdSdk", "splash shown"));
        assertTrue(dialog() instanceof DialogVersion);
        assertEquals(View.VISIBLE, splash().getVisibility());
        host.send("hideSplash", "");
        assertEquals(View.GONE, splash().getVisibility());
    }

    /**
     * A privateKey that doesn't match makes the config fail, but the start goes on with no splash
     * ad and the splash left up.
     */
    @Test
    public void startWithConfigErrorGoesOnWithoutAd() {
        host.server.settings.setProperty("privateKey", "not-the-app-key");
        host.start();
        assertEquals(0, logged("MbAdSdk", "splash shown"));
        assertEquals(View.VISIBLE, splash().getVisibility());
    }

    /**
     * Once a splash ad has shown, hideSplash no longer touches the splash: visibility forced back
     * to VISIBLE stays VISIBLE.
     */
    @Test
    public void hideSplashIsIgnoredOnceSplashAdHasShown() {
        host.server.settings.setProperty("isAd", "1");
        host.start();
        splash().setVisibility(View.VISIBLE);
        host.send("hideSplash", "");
        assertEquals(View.VISIBLE, splash().getVisibility());
    }

    /**
     * The age icon on the splash opens DialogYearTip, and that dialog's close button dismisses it.
     */
    @Test
    public void ageTipOpensFromSplash() {
        host.start();
        host.activity.findViewById(R.id.iv_year).performClick();
        assertTrue(dialog() instanceof DialogYearTip);
        dialog().findViewById(R.id.bt_close).performClick();
        assertFalse(dialog().isShowing());
    }

    /**
     * With WeChat installed, the start alone leaves 1 request. While isVivoLogin is false,
     * loginWechat brings the login lines to 2 and the requests to 2. With isVivoLogin true, the
     * login count stays 2 and the third request is an auth request with scope snsapi_userinfo.
     */
    @Test
    public void loginWechatRunsAccountLoginUntilYsdkLoginThenAsksWechat() {
        install("com.tencent.mm");
        host.start();
        assertEquals(1, wxRequests.size());
        host.send("loginWechat", "");
        assertEquals(2, logged("VivoUnionSDK", "login"));
        assertEquals(2, wxRequests.size());
        host.activity.isVivoLogin = true;
        host.send("loginWechat", "");
        assertEquals(2, logged("VivoUnionSDK", "login"));
        assertEquals("snsapi_userinfo", ((SendAuth.Req) wxRequests.get(2)).scope);
    }

    /**
     * saveUserInfo stores token, userInfo.id and weixinOpenid as the preferences token, userId and
     * openId. It then registers user 77 with the ad SDK and logs the device in with that openid.
     */
    @Test
    public void saveUserInfoStoresUserAndRegistersWithAdSdk() {
        host.start().send("saveUserInfo", "{\"token\":\"tk\",\"userInfo\":{\"id\":\"77\",\"weixinOpenid\":\"wx-77\"}}");
        assertEquals("tk", SpfUtils.getStringSpf("token"));
        assertEquals("77", SpfUtils.getStringSpf("userId"));
        assertEquals("wx-77", SpfUtils.getStringSpf("openId"));
        assertEquals(1, logged("MbAdSdk", "register user 77"));
        assertEquals(1, logged("MbAdSdk", "login device 1 wx-77"));
    }

    /**
     * adInsert hands adCode straight to the interstitial, which is logged once with i1.
     */
    @Test
    public void adInsertShowsInterstitial() {
        host.start().send("adInsert", "{\"adCode\":\"i1\"}");
        assertEquals(1, logged("MbAdSdk", "insert shown i1"));
    }

    /**
     * A shown reward answers adResult with adIngot equal to the sent id (5 arrives as 5.0 through
     * Gson) and adIngotResult 1.
     */
    @Test
    public void adRevokeReportsRewardOrItsAbsence() {
        host.start().send("adRevoke", "{\"adCode\":\"r1\",\"code\":\"c\",\"id\":5}");
        Map result = new Gson().fromJson(host.received("adResult"), Map.class);
        assertEquals(5.0, result.get("adIngot"));
        assertEquals(1.0, result.get("adIngotResult"));

        // Sent without the host helper, so the looper is idled by hand. For r2 the second-newest
        // dialog is an AlertDialog, and after the newest is dismissed the answer is adIngotResult
        // 2 with no adIngot.
        JsbBridgeWrapper.getInstance().sendToNative("adRevoke", "{\"adCode\":\"r2\",\"code\":\"c\",\"id\":5}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2) instanceof AlertDialog);
        dialog().dismiss();
        host.settle();
        result = new Gson().fromJson(host.received("adResult"), Map.class);
        assertEquals(2.0, result.get("adIngotResult"));
        assertNull(result.get("adIngot"));

        // An empty adCode gets no ad, only the inspire_error Toast.
        host.send("adRevoke", "{\"adCode\":\"\",\"code\":\"c\"}");
        assertEquals(host.activity.getString(R.string.inspire_error), toast());
    }

    /**
     * With no listed store installed, the ext URL is opened. Once com.store.b is installed, this
     * app's market details link is sent to that package instead.
     */
    @Test
    public void fiveStarOpensFirstInstalledStoreElseExt() {
        host.start().send("fiveStar", "{\"options\":[\"com.store.a\",\"com.store.b\"],\"ext\":\"https://x.example/s\"}");
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("https://x.example/s", intent.getDataString());
        install("com.store.b");
        host.send("fiveStar", "{\"options\":[\"com.store.a\",\"com.store.b\"],\"ext\":\"https://x.example/s\"}");
        intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.mb.sheep", intent.getDataString());
        assertEquals("com.store.b", intent.getPackage());
    }

    /**
     * processWin's argument is the page URL, read back as the WebView's last loaded URL.
     */
    @Test
    public void processWinShowsPageInDialog() {
        host.start().send("processWin", "https://x.example/privacy.html");
        assertTrue(dialog() instanceof DialogPrivate);
        assertEquals("https://x.example/privacy.html", shadowOf((android.webkit.WebView) dialog().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * The zh-rHK qualifier gives a Hong Kong locale, which, with no saved language, is sent as
     * lang "tw", and token is absent. After token and language "zh" are saved, both appear as
     * saved.
     */
    @Test
    @Config(qualifiers = "zh-rHK")
    public void loadConfigSendsInitParamsWithLangRuleAndTokenWhenSet() {
        host.start().send("loadConfig", "");
        Map params = new Gson().fromJson(host.received("initParams"), Map.class);
        assertEquals("tw", params.get("lang"));
        assertFalse(params.containsKey("token"));
        assertEquals(System.getProperty("sheep.baseUrl"), params.get("baseUrl"));
        SpfUtils.putStringSpf("token", "tk");
        SpfUtils.putStringSpf("language", "zh");
        host.send("loadConfig", "");
        params = new Gson().fromJson(host.received("initParams"), Map.class);
        assertEquals("tk", params.get("token"));
        assertEquals("zh", params.get("lang"));
    }

    @Test
    public void showToastShowsText() {
        host.start().send("showToast", "hello");
        assertEquals("hello", toast());
    }

    /**
     * logout empties the saved token to "" and opens the exit dialog. Its negative button leaves
     * the activity running, and its positive button exits the process.
     */
    @Test
    public void logoutClearsTokenAndExitDialogCancelStaysConfirmExits() {
        SpfUtils.putStringSpf("token", "tk");
        host.start().send("logout", "");
        assertEquals("", SpfUtils.getStringSpf("token"));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(host.activity.isFinishing());
        host.send("logout", "");
        assertExits(() -> click(dialog(), DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * The back key leads to the same exit confirmation, recognized by its Chinese message.
     */
    @Test
    public void backKeyOpensExitDialog() {
        host.start().back();
        assertEquals("确定退出游戏吗？", shadowOf((AlertDialog) dialog()).getMessage().toString());
    }

    /**
     * Vibrator patterns alternate off and on, so {50, 50} is a 50 ms wait followed by 50 ms of
     * vibration.
     */
    @Test
    public void vibrateShortRunsPattern() {
        host.start().send("vibrateShort", "");
        Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{50, 50}, shadowOf(vibrator).getPattern());
    }

    /**
     * Empty text is refused with feedback_empty. After typing, the server gets exactly one entry,
     * its feedbackReply setting becomes the Toast, and the dialog closes, which DialogFeedback
     * does only on code 200.
     */
    @Test
    public void complainSendsFeedbackAndRefusesEmptyText() {
        host.start().send("complain", "");
        Dialog feedback = dialog();
        assertTrue(feedback instanceof DialogFeedback);
        feedback.findViewById(R.id.bt_submit).performClick();
        assertEquals(host.activity.getString(R.string.feedback_empty), toast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("too hard");
        feedback.findViewById(R.id.bt_submit).performClick();
        host.settle();
        assertEquals(List.of("too hard"), host.server.feedback);
        assertEquals(host.server.settings.getProperty("feedbackReply"), toast());
        assertFalse(feedback.isShowing());
    }

    /**
     * At latestVersion 1.0.0, updateVersion only shows the version_tip Toast. A newer version
     * opens an optional dialog that an outside touch closes; with forceUpdate 1 the close button
     * is gone and an outside touch leaves the dialog open.
     */
    @Test
    public void updateVersionShowsTipWhenCurrentElseDialog() {
        host.start().send("updateVersion", "");
        assertEquals(host.activity.getString(R.string.version_tip), toast());
        assertFalse(dialog() instanceof DialogVersion);
        host.server.settings.setProperty("latestVersion", "1.0.2");
        host.send("updateVersion", "");
        assertTrue(dialog() instanceof DialogVersion);
        Dialog optional = dialog();
        optional.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(optional.isShowing());
        host.server.settings.setProperty("forceUpdate", "1");
        host.send("updateVersion", "");
        Dialog forced = dialog();
        assertEquals(View.GONE, forced.findViewById(R.id.bt_close).getVisibility());
        forced.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(forced.isShowing());
    }

    /**
     * A missing apk shows version_fail and keeps both buttons visible for a retry. With a real
     * file the installer opens with the package-archive type and the file provider's content URI,
     * and close then dismisses the dialog.
     */
    @Test
    public void updateDownloadsAndOpensInstallerOrShowsFailure() {
        host.server.settings.setProperty("latestVersion", "1.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.server.settings.setProperty("apk", "missing.apk");
        host.start();
        Dialog version = dialog();
        version.findViewById(R.id.ll_sure).performClick();
        host.settle();
        assertEquals(host.activity.getString(R.string.version_fail), toast());
        assertEquals(View.VISIBLE, version.findViewById(R.id.ll_sure).getVisibility());
        assertEquals(View.VISIBLE, version.findViewById(R.id.bt_close).getVisibility());

        host.server.settings.setProperty("apk", "sheep-1.0.1.apk");
        version.findViewById(R.id.ll_sure).performClick();
        host.settle();
        Intent install = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.mb.sheep.fileprovider/apk/sheep.apk", install.getDataString());
        version.findViewById(R.id.bt_close).performClick();
        assertFalse(version.isShowing());
    }

    /**
     * The argument becomes the clipboard text unchanged.
     */
    @Test
    public void copyPutsTextOnClipboard() {
        host.start().send("copy", "invite-42");
        ClipboardManager cmb = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", cmb.getText().toString());
    }

    /**
     * Sends 100 shares so that every description is expected to appear. Each sent description must
     * sit beside the title at its own index, and the first thumbnail decodes to 150 by 150.
     */
    @Test
    public void shareToWechatSendsMatchingPairsWithThumb() {
        host.start();
        // Read by reflection so the test follows whatever texts the activity holds.
        String[] titles = ReflectionHelpers.getField(host.activity, "wxTitle");
        String[] descriptions = ReflectionHelpers.getField(host.activity, "wxDes");
        Set<String> sent = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            JsbBridgeWrapper.getInstance().sendToNative("shareToWechat", "");
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (BaseReq req : wxRequests) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            int index = Arrays.asList(descriptions).indexOf(share.message.description);
            assertEquals(titles[index], share.message.title);
            sent.add(share.message.description);
        }
        assertEquals(descriptions.length, sent.size());
        byte[] thumb = ((SendMessageToWX.Req) wxRequests.get(0)).message.thumbData;
        Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals(150, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
    }

    /**
     * The first show 1 loads one banner. Later show 2 and show 1 only hide and reveal the layer,
     * so one banner is logged. Clicking the child dismisses it, and the next show loads again:
     * still one child, but two banner logs.
     */
    @Test
    public void adBannerLoadsOnceThenOnlyTogglesLayerUntilDismissed() {
        host.start().send("adBanner", "{\"show\":1,\"adCode\":\"b1\"}");
        FrameLayout layer = ReflectionHelpers.getField(host.activity, "bannerAdLayout");
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(1, layer.getChildCount());
        host.send("adBanner", "{\"show\":2,\"adCode\":\"b1\"}");
        assertEquals(View.GONE, layer.getVisibility());
        host.send("adBanner", "{\"show\":1,\"adCode\":\"b1\"}");
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(1, logged("MbAdSdk", "banner shown"));
        layer.getChildAt(0).performClick();
        host.send("adBanner", "{\"show\":1,\"adCode\":\"b1\"}");
        assertEquals(1, layer.getChildCount());
        assertEquals(2, logged("MbAdSdk", "banner shown"));
    }

    /**
     * Unlike the banner, the flow layer hides and drops its child on dismiss, so the next show 1
     * loads anew and gives two flow logs.
     */
    @Test
    public void adInformationFlowLoadsAgainAfterDismiss() {
        host.start().send("adInformationFlow", "{\"show\":1,\"adCode\":\"f1\"}");
        FrameLayout layer = ReflectionHelpers.getField(host.activity, "flowAdLayout");
        assertEquals(View.VISIBLE, layer.getVisibility());
        layer.getChildAt(0).performClick();
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(0, layer.getChildCount());
        host.send("adInformationFlow", "{\"show\":1,\"adCode\":\"f1\"}");
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(2, logged("MbAdSdk", "flow shown"));
    }

    /**
     * changeLang "tw" switches the resources to the Traditional Chinese strings at once, and both
     * the next initParams and VideoHeader's clientLang carry "tw".
     */
    @Test
    public void changeLangSwitchesStringsInitParamsAndHeader() {
        host.start().send("changeLang", "tw");
        assertEquals("廣告載入失敗，請稍後再試", host.activity.getString(R.string.inspire_error));
        host.send("loadConfig", "");
        assertEquals("tw", new Gson().fromJson(host.received("initParams"), Map.class).get("lang"));
        assertEquals("tw", new VideoHeader<String>(new HashMap<>()).getHashMap().get("clientLang"));
    }

    /**
     * 0.3 is sent as 30, in hundredths, to the saved openId; the script then receives withdraw
     * with an empty payload.
     */
    @Test
    public void applyWithdrawSendsHundredthsThenTellsScript() {
        SpfUtils.putStringSpf("openId", "wx-1");
        host.start().send("applyWithdraw", "0.3");
        assertEquals(1, logged("MbAdSdk", "withdraw 30 to wx-1"));
        assertEquals("", host.received("withdraw"));
    }

    /**
     * Each of the two WXEntryActivity classes, started with a SendAuth.Resp in its intent, must
     * pass the code on as loginWechatSuccess. The codes differ by class-name length, so the two
     * answers can be told apart.
     */
    @Test
    public void wechatAuthAnswerReachesScriptThroughBothEntries() {
        host.start();
        for (Class<? extends android.app.Activity> entry : List.of(com.mb.sheep.mi.wxapi.WXEntryActivity.class,
                com.mb.sheep.nearme.gamecenter.wxapi.WXEntryActivity.class)) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "code-" + entry.getName().length();
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            android.app.Activity activity = Robolectric.buildActivity(entry, new Intent().putExtras(bundle)).create().get();
            ((com.tencent.mm.opensdk.openapi.IWXAPIEventHandler) activity).onResp(resp);
            host.settle();
            assertEquals(resp.code, host.received("loginWechatSuccess"));
        }
    }

    /**
     * A failed login (ret 1) shows its msg and leaves isVivoLogin false. A default UserLoginRet
     * sets isVivoLogin and ends with a WeChat auth request.
     */
    @Test
    public void ysdkLoginNoticeStartsWechatAuthOrShowsMessage() {
        install("com.tencent.mm");
        host.start();
        UserLoginRet failed = new UserLoginRet();
        failed.ret = 1;
        failed.msg = "login refused";
        YSDKApi.userListener.OnLoginNotify(failed);
        assertEquals("login refused", toast());
        assertFalse(host.activity.isVivoLogin);
        YSDKApi.userListener.OnLoginNotify(new UserLoginRet());
        assertTrue(host.activity.isVivoLogin);
        assertTrue(wxRequests.get(wxRequests.size() - 1) instanceof SendAuth.Req);
    }

    /**
     * A notice with ret 1 brings no AlertDialog. One with ret 0 and TYPE_LOGOUT shows its content
     * in an alert that can't be cancelled, and its OK ends the game.
     */
    @Test
    public void antiAddictNoticeShowsAndStopOrderEndsGame() {
        host.start();
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = 1;
        notice.ruleFamily = "xg_work_tip";
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog() instanceof AlertDialog);
        notice.ret = 0;
        notice.type = AntiAddictRet.TYPE_LOGOUT;
        notice.title = "Time is up";
        notice.content = "Play again tomorrow";
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Play again tomorrow", shadowOf((AlertDialog) dialog()).getMessage().toString());
        assertFalse(shadowOf(dialog()).isCancelable());
        assertExits(() -> click(dialog(), DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * After one start and stop, each lifecycle call reaches SDKWrapper exactly once, and the
     * activity is no longer registered on the default EventBus.
     */
    @Test
    public void lifecycleIsForwardedAndEventBusReleased() {
        host.start();
        host.stop();
        for (String call : new String[]{"init", "onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertEquals(call, 1, logged("SDKWrapper", call));
        }
        assertFalse(EventBus.getDefault().isRegistered(host.activity));
    }
}
