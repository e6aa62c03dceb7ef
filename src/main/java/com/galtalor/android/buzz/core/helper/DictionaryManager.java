/*
 * Holds the app's message dictionary (key to text) for the current dictionary locale. It is loaded
 * either from a per-locale serialized file in app storage or from the server through ApiCall.
 * loadDataIfNeeded picks the source: if a cache file exists it is loaded at once, and 30 seconds
 * later its stored update date is checked, triggering a refetch when it is more than a day old or
 * unparsable; without a cache the server is asked immediately. A server response is parsed into a
 * map, stamped with the current time under dic_update_date and written back to the cache file.
 * getString reads the in-memory map and fills in %name% placeholders.
 */
package com.galtalor.android.buzz.core.helper;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.galtalor.android.buzz.core.R;
import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.utils.LocaleUtils;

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

public class DictionaryManager {

    private static final String TAG = "DICTIONARY_MANAGER";
    private static final String DICTIONARY_UPDATE_DATE = "dic_update_date";

    /**
     * Created by the first getInstance call; later calls reuse it and ignore their Context.
     */
    private static DictionaryManager instance;

    // Current locale for this run
    private String locale;
    // Locale used to load the dictionary
    // Used to detect changes in the dictionary locale
    private String cachedLocale;

    private HashMap<String, String> dictionary;
    private ApiCall apiCall;
    private Context context;
    /**
     * True while a server request is in flight; checkIfLocaleHasChanged does nothing while it is
     * set.
     */
    private boolean loading;

    // format of the dictionary update date
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    private DictionaryManager(Context context) {
        this.context = context;
        this.apiCall = new ApiCall(context);
    }

    public static DictionaryManager getInstance(Context context) {
        if (instance == null) {
            instance = new DictionaryManager(context);
        }

        return instance;
    }

    /**
     * Returns the dictionary message for the given key
     * @param message_key code in dictionary for the displayed message
     * @param arguments dynamic arguments in message : ex : "Hello %name%!" provide a map with "name" = "user" to display "Hello user!"
     * @return the message, the default error message if the key is unknown, or the key itself if the dictionary is not loaded
     */
    public String getString(String message_key, @Nullable Map<String, String> arguments) {
        // If the dictionary has not been loaded yet, the get throws NullPointerException, which is
        // caught below so the key itself is returned. A missing or empty value yields the
        // unknown_error resource. Each %key% occurrence is replaced throughout the text, e.g.
        // "Hello %name%!" with name=Ann becomes "Hello Ann!"; a null argument value also lands in
        // the catch and returns the key.
        String captured;
        try {
            captured = dictionary.get(message_key);

            //in case the key is not found in the dictionary : use default error message
            if (TextUtils.isEmpty(captured)) {
                captured = context.getResources().getString(R.string.unknown_error);
            } else {
                //replace params
                if (arguments != null && arguments.size() > 0) {
                    for (Map.Entry<String, String> argument : arguments.entrySet()) {
                        captured = captured.replace("%"+argument.getKey()+"%", argument.getValue());
                    }
                }
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "could not display msg : " + message_key);
            captured = message_key;
        }

        return captured;
    }


