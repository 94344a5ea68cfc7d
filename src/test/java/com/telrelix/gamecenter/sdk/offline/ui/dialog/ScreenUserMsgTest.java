/*
 * Tests the user message list opened by SdkAPI.showUserMsg. Messages are put on the stub server
 * with add(); act() waits for the list, scrolls to the row with the given content and taps its
 * action icon. Rewards must reach the listener or game only once, whether by GameCallback in mode
 * 0 or by UnityPlayer in mode 1. A claim must survive closing the dialog, and challenge messages
 * pass msgId and pkData on before closing the list. Two more tests check the adapter's recycled
 * rows and the empty-list text; setUp clears the static records both routes write to.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static com.telrelix.gamecenter.sdk.offline.ui.dialog.ScreenKit.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrelix.game.GameCallback;
import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.account.UserMsg;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.listener.UserMsgListener;
import com.telrelix.gamecenter.sdk.offline.ui.adapter.UserMsgAdapter;
import com.telrelix.gamecenter.stub.GameServerStub;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenUserMsgTest {

	private final String k = "m" + System.nanoTime();

	@Before
	public void setUp() {
		TestServer.server();
		GameCallback.calls.clear();
		UnityPlayer.messages.clear();
	}

	private static void add(int type, String content, String reward) throws Exception {
		TestServer.server().addMessage(0, new JSONObject().put("type", type).put("content", content).put("reward", reward));
	}

	/** Taps the action icon (id 20484) of the row showing content, once the list has loaded. */
	private static void act(Dialog d, String content) throws Exception {
		// Waits until the adapter is set, then matches content exactly; fails the test when no row
		// has it.
		ListView lv = find(d, ListView.class, null);
		until(() -> lv.getAdapter() != null);
		for (int i = 0; i < lv.getCount(); i++)
			if (((UserMsg) lv.getItemAtPosition(i)).content.equals(content)) {
				// Scrolling first makes the row visible, so its child index is the position minus
				// the first visible position.
				lv.setSelection(i);
				ShadowLooper.idleMainLooper();
				lv.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(20484).performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		fail("no row " + content);
	}

	@Test
	public void noticeRewardAndPkReachListener() throws Exception {
		add(0, "公告" + k, "");
		add(1, "[Bob]奖励" + k, "x_2_" + k.length());
		int id = (int) (System.nanoTime() % 100000) + 1000;
		TestServer.server().addMessage(0, new JSONObject().put("msgId", id).put("type", 2).put("content", "[Ann]挑战" + k).put("pkData", "{\"k\":\"" + k + "\"}"));
		game(0);
		List<String> got = new ArrayList<String>();
		SdkAPI.showUserMsg(new UserMsgListener() {
			public void onAddUserItem(String reward) { got.add(reward); }
			public void onRevengePK(int msgId, String pkData) { got.add(msgId + pkData); }
		});
		Dialog d = shown();
		// The second tap on a claimed reward adds nothing, so got holds one reward.
		act(d, "[Bob]奖励" + k);
		act(d, "[Bob]奖励" + k);
		assertEquals(Arrays.asList("x_2_" + k.length()), got);
		// Type 0 opens a notice dialog showing the content.
		act(d, "公告" + k);
		Dialog notice = shown();
		assertTrue(notice instanceof UserMsgNoticeDialog && find(notice, View.class, "公告" + k) != null);
		notice.dismiss();
		// Type 2 closes the list and passes msgId followed by pkData to onRevengePK.
		act(d, "[Ann]挑战" + k);
		assertFalse(d.isShowing());
		assertEquals(id + "{\"k\":\"" + k + "\"}", got.get(1));
	}

	@Test
	public void rewardGoesToGameOnceByReflectionThenUnity() throws Exception {
		add(1, "R1" + k, "x_1_5");
		add(1, "R2" + k, "x_2_" + k.length());
		game(0);
		SdkAPI.showUserMsg(3, null);
		Dialog d = shown();
		act(d, "R1" + k);
		// A second tap on the same reward adds no second callback.
		act(d, "R1" + k);
		assertEquals(Arrays.asList("addUserItem:x_1_5"), GameCallback.calls);
		d.dismiss(); // saveUserMsg keeps R1 claimed
		// Mode 1 sends rewards to Unity; R1, already claimed, sends nothing, and R2 is sent once.
		game(1);
		SdkAPI.showUserMsgT();
		d = shown();
		act(d, "R1" + k);
		act(d, "R2" + k);
		act(d, "R2" + k);
		assertEquals(1, UnityPlayer.messages.size());
		assertArrayEquals(new String[] { "SDKLinkUI", "addUserItem", "x_2_" + k.length() }, UnityPlayer.messages.get(0));
	}

	@Test
	public void recycledRowShowsItsOwnNameAndCount() {
		ArrayList<UserMsg> msgs = new ArrayList<UserMsg>();
		// Only the first content has a whole bracketed name; the other two are malformed, with
		// reward "9".
		for (String[] m : new String[][] { { "[Bob]奖励", "x_2_5" }, { "奖励[无名", "9" }, { "奖励[", "9" } }) {
			UserMsg u = new UserMsg();
			u.type = 1;
			u.content = m[0];
			u.reward = m[1];
			msgs.add(u);
		}
		UserMsgAdapter adapter = new UserMsgAdapter(game(0), msgs, 0, 4, null);
		adapter.setSelectItem(new int[3]);
		// The row for position 0 is then reused as convertView for the later positions.
		View row = adapter.getView(0, null, null);
		assertNotNull(find(row, TextView.class, "Bob"));
		adapter.getView(1, row, null);
		// The reused row must drop the previous name "Bob", and the count view 20485 must be empty
		// for reward "9".
		assertNull(find(row, TextView.class, "Bob"));
		assertEquals("", ((TextView) row.findViewById(20485)).getText().toString());
		// Position 2, whose content ends in an open bracket, only has to render without throwing.
		adapter.getView(2, row, null);
	}

	@Test
	public void emptyListSaysSo() throws Exception {
		// A fresh server with no messages; the page shows "暂无消息" and the list is given no adapter.
		GameServerStub empty = TestServer.fresh();
		try {
			game(0);
			SdkAPI.showUserMsg(null);
			Dialog d = shown();
			until(() -> find(d, View.class, "暂无消息") != null);
			assertNull(find(d, ListView.class, null).getAdapter());
		} finally {
			empty.stop();
			TestServer.server();
		}
	}
}
