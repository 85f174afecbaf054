/*
 * Receives the EgamePay exit result and reports it to the Unity object AdsManager through its
 * GameExit method, "0" when the player cancels and "1" when they exit. Both reports are sent only
 * while Unity callbacks are enabled.
 */
package com.Galmefen.PaySDKDynamic;

import cn.egame.terminal.paysdk.EgameExitListener;

import com.unity3d.player.UnityPlayer;

final class EgameExitCallback implements EgameExitListener
{
    final PayMessageHandler owner;
    EgameExitCallback(PayMessageHandler owner)
    {
        this.owner = owner;
    }
    @Override
    public final void cancel()
    {
        if(PaySdkManager.unityCallbackEnabled)
            UnityPlayer.UnitySendMessage("AdsManager","GameExit","0");

    }
    @Override
    public final void exit(){
        if(PaySdkManager.unityCallbackEnabled)
            UnityPlayer.UnitySendMessage("AdsManager","GameExit","1");
    }
}
