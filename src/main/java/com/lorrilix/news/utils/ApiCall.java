/*
 * Builds the GET address by appending each param to url as a query parameter, then fetches it on a
 * new thread with the given headers set. A 200 reply's body is read whole; any other status
 * becomes the error "HTTP <code>", and any exception becomes its toString. The outcome is posted
 * to the main looper, so the listener runs on the main thread: onResponse when a body was read,
 * onError otherwise.
 */
package com.lorrilix.news.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorrilix.news.interfaces.ApiResponseListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/**
 * Sends the app's HTTP requests on a worker thread and answers the listener on the main thread.
 */
public class ApiCall {
    private static final ApiCall instance = new ApiCall();

    public static ApiCall getInstance() {
        return instance;
    }

    public void makeGetRequest(Context context, String url, Map<String, String> params, Map<String, String> headers,
                               ApiResponseListener listener, String tag, int requestCode) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        String address = builder.build().toString();
        new Thread(() -> {
            String response = null;
            String error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // getResponseCode sends the request, so the headers must be set before this line.
                int code = connection.getResponseCode();
                error = "HTTP " + code;
                if (code == HttpURLConnection.HTTP_OK) {
                    // The \A delimiter makes the whole stream one token; an empty 200 body makes
                    // next() throw, which ends in onError.
                    response = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                }
            } catch (Exception e) {
                error = e.toString();
            }
            String body = response, failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (body != null) {
                    listener.onResponse(body, requestCode);
                } else {
                    listener.onError(failure, requestCode);
                }
            });
        }).start();
    }
}
