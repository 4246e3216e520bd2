/*
 * Drives the entered game under Robolectric and checks the calls that reach the native side by
 * reading the lines logged under the "Engine" tag. The tests cover the renderer's frames, touches,
 * keys, messages and pauses, then the text input bridge, then the socket client. Each engine step
 * is awaited by its exact line before the log is checked.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.valraren.daokiem.DorvaZoMainActivity;
import com.valraren.daokiem.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {
	/** The engine's log lines that start with one of the prefixes, in order. */
	private static List<String> engine(String... prefixes) {
		// item.msg is the message text alone, so prefixes match call text such as "step()", and
		// "init" matches both "initGLEnv()" and "init(640, 360)".
		return ShadowLog.getLogsForTag("Engine").stream().map(item -> item.msg)
				.filter(msg -> Stream.of(prefixes).anyMatch(msg::startsWith)).collect(Collectors.toList());
	}

	@Test
	public void gameViewCarriesSurfaceFramesTouchesKeysMessagesAndPauses() {
		DorvaZoGlobal.ms_c_GLView = null;
		// Sent while no GL view exists; the later assert that send2Stage logged only
		// "send2Stage(3, 4, go)" shows this early message never reaches the engine.
		DorvaZoGlobal.send2GLStage(9, 9, "early");
		ActivityController<DorvaZoMainActivity> game = Game.enter();
		DorvaZoMainActivity activity = game.get();
		DorvaZoGLView view = DorvaZoGlobal.ms_c_GLView;

		// A fresh renderer, driven by hand with a null GL object: a size change logs initGLEnv()
		// then init(width, height), and one frame logs step().
		DorvaZoBaseGLView.GameRenderer renderer = new DorvaZoBaseGLView.GameRenderer();
		renderer.onSurfaceChanged(null, 640, 360);
		renderer.onDrawFrame(null);
		assertEquals(List.of("initGLEnv()", "init(640, 360)", "step()"), engine("init", "step"));

		// Action 0 (down) at x 10, y 20 reaches the engine as touchEvent(action, pointer id, x,
		// y), which gives (0, 0, 10, 20).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		Game.awaitEngine("touchEvent(0, 0, 10, 20)");
		// a second finger: its own action, pointer id and coordinates
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[1].x = 30;
		at[1].y = 40;
		// ACTION_POINTER_DOWN is 5, and pointer index 1 shifted by ACTION_POINTER_INDEX_SHIFT (8)
		// gives 5 | 256 = 261; the engine gets the masked action 5 with the second pointer's id 1
		// at 30, 40.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		Game.awaitEngine("touchEvent(5, 1, 30, 40)");
		// a move carries every finger: only the second one moved, and both reach the engine
		at[1].x = 33;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		Game.awaitEngine("touchEvent(2, 1, 33, 40)");
		// The move yields one line per pointer in index order; the first pointer's coordinates
		// were never set, so it reports 0, 0.
		assertEquals(List.of("touchEvent(2, 0, 0, 0)", "touchEvent(2, 1, 33, 40)"), engine("touchEvent(2,"));
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// KEYCODE_A is 29; the test awaits the up line (action 1), which is queued after the down
		// line (action 0), before checking that both arrived in order.
		Game.awaitEngine("keyEvent(29, 1)");
		assertEquals(List.of("keyEvent(29, 0)", "keyEvent(29, 1)"), engine("keyEvent"));

		view.nativeMessage(7, 10005, "{\"a\":1}");
		Game.awaitEngine("nativeMessage(7, 10005, {\"a\":1})");
		DorvaZoGlobal.send2GLStage(3, 4, "go");
		Game.awaitEngine("send2Stage(3, 4, go)");
		assertEquals(List.of("send2Stage(3, 4, go)"), engine("send2Stage"));

		// The controller's pause and resume run the activity's callbacks, which pass them to the
		// GL view and on to the engine.
		game.pause();
		Game.awaitEngine("onPause()");
		game.resume();
		Game.awaitEngine("onResume()");
	}

	@Test
	public void firstDrawIsTheFourthFrameAndNoFrameStepsWhileSwapIsStopped() {
		Game.enter();
		DorvaZoBaseGLView.GameRenderer renderer = new DorvaZoBaseGLView.GameRenderer();
		for (int frame = 1; frame <= 4; frame++) {
			assertFalse(DorvaZoGlobal.mIsStartedDraw);
			renderer.onDrawFrame(null);
		}
		assertTrue(DorvaZoGlobal.mIsStartedDraw);
		// With swap stopped, the fifth draw logs no step, so only four of the five frames stepped;
		// the static flag is put back so later tests draw normally.
		DorvaZoBaseGLView.stopSwapBuffer = true;
		renderer.onDrawFrame(null);
		DorvaZoBaseGLView.stopSwapBuffer = false;
		assertEquals(4, engine("step()").size());
	}

	/** The text the engine's input events build, each "\b" taking the last character away. */
	private static String typed() {
		// Replays the events in order, so "a", "b", "\b" gives "a"; the substring drops
		// "onInputEvent(" and the closing parenthesis.
		StringBuilder typed = new StringBuilder();
		for (String event : engine("onInputEvent")) {
			String text = event.substring("onInputEvent(".length(), event.length() - 1);
			if (text.equals("\b")) {
				typed.setLength(Math.max(0, typed.length() - 1));
			} else {
				typed.append(text);
			}
		}
		return typed.toString();
	}

	@Test
	public void typedTextAndDeletionReachTheEngine() {
		Game.enter();
		DorvaZoGLView view = DorvaZoGlobal.ms_c_GLView;
		// The EditText is added on the main looper, so the looper is idled before the test takes
		// the parent's last child as the input field.
		view.openTextInput();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup parent = (ViewGroup) view.getParent();
		EditText edit = (EditText) parent.getChildAt(parent.getChildCount() - 1);
		InputConnection keyboard = edit.onCreateInputConnection(new EditorInfo());
		keyboard.commitText("a", 1);
		keyboard.commitText("b", 1);
		keyboard.deleteSurroundingText(1, 0);
		Game.awaitEngine("onInputEvent(\b)");
		assertEquals(List.of("onInputEvent(a)", "onInputEvent(b)", "onInputEvent(\b)"), engine("onInputEvent"));
		// a composed text committed shorter than it was: the engine's text is still the EditText's
		keyboard.setComposingText("ni", 1);
		keyboard.setComposingText("nih", 1);
		keyboard.commitText("你", 1);
		Game.awaitEngine("onInputEvent(你)");
		// Both the field and the replay of the engine's events must read "a你".
		assertEquals("a你", edit.getText().toString());
		assertEquals("a你", typed());
		// a character put in and one taken out before the end: the engine's text follows
		keyboard.setSelection(1, 1);
		// With the cursor at 1, "b" goes in after "a", giving "ab你"; deleting one character before
		// the cursor at 1 then removes the "a", leaving "b你", and Game.await waits for the replay
		// to match.
		keyboard.commitText("b", 1);
		keyboard.setSelection(1, 1);
		keyboard.deleteSurroundingText(1, 0);
		assertEquals("b你", edit.getText().toString());
		Game.await(() -> typed().equals("b你"));

		// Closing the input takes the EditText out of the parent once the main looper runs.
		view.closeTextInput();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, parent.indexOfChild(edit));
	}

	@Test
	public void socketConnectsCarriesChunksBothWaysAndReportsCloseAndErrors() throws Exception {
		Game.enter();
		DorvaZoSocketClient sockets = DorvaZoGlobal.ms_c_SocketClient;
		// Port 0 picks any free port, with a backlog of 1 on the loopback address only; the second
		// socket is bound but never listens.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket unlistened = new Socket()) {
			server.setSoTimeout(5000);
			sockets.connect(1, "127.0.0.1", server.getLocalPort());
			Socket peer = server.accept();
			peer.setSoTimeout(5000);
			// The engine sees socketMessage(id, type, data, length); type 1 follows the connect,
			// and type 2 carries the bytes read with their count.
			Game.awaitEngine("socketMessage(1, 1, null, 0)");
			OutputStream out = peer.getOutputStream();
			out.write("abc".getBytes());
			Game.awaitEngine("socketMessage(1, 2, abc, 3)");
			// the next chunk is read only once the engine has marked the first one read
			out.write("defg".getBytes());
			Game.awaitEngine("socketMessage(1, 2, defg, 4)");
			sockets.send(1, "hi".getBytes());
			assertEquals("hi", new String(peer.getInputStream().readNBytes(2)));

			sockets.connect(1, "127.0.0.1", server.getLocalPort());
			// Connecting an id that is already connected reports type 0 for it, and the first
			// connection still reports its peer's close as type 3.
			Game.awaitEngine("socketMessage(1, 0, null, 0)");
			peer.close();
			Game.awaitEngine("socketMessage(1, 3, null, 0)");

			// a bound port that does not listen refuses the connection
			unlistened.bind(new InetSocketAddress("127.0.0.1", 0));
			sockets.connect(2, "127.0.0.1", unlistened.getLocalPort());
			// The refused connect also reports type 0, this time for id 2.
			Game.awaitEngine("socketMessage(2, 0, null, 0)");
		}
	}
}
