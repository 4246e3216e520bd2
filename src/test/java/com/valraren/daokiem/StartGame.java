/*
 * Runs the game start end to end under Robolectric and prints what it produced instead of
 * asserting it: the version file's text, each file in the game directory and its asset
 * subdirectory with its size, and whether the GL view exists.
 */
package com.valraren.daokiem;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The start command (README): launches the game under Robolectric and shows what it made. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		DorvaZoMainActivity activity = Game.enter().get();
		// The files are read only after the engine's init line is logged, when the asset copy and
		// the game entry are done.
		Game.awaitEngine("ToolInitJni");
		File game = new File(Environment.getExternalStorageDirectory(), "game");
		File version = new File(game, ".game.xml");
		System.out.println("version file " + version + ": " + new String(Files.readAllBytes(version.toPath()), "UTF-8"));
		for (File dir : new File[] { game, new File(game, "asset") }) {
			for (File f : dir.listFiles()) {
				System.out.println("made " + f + " (" + f.length() + " bytes)");
			}
		}
		System.out.println("game entered: " + (activity.getGLView() != null));
	}
}
