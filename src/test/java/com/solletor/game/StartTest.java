/*
 * Robolectric tests of what the game activity sets up on start: keep-screen-on, the context and
 * asset files on storage, the saved version, and the margin bars. The bars are image views inside
 * AbsoluteLayouts added to the window's decor view. bars() reads each bar's drawable, size and
 * position. The screen sizes in marginBarsFollowTheScreen are chosen so each bar has whole-pixel
 * numbers against the 640x960 and 320x480 layouts.
 */
package com.solletor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.taldator.smswmz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTestBase {

	@Test
	public void starts() throws Exception {
		game activity = start();

		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Exactly two bars: either left and right, or top and bottom.
		assertEquals(2, bars(activity).size());
		assertEquals(activity, game.context);
		assertTrue(new File(game.sdcardPath, "phone/first.txt").isFile());
		assertTrue(new File(game.sdcardPath, "phone/second.txt").isFile());
		// Start creates the game's storage files and log folder.
		assertTrue(new File(game.sdcardPath, ".UserDefault.xml").isFile());
		assertTrue(new File(game.sdcardPath, "log").isDirectory());
		// Saved from the package's versionName; the first-run check compares against this value.
		assertEquals("1.0", activity.getSharedPreferences("share", Context.MODE_PRIVATE)
				.getString("gameVersionID", null));
	}

	/** Bars as {image id, width, height, x, y}, first bar first. */
	private static List<int[]> bars(game activity) {
		List<int[]> bars = new ArrayList<int[]>();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			// Only AbsoluteLayout children are bars. Each holds its image as child 0, and the
			// layouts are read in the order they were added.
			if (decor.getChildAt(i) instanceof AbsoluteLayout) {
				ImageView image = (ImageView) ((ViewGroup) decor.getChildAt(i)).getChildAt(0);
				AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) image.getLayoutParams();
				// The drawable's source resource id tells which bar image this is.
				bars.add(new int[] { shadowOf(image.getDrawable()).getCreatedFromResId(),
						p.width, p.height, p.x, p.y });
			}
		}
		return bars;
	}

	@Test
	public void marginBarsFollowTheScreen() throws Exception {
		// 720x960 is wider than 640x960: bars of (720 - 640) / 2 at the left and the right
		RuntimeEnvironment.setQualifiers("w720dp-h960dp-mdpi");
		List<int[]> bars = bars(start());
		assertEquals(R.drawable.image_left, bars.get(0)[0]);
		assertEquals(R.drawable.image_right, bars.get(1)[0]);
		assertEquals(40, bars.get(0)[1]);
		assertEquals(960, bars.get(0)[2]);
		// The right bar starts at 720 - 40 = 680.
		assertEquals(680, bars.get(1)[3]);

		// 320x560 is taller than 320x480: bars of (560 - 480) / 2 above and below
		RuntimeEnvironment.setQualifiers("w320dp-h560dp");
		bars = bars(start());
		assertEquals(R.drawable.image_up, bars.get(0)[0]);
		assertEquals(R.drawable.image_buttom, bars.get(1)[0]);
		assertEquals(320, bars.get(0)[1]);
		assertEquals(40, bars.get(0)[2]);
		// The bottom bar starts at 560 - 40 = 520.
		assertEquals(520, bars.get(1)[4]);

		// equal ratios take the vertical branch with zero-height bars
		RuntimeEnvironment.setQualifiers("w320dp-h480dp");
		bars = bars(start());
		assertEquals(R.drawable.image_up, bars.get(0)[0]);
		assertEquals(0, bars.get(0)[2]);
	}
}
