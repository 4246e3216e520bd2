/*
 * Drives the game activity's DorvaZoTools and checks what each call produces: a web page activity
 * with its client callbacks, back-key handling and close, external URL views, cookie removal,
 * button dialogs, a movie view over the GL view, and GL events and exit. Every test takes the
 * activity from Game.enter() and reads its private mTools field, so all calls go through the tools
 * instance the activity itself holds. Results are read from Robolectric shadows (started intents,
 * WebView state, dialogs, media player) and from the engine messages awaited with
 * Game.awaitEngine. openWeb and closed bracket each web test: opening must stop GL buffer
 * swapping, and closing must restore it.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DorvaZo.sdk.view.DorvaZoVideoView;
import com.valraren.daokiem.DorvaZoMainActivity;
import com.valraren.daokiem.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolsWebDialogMovieTest {
	private DorvaZoMainActivity game;
	private DorvaZoTools tools;

	@Before
	public void enter() {
		game = Game.enter().get();
		// The field is private, so reflection is the way to reach the instance the game created
		// rather than a new one.
		tools = ReflectionHelpers.getField(game, "mTools");
	}

	/**
	 * Robolectric records started activities without launching them, so the page is built from the
	 * intent the game started; setup() takes it through create, start and resume.
	 */
	private ActivityController<MirageWebVieActivity> openWeb(String url, int object) {
		tools.openWeb(url, object);
		assertTrue(DorvaZoBaseGLView.stopSwapBuffer);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(MirageWebVieActivity.class, intent).setup();
	}

	/**
	 * The WebView must be the first child of the content frame, or the cast fails.
	 */
	private static WebView webView(MirageWebVieActivity page) {
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Requires the page to be finishing already; the close message 218 for this object is awaited
	 * only after destroy(), and swapping must be back on afterwards.
	 */
	private static void closed(ActivityController<MirageWebVieActivity> page, int object) {
		assertTrue(page.get().isFinishing());
		page.destroy();
		Game.awaitEngine("nativeMessage(" + object + ", 218, null)");
		assertFalse(DorvaZoBaseGLView.stopSwapBuffer);
	}

	@Test
	public void webPageReportsItsEventsAndCloseWebClosesIt() {
		// The second argument, 7 here, comes back as the first argument of every engine message
		// this page sends.
		ActivityController<MirageWebVieActivity> page = openWeb("http://a.test/", 7);
		WebView web = webView(page.get());
		assertEquals("http://a.test/", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, "http://a.test/");
		Game.awaitEngine("nativeMessage(7, 215, null)");
		// The error code and description come through in the message text as ErrorCode=-2,Error=no
		// host.
		client.onReceivedError(web, -2, "no host", "http://a.test/");
		Game.awaitEngine("nativeMessage(7, 216, ErrorCode=-2,Error=no host)");
		// Returning true means the page handles the link itself: it reports the url with 217 and
		// loads it in the same view, which the next assertion checks.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://b.test/"));
		Game.awaitEngine("nativeMessage(7, 217, http://b.test/)");
		assertEquals("http://b.test/", shadowOf(web).getLastLoadedUrl());

		// a rotation is no close: the page stays, and only the real close reaches the engine
		Configuration turned = new Configuration(page.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		page.configurationChange(turned);
		assertTrue(DorvaZoBaseGLView.stopSwapBuffer);
		tools.closeWeb();
		// The main looper is drained so any work closeWeb posted runs before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		closed(page, 7);
		// Exactly one 218 for object 7 shows the rotation sent no extra close.
		assertEquals(1, ShadowLog.getLogsForTag("Engine").stream().filter(item -> item.msg.startsWith("nativeMessage(7, 218,")).count());
	}

	@Test
	public void backGoesBackInHistoryElseClosesThePage() {
		ActivityController<MirageWebVieActivity> page = openWeb("http://a.test/", 8);
		WebView web = webView(page.get());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history, back calls goBack once and keeps the page open; without history, the same
		// key finishes the page.
		shadowOf(web).setCanGoBack(true);
		page.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.get().isFinishing());

		shadowOf(web).setCanGoBack(false);
		page.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
		closed(page, 8);
	}

	@Test
	public void openUrlViewsOnlyARealUrlAndLogsAMissingApp() {
		// Null and blank urls start nothing; the single null check covers both calls because
		// neither left a started intent.
		tools.openUrl(null);
		tools.openUrl(" ");
		assertNull(shadowOf(game).getNextStartedActivity());
		tools.openUrl("http://c.test/");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://c.test/", view.getDataString());

		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the intent, so the tools must catch it and log it under TOOL.
		shadowOf(game.getApplication()).checkActivities(true);
		tools.openUrl("http://c.test/");
		assertTrue(Game.logged("TOOL", "android.content.ActivityNotFoundException"));
	}

	@Test
	public void removeCookiesLeavesNoCookieForTheUrl() {
		CookieManager.getInstance().setCookie("http://d.test/", "session=1");
		tools.removeCookies("http://d.test/");
		String left = CookieManager.getInstance().getCookie("http://d.test/");
		// Null or empty both count as no cookie; the message shows what was left.
		assertTrue(left, left == null || left.isEmpty());
	}

	@Test
	public void dialogShowsItsButtonsAndTheClickedOneReachesTheEngine() {
		// Buttons in the order the texts fill them: text 0 goes to positive, text 1 to neutral,
		// text 2 to negative.
		int[] ids = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE };
		for (int n = 1; n <= 3; n++) {
			String[] texts = new String[n];
			for (int i = 0; i < n; i++) {
				texts[i] = "b" + i;
			}
			// The object id is 4 + n, so the rounds use 5, 6 and 7; buttons past the n texts must
			// be GONE.
			tools.showDialog(4 + n, "title", "msg", texts);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			for (int i = 0; i < 3; i++) {
				assertEquals(i < n ? View.VISIBLE : View.GONE, dialog.getButton(ids[i]).getVisibility());
			}
			// Clicking the last filled button sends 200 with its index; with n = 2 the neutral
			// button gives nativeMessage(6, 200, 1), and the dialog must then be dismissed.
			dialog.getButton(ids[n - 1]).performClick();
			Game.awaitEngine("nativeMessage(" + (4 + n) + ", 200, " + (n - 1) + ")");
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void movieShowsOverTheGamePlaysAndHidesAtItsEndOrOnStop() throws Exception {
		File clip = new File(DorvaZoGlobal.getAppWorkPath(), "clip.mp4");
		// The one-byte file only has to exist; ShadowMediaPlayer plays by the registered info, a
		// 3000 ms clip with no preparation delay.
		Files.write(clip.toPath(), new byte[] { 0 });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		tools.MobiFunPlayMovie(9, "clip.mp4", 0);
		DorvaZoVideoView video = game.getVideoView();
		// Sharing the GL view's parent is what places the video over the game.
		assertSame(game.getGLView().getParent(), video.getParent());
		assertEquals(View.VISIBLE, video.getVisibility());
		// Robolectric creates no surface, so the test calls surfaceCreated itself and then expects
		// playback to have begun.
		video.surfaceCreated(video.getHolder());
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(video, "mPlayer")).isPlaying());
		// 3001 ms passes the 3000 ms duration, so completion fires, END_CODE is sent with the file
		// name and the view hides.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
		Game.awaitEngine("nativeMessage(9, " + DorvaZoVideoView.END_CODE + ", clip.mp4)");
		assertEquals(View.INVISIBLE, video.getVisibility());

		// A second play reuses the same view; stopping hides it at once without waiting for the
		// end.
		tools.MobiFunPlayMovie(9, "clip.mp4", 0);
		assertSame(video, game.getVideoView());
		assertEquals(View.VISIBLE, video.getVisibility());
		tools.MobiFunStopMovie();
		assertEquals(View.INVISIBLE, video.getVisibility());
	}

	@Test
	public void glEventReachesTheEngineAndExitFinishesTheGame() {
		// The arguments reach the engine unchanged as toNativeGLEvent(3, 4, key).
		tools.native2GLEvent(3, 4, "key");
		Game.awaitEngine("toNativeGLEvent(3, 4, key)");
		tools.exit();
		assertTrue(game.isFinishing());
	}
}
