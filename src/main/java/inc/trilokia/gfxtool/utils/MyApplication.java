package inc.trilokia.gfxtool.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import inc.trilokia.gfxtool.activity.ReportActivity;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The application: keeps its context for the classes that have none, registers the Picasso
 * singleton that loads "pname:<package>" app icons, and sends crashes to ReportActivity.
 */
public class MyApplication extends Application {

    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the crash handler and AppIconRequestHandler both read it.
        context = getApplicationContext();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringWriter trace = new StringWriter();
                throwable.printStackTrace(new PrintWriter(trace));
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("ERROR", trace.toString());
                // NEW_TASK is required when starting from a non-activity context; CLEAR_TASK drops
                // the crashed screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                // The report screen was requested just before, so the system starts it in a new
                // process after this one dies.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).addRequestHandler(new AppIconRequestHandler()).build());
        } catch (IllegalStateException e) {
            // Already set earlier in this process.
        }
    }

    /**
     * Loads "pname:<package>" URIs as that package's icon from the PackageManager.
     */
    static class AppIconRequestHandler extends RequestHandler {

        @Override
        public boolean canHandleRequest(Request data) {
            return "pname".equals(data.uri.getScheme());
        }

        @Override
        public Result load(Request request, int networkPolicy) throws IOException {
            Drawable icon;
            try {
                // For "pname:com.example.app" the scheme-specific part is the package
                // "com.example.app".
                icon = context.getPackageManager().getApplicationIcon(request.uri.getSchemeSpecificPart());
            } catch (PackageManager.NameNotFoundException e) {
                throw new IOException(e);
            }
            if (icon instanceof BitmapDrawable) {
                return new Result(((BitmapDrawable) icon).getBitmap(), Picasso.LoadedFrom.DISK);
            }
            // Drawables without a size report -1, and createBitmap rejects 0 or less, hence the
            // floor of 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return new Result(bitmap, Picasso.LoadedFrom.DISK);
        }
    }
}
