/*
 * Builds MainActivity under Robolectric with native graphics, runs the main looper for three
 * seconds so the screen settles, and prints each boot button's label with its visibility and
 * enabled state, then the settings button's visibility. It then draws the decor view into a bitmap
 * and writes it out as PNG. The bitmap takes its size from the laid-out decor view, so the
 * activity has to be fully set up first.
 */
package com.garlezo.bootdroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: prints the main screen and saves it as
 * target/main-screen.png. A start, not a test; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int id : new int[] { R.id.restartButton, R.id.recoveryButton, R.id.shutdownButton, R.id.bootloaderButton }) {
            Button button = (Button) activity.findViewById(id);
            System.out.println(button.getText() + ": " + (button.isShown() ? "visible" : "hidden")
                    + ", " + (button.isEnabled() ? "enabled" : "disabled"));
        }
        View settings = activity.findViewById(R.id.settings_button);
        System.out.println("Settings button: " + (settings.isShown() ? "visible" : "hidden"));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress fails; FileOutputStream creates no
        // parent folder, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved in target/main-screen.png");
    }
}
