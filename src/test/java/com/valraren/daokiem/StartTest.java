/*
 * Three startup checks. With storage mounted, the game sets up its work directory, version file,
 * font and .nomedia marker, enters once, and shows a dialog on back. With storage removed, it
 * shows a toast and copies nothing. With an intro clip present, it waits for a tap before
 * entering. Each test counts "message 1" log lines to tell one entry from a repeated one.
 */
package com.valraren.daokiem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.DorvaZo.sdk.DorvaZoGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Unlike Game.logged, which only asks whether any line matches, this counts the matches, so a
	 * second entry would show as 2.
	 */
	private static long count(String tag, String prefix) {
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(prefix)).count();
	}

	@Test
	public void startEntersTheGameOnceWithWorkSpaceVersionAndFont() throws Exception {
		DorvaZoMainActivity activity = Game.launch(Environment.MEDIA_MOUNTED).get();
		// The intro surface is shown a second after onResume, so the clock is moved on before the
		// surface is created.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		SurfaceView intro = activity.findViewById(R.id.surface);
		Game.createSurface(intro);
		File game = new File(Environment.getExternalStorageDirectory(), "game");
		// Game.launch reset the project path to null, so this value was set by the activity during
		// startup.
		assertEquals("game", DorvaZoGlobal.ms_str_ProjectPath);
		assertTrue(new String(Files.readAllBytes(new File(game, ".game.xml").toPath()), "UTF-8").contains("<version>1.0.0</version>"));
		assertTrue(new File(game, "asset/yh.ttf").length() > 0);
		assertTrue(new File(game, ".nomedia").exists());
		// Polls up to 500 rounds of 10 ms (5 s) for the engine's init line before the GL view is
		// checked.
		Game.awaitEngine("ToolInitJni()");
		assertNotNull(activity.getGLView());
		assertEquals(1, count("MAINACTIVITY", "message 1"));

		// a later tap on the intro enters nothing more
		intro.performClick();
		// Runs anything the tap posted before counting again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("MAINACTIVITY", "message 1"));

		// Back does not finish the activity; it shows a confirmation dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
	}

	@Test
	public void removedStorageShowsTheMessageAndCopiesNothing() {
		// This returns even though nothing is copied, because launch also accepts the "message -1"
		// line as the end of startup.
		DorvaZoMainActivity activity = Game.launch(Environment.MEDIA_REMOVED).get();
		assertEquals(activity.getString(R.string.mirage_external_storage_state_removed), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(DorvaZoGlobal.getAppWorkPath(), "asset/yh.ttf").exists());
	}

	@Test
	public void introClipPlaysAndATapEntersTheGameOnce() throws Exception {
		// A one-byte file stands as the clip; ShadowMediaPlayer is told it lasts 5000 ms and
		// prepares with no delay, so playback starts without real video data.
		File clip = new File(Environment.getExternalStorageDirectory(), "game/CG.mp4");
		clip.getParentFile().mkdirs();
		Files.write(clip.toPath(), new byte[] { 0 });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		DorvaZoMainActivity activity = Game.launch(Environment.MEDIA_MOUNTED).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		SurfaceView video = activity.findViewById(R.id.surface);
		Game.createSurface(video);
		// While the clip plays, the game is not entered yet.
		assertNull(activity.getGLView());

		// Two taps in a row still give exactly one entry.
		video.performClick();
		video.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.getGLView());
		assertEquals(1, count("MAINACTIVITY", "message 1"));
	}
}
