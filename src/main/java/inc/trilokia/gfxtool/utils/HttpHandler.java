package inc.trilokia.gfxtool.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    private static final String TAG = "HttpHandler";

    /**
     * Returns the body of a GET on url, or null when the request fails.
     */
    public String makeServiceCall(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // getInputStream throws an IOException for 4xx and 5xx statuses, so error responses
            // return null too.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server names.
                return out.toString("UTF-8");
            } finally {
                // Runs on the return path too, so the connection is always released.
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, "makeServiceCall: " + e.getMessage());
            return null;
        }
    }
}
