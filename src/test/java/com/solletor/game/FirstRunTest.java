/*
 * Robolectric tests of the game's first-run work: unpacking the bundled phone.zip into sdcardPath,
 * copying assets, and the version check that arms first run again. XZip is also tested on its own.
 * isFirstRun answers "ok" while first run is still pending and "false" once it is done.
 * copyFileToSDCard works off the main thread, so the tests poll with waitFor. game's static fields
 * (s_percent, s_isFail, sdcardPath) keep their values across tests, so each test resets the ones
 * it checks.
 */
package com.solletor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class FirstRunTest extends GameTestBase {

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "utf-8");
	}

	@Test
	public void unpacksPhoneZip() throws Exception {
		start();
		assertEquals("ok", game.isFirstRun());
		// Reset because a previous test may have left s_percent at 100, which would hide a missing
		// progress report.
		game.s_percent = 0;

		game.copyFileToSDCard();

		// The copy job sets the first-run flag to "false" only after the whole unpack succeeds.
		waitFor(() -> "false".equals(game.isFirstRun()));
		assertEquals(100, game.getCopyFilePercent());
		assertEquals("placeholder a\n", read(new File(game.sdcardPath, "a.txt")));
		assertTrue(new File(game.sdcardPath, "b.txt").isFile());
		assertTrue(new File(game.sdcardPath, "res/c.txt").isFile());
		// The zip is copied out of the assets, unpacked, and then deleted.
		assertFalse(new File(game.sdcardPath, "phone.zip").exists());

		game.setFail(2);
		assertTrue(game.s_isFail);
	}

	@Test
	public void failedUnpackIsNotMarkedDone() throws Exception {
		start();
		// A plain file used as the target folder, so creating folders under it fails and the job
		// takes its failure path.
		File notADirectory = new File(game.sdcardPath, "file");
		Files.write(notADirectory.toPath(), "x".getBytes());
		game.sdcardPath = notADirectory.getPath() + "/";
		game.s_isFail = false;

		game.copyFileToSDCard();

		waitFor(() -> game.s_isFail);
		// After a failure the first-run flag stays "ok", so the next start tries the unpack again.
		assertEquals("ok", game.isFirstRun());
	}

	@Test
	public void copiesAssets() throws Exception {
		start();
		String dir = game.sdcardPath + "copy/";
		// Returns the number of files copied: the two files in the phone asset folder.
		assertEquals(2, game.CopyAssets("phone", dir, 2, 0));
		assertEquals("placeholder one\n", read(new File(dir, "first.txt")));

		// GameLog replaces an existing file and makes a missing folder
		Files.write(new File(dir, "first.txt").toPath(), "old and longer".getBytes());
		GameLog.CopyAssetsFiles(game.context, "phone/first.txt", dir, "first.txt");
		assertEquals("placeholder one\n", read(new File(dir, "first.txt")));
		GameLog.CopyAssetsFiles(game.context, "phone/second.txt", dir + "new/", "second.txt");
		assertEquals("placeholder two\n", read(new File(dir, "new/second.txt")));
	}

	@Test
	public void changedVersionRunsFirstRunAgain() throws Exception {
		game activity = start();
		game.setFirstRun();

		start();
		assertEquals("false", game.isFirstRun());

		// Changing versionName makes the saved gameVersionID stale, so the next start treats the
		// launch as a first run again.
		shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.0";
		start();
		assertEquals("ok", game.isFirstRun());
		assertFalse(GameLog.getInstallPacketTime(activity));
	}

	@Test
	public void xzipListsAndUnpacks() throws Exception {
		start();
		String zip = game.sdcardPath + "test.zip";
		GameLog.CopyAssetsFiles(game.context, "phone.zip", game.sdcardPath, "test.zip");

		// The archive holds one folder entry, "res/", and three files, giving 4 entries when both
		// kinds are listed.
		assertEquals(Arrays.asList("res/"), XZip.GetFileList(zip, true, false));
		assertEquals(Arrays.asList("a.txt", "b.txt", "res/c.txt"), XZip.GetFileList(zip, false, true));
		assertEquals(4, XZip.GetFileList(zip, true, true).size());

		String out = game.sdcardPath + "out/";
		// n = 3 matches the three file entries, so the last report is 100 * 3 / 3 = 100.
		XZip.UnZipFolder(zip, out, 3);
		assertEquals("placeholder c\n", read(new File(out, "res/c.txt")));
		assertEquals(100, game.s_percent);
	}
}
