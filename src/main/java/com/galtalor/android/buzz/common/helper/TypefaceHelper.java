/*
 * Loads font files from the app's assets and caches each Typeface in a static table keyed by file
 * name, so repeated get calls for one name share a single instance.
 */
package com.galtalor.android.buzz.common.helper;

import android.graphics.Typeface;

import com.galtalor.android.buzz.ApplicationBuzz;

import java.util.Hashtable;

public class TypefaceHelper {

    public final static String TYPEFACE_BOLD = "Gotham-Bold.otf";
    public final static String TYPEFACE_BOOK = "Gotham-Book.otf";
    public final static String TYPEFACE_MEDIUM = "Gotham-Medium.otf";
    private static final java.util.Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    public static Typeface get(String name) {
        Typeface typeface = typefaceCache.get(name);

        if (typeface != null)
            return typeface;

        // The name is used as an asset path, such as the TYPEFACE_ file names.
        typeface = Typeface.createFromAsset(ApplicationBuzz.getContext().getAssets(), name);

        typefaceCache.put(name, typeface);

        return typeface;
    }
}
