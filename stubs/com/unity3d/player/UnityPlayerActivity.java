// Stand-in for Unity's UnityPlayerActivity, the game's activity: an empty Activity that the
// manifest names as launcher.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's activity, which starts the engine, this one starts nothing.
 */
public class UnityPlayerActivity extends Activity {
}
