/*
 * Declares one void method with no arguments, so the close event carries no data.
 */
package com.telrelix.gamecenter.sdk.offline.listener;

/**
 * 邮件对话框关闭回调
 */
public interface MailCloseListener {

	void onClose();

}
