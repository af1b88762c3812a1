/*
 * Test helpers shared by the other tests. startServer stops any earlier StubServer and starts a
 * new one on the port of the dzkhd.server URI. It also resets the app's static login, menu and
 * FragmentControlCenter state, so each test starts as a fresh process would. await drives the main
 * looper while it polls.
 */
package com.torrara.cc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrara.cc.util.constants.Constant;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared test helper: the stand-in server on the dzkhd.server port, and waiting for the app's requests. */
public final class TestSupport {
	private static StubServer server;

	private TestSupport() {
	}

	/** Starts the stand-in server with fresh data, and clears the app's process-wide state. */
	public static void startServer() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = StubServer.start(URI.create(System.getProperty("dzkhd.server")).getPort());
		Constant.USERNAME = null;
		Constant.PASSWORS = null;
		Constant.tableEntity = null;
		// Sets the static field instance to null through reflection, so nothing from an earlier
		// test stays in it.
		Field instance = Class.forName("com.torrara.cc.controller.FragmentControlCenter").getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Stops the stand-in server, so the app's next requests fail. */
	public static void stopServer() {
		server.stop();
		server = null;
	}

	/** The stand-in server's access log: each request's method and URI. */
	public static List<String> accessLog() {
		return server.accessLog;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs every message due on the main looper, so callbacks posted there execute
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
