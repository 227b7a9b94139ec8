package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        host = new GameHost();
        host.server.settings.setProperty("isAd", "0");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void copyPutsTextOnClipboard() {
        host.start().send("copy", "invite-42");
        ClipboardManager cmb = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", cmb.getText().toString());
        assertTrue(ShadowToast.showedToast("请安装微信"));
    }
}
