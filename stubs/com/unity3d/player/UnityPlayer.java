package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's message entry: each message is logged under the tag "Unity" so
 * that a run or a test can read what reached the game.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // No game object is called here, while Unity would invoke the named method on that object.
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
