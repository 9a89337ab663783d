/*
 * Mirrors the category reply's JSON keys as public fields; result starts as an empty list, so a
 * fresh model holds zero categories rather than null.
 */
package com.lorrilix.news.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The category API's reply.
 */
public class CategoriesModel {
    public int error_code;
    public String error_message;
    public List<Category> result = new ArrayList<>();

    public List<Category> getResult() {
        return result;
    }

    public static class Category {
        public String category_name;
    }
}
