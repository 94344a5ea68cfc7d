/*
 * Lazily created singleton that keeps a login token and counts unread mail. Each loadMailList call
 * fetches messages on a new background thread and counts entries whose state is 0. getUnreadCount
 * returns the count from the last load that got a reply, or 0 before any has. Call setToken first
 * if loadMailList will be given a null or empty token.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.UserMsg;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;

/**
 * 功能描述：邮件列表，后台线程从服务器取回后缓存未读数
 */
public final class MailManager {

	private static MailManager instance = null;

	private String token = null;
	/**
	 * Volatile because the loader thread writes it while game code reads it from other threads.
	 */
	private volatile int unreadCount = 0;

	private MailManager() {
	}

	public static synchronized MailManager getInstance() {
		if (instance == null) {
			instance = new MailManager();
		}
		return instance;
	}

	/**
	 * 登录后保存token，loadMailList 没给token时使用
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 未读（state为0）邮件数，取自最近一次加载的列表
	 */
	public int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * 在后台线程加载邮件列表
	 */
	public void loadMailList(String token) {
		// Copied into a final local so the anonymous thread can read it; a null or empty argument
		// falls back to the saved token.
		final String t = token == null || "".equals(token) ? this.token : token;
		new Thread() {
			@Override
			public void run() {
				String reply = new GameApiClient(Global.gameContext).fetchMessages(t);
				// 网络失败时保留上次的列表
				if (reply == null || "".equals(reply)) {
					return;
				}
				ArrayList<UserMsg> list = UserMsg.parse(reply);
				int unread = 0;
				for (UserMsg msg : list) {
					if (msg.state == 0) {
						unread++;
					}
				}
				unreadCount = unread;
				Logger.debug("MailManager", "mails " + list.size() + " unread " + unread);
			}
		}.start();
	}
}
