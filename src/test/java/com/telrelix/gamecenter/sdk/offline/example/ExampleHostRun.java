/*
 * Runs ExampleGameActivity against the test server and prints what came back instead of asserting.
 * It waits for the game's worker thread and for its two Unity replies. It then prints the uid,
 * whether a token came, each reply in call order and each Unity message.
 */
package com.telrelix.gamecenter.sdk.offline.example;

import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the example game against the game-server stand-in and prints what came back:
 * {@code mvn -B -ntp test -Dtest=ExampleHostRun}
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRun {

	@Test
	public void run() throws Exception {
		// Saved because initAPI in the activity makes CrashHandler the default handler.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		TestServer.server();
		UnityPlayer.messages.clear();
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		// The worker makes its calls one after another, so once it ends the replies map is
		// complete.
		game.worker.join();
		// the two Unity calls the game made answer on their own threads
		for (long end = System.currentTimeMillis() + 10000; UnityPlayer.messages.size() < 2
				&& System.currentTimeMillis() < end; Thread.sleep(20))
			ShadowLooper.idleMainLooper();
		// The loop above gives up after 10 s, so the report may list fewer than two Unity
		// messages.
		StringBuilder out = new StringBuilder("\n== example host ==\nuid: ").append(SdkAPI.getUid())
				.append("\ntoken came: ").append(SdkAPI.getToken().length() > 0).append('\n');
		for (Map.Entry<String, String> e : game.replies.entrySet())
			out.append(e.getKey()).append(" -> ").append(e.getValue()).append('\n');
		// Holds the list's lock while iterating, since replies may still be added from other
		// threads.
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages)
				out.append("Unity ").append(m[0]).append('.').append(m[1]).append(" <- ").append(m[2]).append('\n');
		}
		System.out.println(out);
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}
}
