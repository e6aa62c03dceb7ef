/*
 * Static helpers build the entry list (addEntry, ensureUnicity). createAndAttachToSpinner then
 * copies it, optionally sorts it by label, attaches a new adapter and restores the selection by
 * key. ArrayAdapter fills each row's TextView with toString(), which for SimpleEntry is the key,
 * and getView and getDropDownView then overwrite that text with the label. The layout's root must
 * therefore be a TextView, or the cast in showLabel fails.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.Collator;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Spinner adapter over key/label entries. Rows show the label (the entry value), while the
 * selected item's toString() gives its key, which is what callers read back.
 */
public class SpinnerArrayAdapter extends ArrayAdapter<Map.Entry<String, String>> {

    /**
     * Entry whose toString() is its key.
     */
    public static class SimpleEntry<K, V> extends AbstractMap.SimpleEntry<K, V> {
        public SimpleEntry(K key, V value) {
            super(key, value);
        }

        @Override
        public String toString() {
            // String.valueOf turns a null key into the text "null" rather than throwing.
            return String.valueOf(getKey());
        }
    }

    public SpinnerArrayAdapter(Context context, @LayoutRes int layout, List<Map.Entry<String, String>> entries) {
        super(context, layout, entries);
    }

    public static void addEntry(Map.Entry<String, String> entry, List<Map.Entry<String, String>> entries) {
        // Appends without any check, so duplicate labels stay in the list until ensureUnicity is
        // applied.
        entries.add(entry);
    }

    /**
     * Keeps the first entry of each label, e.g. two country codes with the same country name.
     */
    public static ArrayList<Map.Entry<String, String>> ensureUnicity(List<Map.Entry<String, String>> entries) {
        // Order is kept and the first entry for a label wins, so [(BE, Belgium), (BX, Belgium),
        // (FR, France)] gives [(BE, Belgium), (FR, France)]. A null label is kept once, like any
        // other label.
        ArrayList<Map.Entry<String, String>> result = new ArrayList<>();
        Set<String> labels = new HashSet<>();
        for (Map.Entry<String, String> entry : entries) {
            if (labels.add(entry.getValue())) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Same as the full overload, with the entries sorted by label.
     */
    public static void createAndAttachToSpinner(Context context, Spinner spinner, List<? extends Map.Entry> entries,
                                                String selectedKey, @LayoutRes int layout) {
        createAndAttachToSpinner(context, spinner, entries, selectedKey, layout, true);
    }

    /**
     * Sets a new adapter on the spinner and selects the entry whose key is selectedKey, if any.
     * Sorting works on a copy, the given list keeps its order.
     */
    @SuppressWarnings("unchecked")
    public static void createAndAttachToSpinner(Context context, Spinner spinner, List<? extends Map.Entry> entries,
                                                String selectedKey, @LayoutRes int layout, boolean sortByLabel) {
        // Entries must hold String keys and labels, because the raw-typed list is cast without any
        // check.
        List<Map.Entry<String, String>> list = new ArrayList<>((List<Map.Entry<String, String>>) entries);
        if (sortByLabel) {
            // Collator applies the default locale's rules, so accented and upper-case labels sort
            // as a reader expects rather than by character code.
            final Collator collator = Collator.getInstance();
            Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
                    return collator.compare(e1.getValue(), e2.getValue());
                }
            });
        }
        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(context, layout, list);
        spinner.setAdapter(adapter);
        // Selection is set only after the adapter is attached. A key that matches no entry leaves
        // the spinner on its default row.
        int position = adapter.findPositionByKey(selectedKey);
        if (position != -1) {
            spinner.setSelection(position);
        }
    }

    /**
     * Returns -1 when no entry has this key.
     */
    public int findPositionByKey(String key) {
        // A linear scan in which the first of any duplicate keys wins. TextUtils.equals treats two
        // nulls as equal, so a null key finds an entry whose key is null.
        for (int i = 0; i < getCount(); i++) {
            if (TextUtils.equals(getItem(i).getKey(), key)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Serves the closed spinner; getDropDownView applies the same label overwrite to the open
        // list.
        return showLabel(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return showLabel(super.getDropDownView(position, convertView, parent), position);
    }

    private View showLabel(View view, int position) {
        ((TextView) view).setText(getItem(position).getValue());
        return view;
    }
}
