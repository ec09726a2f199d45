package cn.norlerio.stubserver;

/**
 * Stand-in for the app's own servers (they can't be had): one small in-process replacement.
 * Filled in by the server issue; start() is called by the launcher and the tests.
 */
public final class StubServer {
	private static boolean started;

	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
	}
}
