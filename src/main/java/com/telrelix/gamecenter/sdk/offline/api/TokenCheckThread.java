package com.telrelix.gamecenter.sdk.offline.api;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

/**
 * Runs the token check for username off the caller's thread, so the network call does not block it.
 */
final class TokenCheckThread extends Thread {
    final Context context;
    final String username;

    TokenCheckThread(Context context, String username) {
        super();
        this.context = context;
        this.username = username;
    }

    @Override
    public final void run() {
        // The result of isTokenValid is not used here, and the thread ends when the check returns.
        new AccountBiz(this.context).isTokenValid(this.username);
    }
}
