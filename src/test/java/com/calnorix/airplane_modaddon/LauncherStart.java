/*
 * The launch intent comes from the package manager, so the activity started is whichever one the
 * manifest marks as launcher, not a class named in the test. After the main looper is idled, the
 * window's decor view is drawn into a bitmap and any showing dialog is drawn over it, centred on a
 * dimmed layer, before the bitmap is written as PNG.
 */
package com.calnorix.airplane_modaddon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as the device does it at launch: resolves the launcher activity from the manifest,
 * starts it and writes a picture of what it shows, with the dialog on it, to target/start.png.
 * Surefire's default includes skip it; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the views are laid out
        // and have a size before they are drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what the activity posted while starting, such as a dialog shown from a callback,
        // before the picture is taken.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The size follows the @Config qualifiers: 360x640 dp at xhdpi, which scales by 2, gives a
        // 720x1280 window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Alpha 128 of 255 darkens everything drawn so far by about half, as a dialog's dim
            // would.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            // Centres the dialog: on a 720-pixel-wide picture a 600-pixel-wide dialog starts at
            // (720 - 600) / 2 = 60.
            canvas.translate((picture.getWidth() - dialogView.getWidth()) / 2f,
                    (picture.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // A relative path, so the file goes to target under the working directory;
        // FileOutputStream throws if that folder does not exist.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + launcher.getSimpleName() + "; picture: " + out.getAbsolutePath());
    }
}
