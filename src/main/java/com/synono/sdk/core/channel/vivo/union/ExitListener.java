/*
 * Receives the user's choice from the exit prompt, one method per button.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface ExitListener {
	/**
	 * "继续游戏"按钮回调
	 */
	void onExitCancel();

	/**
	 * “退出”按钮回调
	 */
	void onExitConfirm();
}
