/*
 * Drives the real service through WallpaperHost and checks what each frame drew, using the list of
 * bitmaps and their top left corners laid out in the class comment and pixels read from the
 * screen. Each test builds its own host, which already has a surface and is visible, then steps
 * the main looper frame by frame. Positions are compared with the portrait table scaled by the
 * screen size, and a pumpkin's animation image is told apart by the colour at its centre.
 */
package com.sylerex.livewallpaper.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The wallpaper as the host drives it, on Robolectric's 320x470 px display. In the list of what a
 * frame draws, 0 is the background, 1 to 11 are pumpkins 0 to 10 and 12 to 17 the candies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

	private static final int WIDTH = 320;
	private static final int HEIGHT = 470;
	// Colours of the placeholder art.
	private static final int GROUND_PORTRAIT = 0xFF1B1035;
	private static final int GROUND_LANDSCAPE = 0xFF0B2A3B;
	private static final int MOON = 0xFFF5F3CE;
	private static final int FRAME_1 = 0xFFFF8C00;
	private static final int BLINK = 0xFFFFE135;
	private static final int FRAME_3 = 0xFFB22222;
	// Portrait table positions as fractions of the screen; pumpkin 3 sits 8 px past the left edge.
	private static final float[][] PORTRAIT = {{0.12f, 0.7f}, {0.52f, 0.7f}, {0.66f, 0.69f},
			{-8f / WIDTH, 0.7f}, {0.19f, 0.7f}, {0.58f, 0.73f}, {0.87f, 0.74f}, {0.06f, 0.75f},
			{0.32f, 0.68f}, {0.69f, 0.72f}, {0.45f, 0.78f}};
	// A pumpkin is drawn 32 px wide.
	private static final float PUMPKIN_MIDDLE = 16;

	private static void assertAt(WallpaperHost.Drawn drawn, float x, float y) {
		// Half a pixel covers float rounding in the matrix mapping.
		assertEquals(x, drawn.x, 0.5f);
		assertEquals(y, drawn.y, 0.5f);
	}

	private static void doubleTap(WallpaperHost host, int pumpkin) {
		// Aims at the pumpkin's middle; pumpkin 5 gives 0.58*320+16 = 201.6 and 0.73*470+16 =
		// 359.1.
		float x = PORTRAIT[pumpkin][0] * WIDTH + PUMPKIN_MIDDLE;
		float y = PORTRAIT[pumpkin][1] * HEIGHT + PUMPKIN_MIDDLE;
		host.tap(x, y);
		host.tap(x, y);
	}

	@Test
	public void startDrawsBackgroundPumpkinsAndCandiesThatFallAndComeBack() {
		WallpaperHost host = new WallpaperHost();
		host.frames(1);
		assertEquals(GROUND_PORTRAIT, host.screen.getPixel(10, HEIGHT * 2 / 5));
		assertEquals(MOON, host.screen.getPixel(160, 120));
		assertEquals(18, host.drawn.size());
		assertAt(host.drawn.get(0), 0, 0);
		for (int i = 0; i < 11; i++) {
			assertAt(host.drawn.get(1 + i), PORTRAIT[i][0] * WIDTH, PORTRAIT[i][1] * HEIGHT);
		}
		// A candy's y only decreases when it starts again, so a drop between frames marks a
		// restart.
		float[] previous = new float[6];
		int[] comebacks = new int[6];
		for (int c = 0; c < 6; c++) {
			previous[c] = host.drawn.get(12 + c).y;
		}
		// At the slowest 2.35 px a frame, 300 frames cover 705 px, enough for a full fall when a
		// candy is under 235 px tall.
		for (int frame = 0; frame < 300; frame++) {
			host.frames(1);
			for (int c = 0; c < 6; c++) {
				WallpaperHost.Drawn candy = host.drawn.get(12 + c);
				// Each candy is centred on its sixth of the width.
				assertEquals(WIDTH * (c + 1) / 6f, candy.x + candy.bitmap.getWidth() / 2f, 1);
				if (candy.y < previous[c]) {
					// Past the bottom, it starts again just above the top.
					assertTrue(previous[c] > HEIGHT * 0.99f);
					assertEquals(-candy.bitmap.getHeight(), candy.y, 0.01f);
					comebacks[c]++;
				}
				previous[c] = candy.y;
			}
		}
		for (int c = 0; c < 6; c++) {
			assertTrue("candy " + c + " came back", comebacks[c] > 0);
		}
	}

	@Test
	public void homeScreenOffsetScrollsTheBackground() {
		WallpaperHost host = new WallpaperHost();
		// xOffset 0.5 is the middle home screen; the engine reads no other argument.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -160, 0);
		host.frames(1);
		// The 640x470 portrait art covers the screen at its own size, so mDiffx is 320.
		assertAt(host.drawn.get(0), -160, 0);
		// The moon, centred at x 160 in the art, now is centred on the left edge.
		assertEquals(MOON, host.screen.getPixel(0, 120));
		assertEquals(GROUND_PORTRAIT, host.screen.getPixel(160, 120));
	}

	@Test
	public void doubleTapMakesPumpkinFiveJumpAndLandBack() {
		WallpaperHost host = new WallpaperHost();
		doubleTap(host, 5);
		float tableY = PORTRAIT[5][1] * HEIGHT;
		float highest = tableY;
		for (int frame = 0; frame < 150; frame++) {
			host.frames(1);
			// Screen y grows downward, so the smallest y seen is the top of the jump.
			highest = Math.min(highest, host.drawn.get(6).y);
		}
		assertTrue("jumped to " + highest, highest < tableY - 50);
		// 150 frames, about 5 s, give the jump time to end on the table place.
		assertAt(host.drawn.get(6), PORTRAIT[5][0] * WIDTH, tableY);
	}

	@Test
	public void doubleTapMakesPumpkinSevenBlinkThenSettleWithoutJumping() {
		WallpaperHost host = new WallpaperHost();
		host.frames(1);
		assertEquals(FRAME_1, host.drawn.get(8).centreColor());
		doubleTap(host, 7);
		host.frames(1);
		assertEquals(BLINK, host.drawn.get(8).centreColor());
		// Two more frames reach the third image, and the position check below shows it never left
		// its place.
		host.frames(2);
		assertEquals(FRAME_3, host.drawn.get(8).centreColor());
		assertAt(host.drawn.get(8), PORTRAIT[7][0] * WIDTH, PORTRAIT[7][1] * HEIGHT);
	}

	@Test
	public void pressHeldPast350msReachesNoPumpkinButAQuickPressAndReleaseDoes() {
		WallpaperHost host = new WallpaperHost();
		float x = PORTRAIT[7][0] * WIDTH + PUMPKIN_MIDDLE;
		float y = PORTRAIT[7][1] * HEIGHT + PUMPKIN_MIDDLE;
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		// 11 frames of 33 ms hold the press 363 ms, past 350 ms, before the release.
		host.frames(11);
		host.touch(MotionEvent.ACTION_UP, x, y);
		// These 14 frames, 462 ms, also put the next press more than 350 ms after this release.
		for (int frame = 0; frame < 14; frame++) {
			host.frames(1);
			assertEquals(FRAME_1, host.drawn.get(8).centreColor());
		}
		// With no move in between, the release itself is hit-tested.
		host.tap(x, y);
		host.frames(1);
		assertEquals(BLINK, host.drawn.get(8).centreColor());
	}

	@Test
	public void landscapeSurfaceTakesLandscapeBackgroundAndPlaces() {
		WallpaperHost host = new WallpaperHost();
		// The landscape qualifier swaps the display's width and height, which changeSurface reads
		// into a 470x320 surface.
		RuntimeEnvironment.setQualifiers("+land");
		host.changeSurface();
		host.frames(1);
		assertEquals(HEIGHT, host.screen.getWidth());
		assertEquals(GROUND_LANDSCAPE, host.screen.getPixel(10, WIDTH * 2 / 5));
		// The 800x320 landscape art covers the 470x320 screen at its own size.
		assertEquals(800, host.drawn.get(0).bitmap.getWidth());
		// Pumpkin 5 in landscape sits at 0.58*470 = 272.6 and 0.63*320 = 201.6.
		assertAt(host.drawn.get(6), 0.58f * HEIGHT, 0.63f * WIDTH);
	}

	@Test
	public void framesRunAbout30TimesASecondOnlyWhileVisible() {
		WallpaperHost host = new WallpaperHost();
		host.engine.onVisibilityChanged(false);
		// The constructor's visibility call drew one frame and queued the next; hiding removes it,
		// so no frames run.
		int frames = host.frameCount;
		host.frames(10);
		assertEquals(frames, host.frameCount);
		host.engine.onVisibilityChanged(true);
		host.frames(30);
		// Showing again draws one frame at once, then each of the 30 looper steps runs one queued
		// frame: 31 in all.
		assertEquals(frames + 31, host.frameCount);
	}

	@Test
	public void destroyStopsFramesAndReleasesBitmaps() {
		WallpaperHost host = new WallpaperHost();
		host.frames(1);
		List<WallpaperHost.Drawn> last = host.drawn;
		host.engine.onDestroy();
		int frames = host.frameCount;
		host.frames(10);
		// No frames after destroy, and the background, pumpkins and candies of the last frame are
		// all recycled.
		assertEquals(frames, host.frameCount);
		for (WallpaperHost.Drawn drawn : last) {
			assertTrue(drawn.bitmap.isRecycled());
		}
	}
}
