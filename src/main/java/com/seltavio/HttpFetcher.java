package com.seltavio;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the body of a URL with a GET request.
 */
public class HttpFetcher {

    private static final String TAG = HttpFetcher.class.getSimpleName();

    // The body as a string, or null when there is no response (a bad URL, no server, an error status).
    public String fetch(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            try (InputStream in = conn.getInputStream()) {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            Log.e(TAG, "fetch failed: " + e.getMessage());
            return null;
        }
    }
}
