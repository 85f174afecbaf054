package com.Galmefen.PaySDK;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part under Robolectric. It builds the game's activity and calls the
 * bridge as the game's scripts do. Run with: mvn test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    @Test
    public void start() {
        // Sends every Log call to the console, so a run through Maven shows what the bridge and
        // the stubs log.
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // InitSDK runs its integrity check first. The calls after it show what the bridge sends to
        // the game.
        MyPaySDKForUnity.InitSDK(activity);
        MyPaySDKForUnity.MiPaySdk("1", "unlock", "");
        MyPaySDKForUnity.GameExit(true);
    }
}
