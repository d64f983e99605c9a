/*
 * Brings the app up under Robolectric with native graphics so views draw real pixels, follows the
 * launcher activity to the screen it starts, and dumps that screen's texts and a PNG of it. AppRun
 * supplies the permissions, the activity creation and the wait for the started intent, while fixed
 * spans of looper time separate the steps.
 */
package belbetor.rockvilletech.com.kidstracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here (run by start.sh, not one of the tests): launches the manifest's LAUNCHER
 * activity as Android would, waits out the splash as a user does, then prints the screen then
 * shown and saves its screenshot as target/start-screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.grant();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        // The launcher class is resolved from the manifest rather than named, and get(0) throws if
        // no activity matches.
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        AppRun.show(first, launch);
        // Three seconds of looper time let the first screen's delayed work run; nextStarted then
        // polls for up to 30 seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = AppRun.nextStarted();
        Activity shown = AppRun.show(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (\"" + shown.getTitle() + "\")");
        System.out.print(AppRun.screenTexts(screen));
        // Math.max keeps both sides at least 1, since createBitmap throws on a zero width or
        // height when the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
