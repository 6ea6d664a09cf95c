package inc.trilokia.gfxtool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (`mvn test -Dtest=Launch`): does the host's part. It serves stubs/addon.json on
 * 127.0.0.1, starts the launcher activity through its MAIN/LAUNCHER intent, then each activity the
 * current one starts, until none; it prints each screen and writes a PNG of it into
 * target/screens/. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        HttpServer server = AddonServer.serveStub();
        Application app = RuntimeEnvironment.getApplication();
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops when no intent follows, when the intent names no component (implicit), or after 20
        // screens, so activities that keep starting each other cannot loop forever.
        for (int n = 1; intent != null && intent.getComponent() != null && n <= 20; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs one second of main-looper time so delayed work posted during setup (such as a
            // splash wait) happens before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            // A view that was never laid out has width or height 0; createBitmap rejects zero
            // sizes, so each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(screens, n + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + n + ": " + type.getName() + " -> " + png);
            // Takes and removes the next intent the app started; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Stops at once without waiting for open exchanges.
        server.stop(0);
    }
}
