// Stand-in for Unity's UnityPlayer (the engine is not rebuilt here): a message for the game's
// scripts is only logged, so a run or a test can read what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Unity delivers this to the named GameObject's method, but this stub delivers nothing and
     * only logs.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
