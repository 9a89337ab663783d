/*
 * The catlogue value, kept as a string so it can go straight into a query map.
 */
package com.lorrilix.news.utils;

public class AppConstants {
    public static final String catlogue = "1";
}
