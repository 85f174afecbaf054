/*
 * Timer loop for TetrisService that sleeps about a second per pass and counts seconds in the
 * shared static counter. Once noticeInterval minutes have passed, it posts message 10000 to the
 * service handler and restarts the count, and it stops when running goes false.
 */
package com.Galmefen.PaySDKDynamic;

/**每秒计时，到达间隔后发送通知消息*/
final class NoticeRunnable implements Runnable {
    final TetrisService service;
    NoticeRunnable(TetrisService service)
    {
        this.service = service;
    }


    @Override
    public final void run() {
        while (service.running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            TetrisService.elapsedSeconds += 1;
            // With the default 720 minutes the threshold is 60 * 720 = 43,200 seconds, so one
            // notice every twelve hours.
            if ( TetrisService.elapsedSeconds >= 60 *  service.noticeInterval) {
                service.handler.sendEmptyMessage(10000);
                TetrisService.elapsedSeconds = 0;
            }
        }
    }
}
