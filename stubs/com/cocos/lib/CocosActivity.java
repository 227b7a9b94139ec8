package com.cocos.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos engine's activity: a plain view stands for the game surface, and each
 * new game starts with a fresh script bridge.
 */
public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsbBridgeWrapper.reset();
        // A plain view here; Cocos creates its render surface.
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.rgb(30, 60, 90));
        setContentView(surface);
    }
}