    /**
     * Loads the dictionary from cache, or from the server if there is no cache
     *
     * @param forceDirectLoad force immediate dictionary reload from the server
     */
    public void loadDataIfNeeded(boolean forceDirectLoad) {
        // Current locale
        locale = LocaleUtils.getDictionaryLocale();

        // The cache file name includes the locale, so after a locale change a different file is
        // looked up, or none is found.
        if (!forceDirectLoad && isCacheAvailable()) {
            Log.v(TAG, "server Dictionary exists in cache");
            loadFromCache();

            // new Handler() uses the calling thread's Looper, so this must be called on a thread
            // that has one; the delay is 30 × 1000 = 30000 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Log.v(TAG, "check server Dictionary obsolete date");
                    checkCacheAge();
                }
            }, 30 * 1000);
        } else {
            Log.v(TAG, "must load server Dictionary now");
            loadFromServer();
        }
    }

    /**
     * Check if the dictionary locale has changed and reload it if the locale has changed
     */
    public void checkIfLocaleHasChanged() {
        // cachedLocale stays null until a first load completes, so it differs from any non-null
        // locale before that. The reload passes false, so an existing cache file for the new
        // locale is used before contacting the server.
        if (!loading && !TextUtils.equals(LocaleUtils.getDictionaryLocale(), cachedLocale)) {
            Log.d(TAG, "Detected dictionary locale changed from " + cachedLocale + " to " + LocaleUtils.getDictionaryLocale());
            loadDataIfNeeded(false);
        }
    }

    /**
     * The reference date is now minus 24 × 60 × 60 × 1000 = 86400000 ms; a dictionary stamped two
     * days ago is before that and is reloaded. A null dictionary, or a ParseException on the
     * stored date, also forces a reload.
     */
    private void checkCacheAge() {
        boolean must_reload;
        Log.v(TAG, "CHECK CACHE DICT");
        if (dictionary != null) {
            String update_date = dictionary.get(DICTIONARY_UPDATE_DATE);
            try {
                Date cache_date = dateFormat.parse(update_date);
                Date reference_date = new Date();
                reference_date.setTime(reference_date.getTime() - 24*60*60*1000);
                must_reload = cache_date.before(reference_date);
            } catch (ParseException e) {
                e.printStackTrace();
                must_reload = true;
            }
        } else {
            must_reload = true;
        }
        if (must_reload) {
            Log.v(TAG, "must reload server Dictionary");
            loadFromServer();
        }
    }

    private void loadFromServer() {
        loading = true;
        // Requests the "app" dictionary for the locale captured by the last loadDataIfNeeded call.
        apiCall.getDictionary("app", locale, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                onDictionaryLoaded((JSONObject) response);
            }

            public void onDictionaryLoaded(JSONObject json) {
                dictionary = parseJson(json);
                // cachedLocale records the locale this response was requested for, which
                // checkIfLocaleHasChanged compares against.
                cachedLocale = locale;
                Log.v("READ NEW DICTIONARY ", dictionary.toString());
                saveDictionary();
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                // On failure the previously loaded dictionary, if any, is kept; no retry is made
                // here.
                Log.v("FAILED TO RETRIEVE DIC", json_error);
            }

            @Override
            public void onFinish() {
                // loading is cleared in onFinish rather than onSuccess, so a failed request also
                // allows a later locale check to reload.
                loading = false;
            }
        });
    }

    private void loadFromCache() {
        // readFromFile returns null on any read error, leaving the dictionary null; getString then
        // returns keys and checkCacheAge forces a server load.
        dictionary = readFromFile(getCacheFileName());
        cachedLocale = locale;
    }

    private void saveDictionary() {
        // The timestamp is stored inside the map itself, under a key that getString can also look
        // up.
        dictionary.put(DICTIONARY_UPDATE_DATE, dateFormat.format(new Date()));
        writeToFile(getCacheFileName(), dictionary);
    }

    /**
     * Java-serializes the whole map into a private app file, replacing its previous content; IO
     * errors are only logged.
     */
    private void writeToFile(String file_name, Map<String, String> obj) {
        FileOutputStream f;
        try {
            f = context.openFileOutput(file_name, Context.MODE_PRIVATE);
            ObjectOutput s = new ObjectOutputStream(f);
            s.writeObject(obj);
            s.close();
            f.close();

        } catch (IOException e) {
            Log.e(TAG, file_name + " saveFileOutput error. " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the file cannot be opened or deserialized; the cast to HashMap is unchecked.
     */
    private HashMap<String, String> readFromFile(String file_name) {
        HashMap<String, String> dic = null;

        try (FileInputStream fi = context.openFileInput(file_name)) {
            @SuppressWarnings("resource")
            ObjectInputStream o = new ObjectInputStream(fi);

            // Read the file object
            dic = (HashMap<String, String>) o.readObject();

            o.close();
        } catch (IOException e1) {
            Log.e(TAG, file_name + " openFileOutput error.");
            e1.printStackTrace();
        } catch (ClassNotFoundException e2) {
            Log.e(TAG, file_name + " openFileOutput error.");
            e2.printStackTrace();
        }

        return dic;
    }

    /**
     * Each top-level JSON key is copied with its getString value; keys whose value getString
     * rejects are logged and skipped.
     */
    private HashMap<String, String> parseJson(JSONObject json) {
        HashMap<String, String> result = new HashMap<String, String>();
        Iterator<?> keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                String data = json.getString(key);
                result.put(key, data);
            } catch (JSONException e) {
                Log.w(TAG, "can't find key " + key + " in json");
            }
        }
        return result;
    }

    private String getCacheFileName() {
        // For example, locale "fr" gives "dic_app_fr.map"; this relies on locale having been set
        // by loadDataIfNeeded.
        return "dic_app_" + locale + ".map";
    }

    /**
     * Checks only that the file exists; an unreadable file still counts as available and produces
     * a null dictionary.
     */
    private boolean isCacheAvailable() {
        File file = context.getFileStreamPath(getCacheFileName());
        return file.exists();
    }
}
