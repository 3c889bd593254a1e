/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which Maven Central does not
 * serve: only the members this app calls. A request is a real form POST on a background thread;
 * its answer is parsed as a JSON array and handed to the listener on the main thread, and any
 * failure goes to the listener's onError.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidNetworking {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static class PostRequest {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        PostRequest(String url) {
            this.url = url;
        }

        /** Tags only serve to cancel requests, which the app never does. */
        public PostRequest setTag(Object tag) {
            return this;
        }

        public PostRequest addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        /** Every request runs on its own thread, so there is no queue to order. */
        public PostRequest setPriority(Priority priority) {
            return this;
        }

        public PostRequest build() {
            return this;
        }

        public void getAsJSONArray(final JSONArrayRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    JSONArray answer = new JSONArray(send());
                    main.post(() -> listener.onResponse(answer));
                } catch (Exception e) {
                    main.post(() -> listener.onError(new ANError(e)));
                }
            }).start();
        }

        private String send() throws IOException {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, so onError gets only that
            // exception, without the status code and body the library's error carries.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }
}
