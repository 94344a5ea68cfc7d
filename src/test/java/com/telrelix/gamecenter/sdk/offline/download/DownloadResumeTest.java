/*
 * Tests resuming in MultiThreadDownloader. A first download with three threads, whose range
 * responses the server cuts short, fails but leaves its saved lengths in DownloadStore. The second
 * download fetches only what is missing and removes the stored record.
 */
package com.telrelix.gamecenter.sdk.offline.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.TestServer;
import com.telrelix.gamecenter.sdk.offline.utils.FileDownloader;
import com.telrelix.gamecenter.stub.GameServerStub;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadResumeTest {

	@Test
	public void interruptedDownloadResumesFromSavedLengths() throws Exception {
		GameServerStub server = TestServer.server();
		Context c = RuntimeEnvironment.getApplication();
		String url = server.baseUrl() + "avatar/sys/8.png", dir = c.getCacheDir().getPath();
		// FileDownloader fetches the whole file in one go, as the bytes to compare against.
		byte[] whole = Files.readAllBytes(new FileDownloader("8.png", url, dir).download().toPath());
		MultiThreadDownloader d = new MultiThreadDownloader(c, url, dir, "r.apk", 3);
		// The server ends each range response after 5 bytes, so three parts save 3 * 5 = 15 bytes
		// before the IOException.
		server.rangeCut = 5;
		try {
			d.download();
			fail("parts were cut short");
		} catch (IOException expected) {
		} finally {
			// Reset in finally so the resumed download and later tests get whole ranges.
			server.rangeCut = 0;
		}
		DownloadStore store = DownloadStoreFactory.create(c);
		DownloadTaskInfo info = store.queryDownload(url);
		assertEquals(whole.length, info.fileSize);
		assertEquals(3 * 5, info.downloaded);
		File f = new File(dir, "r.apk");
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			// Flips byte 0, which was already saved; if resuming fetched it again it would match
			// whole[0] again.
			raf.write(~whole[0]); // a saved byte: resuming does not fetch it again
		}
		assertEquals(f, d.download());
		byte[] got = Files.readAllBytes(f.toPath());
		assertEquals((byte) ~whole[0], got[0]);
		// Puts byte 0 back, so the rest of the file must match the reference exactly.
		got[0] = whole[0];
		assertArrayEquals(whole, got);
		// A finished download removes its record from the store.
		assertNull(store.queryDownload(url));
	}
}
