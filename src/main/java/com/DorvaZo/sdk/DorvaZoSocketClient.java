package com.DorvaZo.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's sockets, one SocketCon per id; their events reach the engine through the GL view.
 */
public class DorvaZoSocketClient {
	private final Map<Integer, SocketCon> mSockets = new ConcurrentHashMap<Integer, SocketCon>();

	private SocketCon socket(int id) {
		// The first use of an id creates its SocketCon, even when that use is close or isReaded.
		// Entries are never removed.
		return mSockets.computeIfAbsent(id, SocketCon::new);
	}

	public void connect(int id, String addr, int port) {
		socket(id).Connect(addr, port);
	}

	public void send(int id, byte[] data) {
		socket(id).Send(data);
	}

	public void close(int id) {
		socket(id).Close();
	}

	/** The engine has taken the last data chunk of this socket. */
	public void isReaded(int id) {
		socket(id).isReaded();
	}
}
