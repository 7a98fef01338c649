/*
 * Renders frames for viewing instead of checking them: system properties choose resource
 * qualifiers, the home-screen offset, taps and a frame count, and after each looper step the
 * screen is written as a numbered PNG whose path is printed.
 */
package com.sylerex.livewallpaper.halloween;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the wallpaper as the system does and writes its frames to target/frames as PNG files.
 * Run it with the README's start command; -Dorientation=+land, -DxOffset=0..1,
 * -Dtaps=x,y,x,y,... (each pair a tap) and -Dframes=N change what the host hands it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperStart {

	@Test
	public void start() throws IOException {
		String orientation = System.getProperty("orientation", "");
		if (!orientation.isEmpty()) {
			// Set before the host is built, so the surface size and resources follow that
			// orientation.
			RuntimeEnvironment.setQualifiers(orientation);
		}
		WallpaperHost host = new WallpaperHost();
		host.engine.onOffsetsChanged(Float.parseFloat(System.getProperty("xOffset", "0")), 0, 0, 0, 0, 0);
		String[] taps = System.getProperty("taps", "").split(",");
		// An odd trailing value is dropped, and an empty property splits to one empty string,
		// giving no taps.
		for (int i = 0; i + 1 < taps.length; i += 2) {
			host.tap(Float.parseFloat(taps[i]), Float.parseFloat(taps[i + 1]));
		}
		File folder = new File("target/frames");
		folder.mkdirs();
		for (int frame = 0; frame < Integer.getInteger("frames", 60); frame++) {
			host.frames(1);
			File file = new File(folder, String.format("frame-%03d.png", frame));
			try (FileOutputStream out = new FileOutputStream(file)) {
				host.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(file.getAbsolutePath());
		}
	}
}
