/*
 * Receives WeChat open SDK callbacks. onCreate creates a new SheetApplication.mWXApi, registers it
 * and hands it the launching intent, and onNewIntent forwards later intents to it. A successful
 * response posts the auth code String to the default EventBus for a subscriber. The activity
 * closes itself in onResume and never shows content.
 */
package com.mb.sheep.nearme.gamecenter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mb.sheep.SheetApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SheetApplication.mWXApi = WXAPIFactory.createWXAPI(this, SheetApplication.WECHAT_APP_ID, true);
        SheetApplication.mWXApi.registerApp(SheetApplication.WECHAT_APP_ID);
        SheetApplication.mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so that onResp reads the current response extras.
        setIntent(intent); // 必须要调用这句
        SheetApplication.mWXApi.handleIntent(getIntent(), this);// 必须调用此句话
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Failure codes are dropped without any event, so subscribers only hear about a successful
        // login.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK){
            Bundle bundles=getIntent().getExtras();
            // SendAuth.Resp is rebuilt from the intent extras; subscribers receive only the code
            // String, with no wrapping type.
            SendAuth.Resp resps=new SendAuth.Resp(bundles);
            String code =resps.code;
            EventBus.getDefault().post(code);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Finishing in onResume is reached only after handleIntent has already dispatched the
        // callback.
        finish();
    }
}
