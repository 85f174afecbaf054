/*
 * Checks that TetrisService, once created, posts a notice when its counter reaches the notice
 * interval, and stops counting when destroyed. The static elapsedSeconds starts one second short
 * of 720 × 60, so the first tick reaches the interval without a long wait.
 */
package com.Galmefen.PaySDKDynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TetrisServiceTest {
    @Test
    public void postsANoticeEveryNoticeTimeAndStopsOnDestroy() throws Exception {
        TetrisService.elapsedSeconds = 720 * 60 - 1;
        ServiceController<TetrisService> controller = Robolectric.buildService(TetrisService.class).create();
        TetrisService service = controller.get();
        assertEquals(720, service.noticeInterval);
        assertTrue(service.onBind(new Intent()) instanceof TetrisService.MyBinder);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = null;
        // The counter advances in real time, so this polls for up to about five seconds. Each pass
        // idles the main looper and looks for notification id 0.
        for (int i = 0; i < 50 && notice == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            notice = shadowOf(manager).getNotification(0);
        }
        assertEquals("俄罗斯方块", shadowOf(notice).getContentTitle());
        assertTrue(Arrays.asList("方块已经就位，快来挑战新纪录吧！", "好久不见，来消几行放松一下吧。", "今天的最高分还在等你刷新！")
                .contains(shadowOf(notice).getContentText().toString()));
        // The notice's pending intent opens the game's activity.
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());

        // After destroy, at most one tick in flight may still land, which is the allowance of 1
        // over the 2.5 seconds. Destroy also starts the service again, as the next started service
        // shows.
        controller.destroy();
        long stoppedAt = TetrisService.elapsedSeconds;
        Thread.sleep(2500);
        assertTrue(TetrisService.elapsedSeconds <= stoppedAt + 1);
        Intent restart = shadowOf(service).getNextStartedService();
        assertEquals(TetrisService.class.getName(), restart.getComponent().getClassName());
    }
}
