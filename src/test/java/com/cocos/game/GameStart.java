/*
 * Replays a script of bridge events and back presses against the game and prints, after each step,
 * only what is new since the previous report. Each line goes through GameHost, which settles time
 * after acting. report then reads Robolectric's log, toast, dialog and started-activity records,
 * resuming from counters kept in fields so nothing is printed twice.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The start, no test: runs the game with the company server stand-in and plays the script file
 * named by -Dscript, a line an event: its name, a space and its payload; "back" presses the back
 * key. Prints what reaches the script, the SDKs' doings, toasts, dialogs and started activities.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private static final List<String> TAGS = Arrays.asList("JsbBridge", "MbAdSdk", "VivoUnionSDK");
    /**
     * Counts of log items, toasts and dialogs already printed. Robolectric's records keep growing
     * for the whole test, so report starts from these counts.
     */
    private int logs, toasts, dialogs;

    @Test
    public void play() throws Exception {
        GameHost host = new GameHost();
        System.out.println("> start");
        host.start();
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            // Blank lines and lines starting with # are comments in the script and are skipped.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("back")) {
                host.back();
            } else {
                // A limit of 2 keeps any spaces inside the payload, so "open {\"a\": 1}" gives the
                // name "open" and the payload "{\"a\": 1}". A line with no space sends an empty
                // payload.
                String[] event = line.split(" ", 2);
                host.send(event[0], event.length > 1 ? event[1] : "");
            }
            report();
        }
        host.stop();
    }

    private void report() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            if (TAGS.contains(items.get(logs).tag)) {
                System.out.println("  " + items.get(logs).tag + ": " + items.get(logs).msg);
            }
        }
        // Only the latest toast's text is printed, so when two toasts appear in one step only the
        // second is shown.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            StringBuilder texts = new StringBuilder();
            // Walks the dialog's whole view tree from its decor view, so the labels of nested
            // views are gathered too.
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("  dialog: " + dialog.getClass().getSimpleName() + texts);
        }
        Intent started;
        // getNextStartedActivity removes each intent as it returns it, so the loop drains the
        // queue and the next report sees only new starts.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  activity: " + started);
        }
    }

    private void collectTexts(View view, StringBuilder texts) {
        // Only the view's own visibility is checked. Buttons are TextViews too, so their labels
        // are printed as well.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
