/*
 * Keeps a key-to-text map for the dictionary fetched from the API under the name app, in one
 * locale, and fills %tag% placeholders when a key is looked up. The constructor picks a locale
 * from the device language and then loads the serialized copy from private app storage. If that
 * copy is missing, unreadable or stamped more than a day ago, it requests a fresh map, stamps it
 * and saves it. Until some map has loaded, translate returns each key unchanged.
 */
package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which handle the app dictionary.
 */

class DictionaryManager {

    /**
     * Two-letter codes come after the full tags, so the constructor's loop ends on the two-letter
     * form for each listed language.
     */
    private final static String supportedLocales[] = {"fr_FR", "en_US", "de_DE", "it_IT", "nl_NL", "es_ES", "en", "fr", "de", "it", "nl", "es"};

    private String locale = "en_US";
    private HashMap<String, String> dictionary;
    /**
     * Formats the stamp on save and parses it on load, so both sides share one pattern and one
     * time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    DictionaryManager() {
        String l = Locale.getDefault().getLanguage();
        // Compares only the first two letters and keeps the last match. For language de, de_DE
        // matches and then de, so locale becomes de; for ja nothing matches and en_US stays.
        for (String s : supportedLocales) {
            if (l.equalsIgnoreCase(s.substring(0, 2))) {
                locale = s;
            }
        }
        loadDictionary(false);
    }

    private void loadDictionary(boolean forceRefresh) {
        // refresh unless a valid, recent cache is found
        boolean needRefresh = true;

        if (!forceRefresh && hasCacheFile()) {
            dictionary = readDictionary(cacheFileName());

            if (dictionary != null) {
                String updateDate = dictionary.get("dic_update_date");

                try {
                    Date date = dateFormat.parse(updateDate);
                    Date yesterday = new Date();
                    yesterday.setTime(yesterday.getTime() - 1000 * 60 * 60 * 24);

                    if (date.before(yesterday)) {
                        GaltalorLog.debug("Galtalor", "Dictionary cache obsolete.");
                        needRefresh = true;
                    } else {
                        GaltalorLog.debug("Galtalor", "Dictionary cache valid.");
                        needRefresh = false;
                    }

                } catch (ParseException e) {
                    // A stamp that cannot be parsed leaves needRefresh true, so the cached map is
                    // used only until the fetch replaces it.
                    GaltalorLog.errorWithThrowable("Galtalor", "Unable to parse dictionary cache datetime.", e);
                }
            }

            // Reached for a stale stamp, an unparseable stamp, or a file that could not be read;
            // in the last case dictionary stays null until the fetch completes.
            if (needRefresh) {
                fetchDictionary();
            }

        } else {
            fetchDictionary();
        }
    }

    private void fetchDictionary() {
        Api.fetchDictionary("app", locale, new ApiCallback<JSONObject>() {
            @Override
            void onResult(@Nullable JSONObject jsonObject, @Nullable GaltalorError error) {
                super.onResult(jsonObject, error);
                if (jsonObject != null && error == null) {
                    // Runs when the API replies. The map is replaced only on success, so after a
                    // failed fetch any cached map, stale or not, stays in use.
                    dictionary = jsonToMap(jsonObject);
                    // The stamp is stored inside the map itself, so it is saved with the entries
                    // and read back by loadDictionary.
                    dictionary.put("dic_update_date", dateFormat.format(new Date()));
                    saveDictionary(cacheFileName(), dictionary);
                }
            }
        });
    }

    private HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();

            try {
                map.put(key, jsonObject.getString(key));
            } catch (JSONException e) {
                GaltalorLog.warn("Galtalor", "can't find key " + key + " in json");
            }
        }

        return map;
    }

    private void saveDictionary(String filename, Map<String, String> dictionary) {
        try {
            // MODE_PRIVATE overwrites any earlier file of this name in the app's files directory,
            // the same directory that hasCacheFile checks.
            FileOutputStream fileOutputStream = Galtalor.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
            ObjectOutput objectOutput = new ObjectOutputStream(fileOutputStream);
            objectOutput.writeObject(dictionary);
            objectOutput.close();
            fileOutputStream.close();
        } catch (IOException e) {
            GaltalorLog.errorWithThrowable("Galtalor", "Error during dictionary save in file for cache " + filename, e);
        }
    }

    @Nullable
    private HashMap<String, String> readDictionary(String resId) {
        // Any read or class error is logged and produces a null result, which makes loadDictionary
        // fetch again.
        try (FileInputStream fileInputStream = Galtalor.getContext().openFileInput(resId)) {
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            HashMap<String, String> tmp = (HashMap<String, String>) objectInputStream.readObject();
            objectInputStream.close();

            return tmp;
        } catch (IOException | ClassNotFoundException e) {
            GaltalorLog.errorWithThrowable("Galtalor", "Unable to parse dictionary cache file " + resId, e);
        }

        return null;
    }

    private String cacheFileName() {
        // One file per locale, for example dic_app_fr.map, so a change of language never reads
        // another language's cache.
        return "dic_app_" + locale + ".map";
    }

    private boolean hasCacheFile() {
        File file = new File(Galtalor.getContext().getFilesDir(), cacheFileName());
        return file.exists();
    }

    @NonNull
    String translate(String dictKey, @Nullable Map<String, String> tags) {
        String value = dictKey;

        if (dictionary != null && dictionary.containsKey(dictKey)) {
            value = dictionary.get(dictKey);

            // Each %key% in the text is replaced by its value: "Sent %count% files" with count 3
            // gives "Sent 3 files".
            if (tags != null && tags.size() > 0) {
                for (Map.Entry<String, String> e : tags.entrySet()) {
                    value = value.replace("%" + e.getKey() + "%", e.getValue());
                }
            }
        }

        return value;
    }
}
