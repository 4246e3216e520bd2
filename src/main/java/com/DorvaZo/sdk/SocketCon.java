/*
 * Runs one TCP client connection on a background thread and reports its progress to the GL view's
 * socketMessage under this connection's id. Connect starts the worker and spins until the worker
 * marks the connection open. The worker then opens the socket and reads chunks into a 16 KB
 * buffer. After each chunk it waits for isReaded() or Close() before reading again. Send writes
 * from the caller's thread, and Close shuts the socket and stops further events.
 */
package com.DorvaZo.sdk;

import android.os.SystemClock;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class SocketCon {
	private Socket mClient = null;
	private OutputStream mOutput = null;
	private int mId;
	/**
	 * True until the worker starts and again after Close; while it is true, sendMessage drops
	 * every event.
	 */
	private volatile boolean isClosed = true;
	private boolean isRunning = false;
	private Thread thread = null;
	private String mAddr;
	private int mPort;
	
	
	public SocketCon(int id) {
		mId = id;
		isClosed = true;
	}
	
	/**
	 * Event codes used here: 0 error, 1 connected, 2 data carrying len valid bytes of data, 3
	 * stream ended.
	 */
	private void sendMessage(int type,byte[] data,int len){
		//由于是线程关闭socket发送的消息，socket只能在sendmessage之后关闭,所以这里是有机会还是收到消息的
		if (!isClosed) {
			DorvaZoLog.d(DorvaZoLog.Tag.SOCKET, "sendMessage event:" + type);
			DorvaZoGlobal.ms_c_GLView.socketMessage(mId, type, data, len);
		} 
	}
	
	/**
	 * Written by isReaded() from another thread and polled by the worker, hence volatile.
	 */
	private volatile boolean readed;
	public void isReaded() {
		readed = true;
	}
	
	public void Connect(final String addr, final int port){
		mAddr = addr;
		mPort = port;
		if (thread == null) {
			thread = new Thread() {
				public void run() {
					isClosed = false;
					try {
						mClient = new Socket(mAddr, mPort);
						mClient.setSoTimeout(10*60*1000);//10分钟等不到数据，会抛出socketout异常
						if (mClient != null) {
							mOutput = mClient.getOutputStream();
							sendMessage(1, null,0);
							
							if (mClient != null) {
								InputStream input = mClient.getInputStream();
								byte[] buf = new byte[1024*16];
								while(mClient != null && mClient.isConnected()){
									int readSize = input.read(buf);
									if (readSize == 0) {
										SystemClock.sleep(1);
										continue;
									}else if (readSize < 0) {
										break;
									}
									// Cleared before the event so the wait below lasts until
									// isReaded() is called for this chunk, or until Close(), which
									// drops the event.
									readed = false;
									sendMessage(2, buf,readSize);
									//如果AS处理慢了这里就必须等它
									while (!readed && !isClosed) {
										try {
											sleep(1);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
								
								sendMessage(3, null,0);
								Close();
								// Clearing thread lets a later Connect start a fresh worker; the
								// catch path below does the same.
								thread = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendMessage(0, null,0);
						thread = null;
					}

				}
			};
			thread.start();

			// The worker sets isClosed to false before it creates the socket, so the caller waits
			// for the thread to start, not for the connection.
			while(isClosed){
				SystemClock.sleep(1);
			}
		}else {
			DorvaZoLog.e(DorvaZoLog.Tag.SOCKET, "socket is connected ,cant connected towice");
			sendMessage(0, null,0);
		}
	}
	
	public void Send(byte[] data){
		try {
			if (mOutput != null) {
				mOutput.write(data);
				mOutput.flush();
			}
		} catch (IOException e) {
			sendMessage(0, null,0);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Acts only on the first call after a connection opens. Once isClosed is set, the worker's
	 * wait loop ends and any event it then sends, including an error from the interrupted read, is
	 * dropped.
	 */
	public void Close(){
		if (!isClosed) {
			isClosed = true;
			try {
				if (mClient != null && mClient.isConnected()) {
					mClient.shutdownInput();
					mClient.shutdownOutput();
					mClient.close();
					mClient = null;
				}
			} catch (IOException e) {
				sendMessage(0, null,0);
				e.printStackTrace();
			}
		}
	}
}
