package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Unity engine's activity: a plain dark view where the player would draw.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View player = new View(this);
        player.setBackgroundColor(Color.DKGRAY);
        setContentView(player);
    }
}
