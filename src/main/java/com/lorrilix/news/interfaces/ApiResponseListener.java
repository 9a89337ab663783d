/*
 * ApiCall answers each request through one of these on the main thread, echoing its requestCode.
 */
package com.lorrilix.news.interfaces;

public interface ApiResponseListener {
    void onResponse(String response, int requestCode);

    void onError(String error, int requestCode);
}
