package com.mb.adsdk.interfaces;

/** Stand-in for the ad SDK's result callback: whether the call succeeded. */
public interface MbWatchManListener {
    void result(Boolean success);
}
