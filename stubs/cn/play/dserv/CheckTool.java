// Stand-in for CheckTool, the channel's check service, which can't be had here: init only logs.
package cn.play.dserv;

import android.app.Activity;
import android.util.Log;

public class CheckTool {
    public static void init(Activity activity, String gameId, String channelId) {
        Log.i("CheckTool", "init " + gameId + " " + channelId);
    }
}
