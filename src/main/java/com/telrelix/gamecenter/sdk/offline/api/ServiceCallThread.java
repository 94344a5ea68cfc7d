package com.telrelix.gamecenter.sdk.offline.api;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

/**
 * Runs the token check for target off the caller's thread, so the network call does not block it.
 */
final class ServiceCallThread extends Thread {
    final Context context;
    final String target;

    ServiceCallThread(Context context, String target) {
        super();
        this.context = context;
        this.target = target;
    }

    @Override
    public final void run() {
        new AccountBiz(this.context).isTokenValid(this.target);
    }
}
