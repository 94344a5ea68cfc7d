// Stand-in for Unity's com.unity3d.player.UnityPlayer (Unity classes.jar); only the member the SDK calls.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/** Every message sent, as {gameObject, method, message}, so a run or test can read them. */
	public static final List<String[]> messages = new ArrayList<String[]>();

	/**
	 * Stored only; Unity invokes it.
	 */
	public static void UnitySendMessage(String obj, String method, String msg) {
		synchronized (messages) {
			messages.add(new String[] { obj, method, msg });
		}
	}
}
