package com.Galmefen.PaySDKDynamic;

import android.os.Binder;

/**
 * Binder returned by onBind, holding the service it was created for.
 */
public class TetrisService$MyBinder extends Binder {
    final TetrisService service;

    public TetrisService$MyBinder(TetrisService service) {
        this.service = service;
    }
}
