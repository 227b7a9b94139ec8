/*
 * Boots AppActivity under Robolectric against a local CompanyServer, acts the way the game script
 * would, and then lets time pass so results can be read. The constructor starts the server and
 * stores what server.start returns in the sheep.baseUrl system property, so that value is already
 * set when start builds the activity. send and back each act and then settle, so posted work and
 * network replies land before received is read. stop tears the activity down and then stops the
 * server.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.cocos.lib.JsbBridgeWrapper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import server.CompanyServer;

/**
 * Runs AppActivity under Robolectric with the company server stand-in on loopback, and plays the
 * game script's side through the Cocos stand-in. The tests and GameStart use it.
 */
class GameHost {
    final CompanyServer server;
    AppActivity activity;
    private ActivityController<AppActivity> controller;

    GameHost() throws Exception {
        server = new CompanyServer(new File("stubs/server.properties"));
        System.setProperty("sheep.baseUrl", server.start());
    }

    GameHost start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        settle();
        return this;
    }

    /** Lets the main looper, its delayed posts and the network run for a few seconds of game time. */
    void settle() {
        // 40 rounds of 100 ms idle on the main looper give 4 s of game time, enough for the 3000
        // ms ad countdowns. The 15 ms real sleep in each round, 0.6 s in all, gives other threads
        // time to answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void send(String event, String payload) {
        JsbBridgeWrapper.getInstance().sendToNative(event, payload);
        settle();
    }

    void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The payload of the last event of that name that reached the script, or null. */
    String received(String event) {
        String payload = null;
        // getInstance is looked up on every call rather than kept, because the activity's onCreate
        // swaps in a fresh bridge.
        for (String[] sent : JsbBridgeWrapper.getInstance().received) {
            if (sent[0].equals(event)) {
                payload = sent[1];
            }
        }
        return payload;
    }

    void stop() {
        // Teardown is skipped when the activity is already destroyed, so the server is still
        // stopped in that case.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }
}
