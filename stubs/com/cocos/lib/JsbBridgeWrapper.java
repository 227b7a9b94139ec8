package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos engine's script bridge. Native listeners are kept by event name;
 * sendToNative plays the game script's side; each event the script receives is logged under the
 * tag "JsbBridge" and kept in received.
 */
public class JsbBridgeWrapper {
    private static JsbBridgeWrapper instance = new JsbBridgeWrapper();
    private final Map<String, List<OnScriptEventListener>> listeners = new HashMap<>();
    /** The events the script received, each as {name, arg}. */
    public final List<String[]> received = new CopyOnWriteArrayList<>();

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    static void reset() {
        instance = new JsbBridgeWrapper();
    }

    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
    }

    public void dispatchEventToScript(String eventName) {
        dispatchEventToScript(eventName, "");
    }

    public void dispatchEventToScript(String eventName, String arg) {
        // In Cocos this call hands the event to the script engine. Here no script runs, so the
        // event only goes to the log and to the list.
        Log.i("JsbBridge", "script <- " + eventName + " " + arg);
        received.add(new String[]{eventName, arg});
    }

    /** The script's side: sends an event to each native listener of that name. */
    public void sendToNative(String eventName, String arg) {
        for (OnScriptEventListener listener : listeners.getOrDefault(eventName, new ArrayList<>())) {
            listener.onScriptEvent(arg);
        }
    }
}
