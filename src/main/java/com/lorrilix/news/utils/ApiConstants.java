/*
 * BASE_URL reads the api.base.url property once, at class load; each endpoint path is that base
 * plus its name.
 */
package com.lorrilix.news.utils;

public class ApiConstants {
    public static final String BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");

    public enum API_ADDRESS {
        CATEGORY("category");

        public final String path;

        API_ADDRESS(String path) {
            this.path = BASE_URL + path;
        }
    }
}
