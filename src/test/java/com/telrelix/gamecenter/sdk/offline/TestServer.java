package com.telrelix.gamecenter.sdk.offline;

import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.stub.GameServerStub;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Tests' game server: the stand-in (stubs/.../GameServerStub), started once per JVM, with ApiUrls
 * pointed at it.
 */
public final class TestServer {

	private static GameServerStub server;

	/** Starts the stand-in on first use and points ApiUrls at it (again, after down()). */
	public static synchronized GameServerStub server() {
		// Synchronized so parallel callers cannot start two servers in one JVM.
		if (server == null)
			server = GameServerStub.start();
		// ApiUrls is set again on every call, so the next server() undoes fresh() or down().
		ApiUrls.setBaseUrl(server.baseUrl());
		return server;
	}

	/** Starts a second, empty stand-in and points ApiUrls at it; stop it, then server() points back. */
	public static GameServerStub fresh() {
		// Not tracked here, so the caller must stop it.
		GameServerStub other = GameServerStub.start();
		ApiUrls.setBaseUrl(other.baseUrl());
		return other;
	}

	/** Points ApiUrls at a local port nobody listens on: a server that is down. */
	public static void down() throws Exception {
		// Port 0 takes a free port. Closing it at once leaves nothing listening there, so
		// connections are refused.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = s.getLocalPort();
		s.close();
		ApiUrls.setBaseUrl("http://127.0.0.1:" + port + "/");
	}
}
