/*
 * Sorts arbitrary items by the pinyin spelling of a string key. sortByKey gets each item's key
 * through KeyExtractor, converts it with toPinyin, wraps item and key in a SortEntry and sorts the
 * entries by that key.
 */
package com.elrono.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinSorter {

    public interface KeyExtractor<T> {
        String extractKey(T item);
    }

    /**
     * Returns a new list and leaves data untouched; Collections.sort is stable, so items with
     * equal keys keep their input order.
     */
    public static <T> List<SortEntry<T>> sortByKey(List<T> data, KeyExtractor<T> keyExtractor) {
        List<SortEntry<T>> sortEntries = new ArrayList<>(data.size());
        for (T datum : data) {
            sortEntries
                    .add(new SortEntry<>(datum, PinyinSorter.toPinyin(keyExtractor.extractKey(datum))));
        }
        Collections.sort(sortEntries, new Comparator<SortEntry<T>>() {
            @Override
            public int compare(SortEntry<T> o1, SortEntry<T> o2) {
                // Plain String.compareTo orders by UTF-16 code unit, so digits sort before
                // letters.
                return o1.key.compareTo(o2.key);
            }
        });
        return sortEntries;
    }

    public static String toPinyin(String cn) {
        StringBuffer pinyin = new StringBuffer();
        char[] nameChar = cn.toCharArray();
        for (int i = 0; i < nameChar.length; i++) {
            // Characters pinyin4j can't read are kept as-is; for others only the first reading is
            // used, with tone digits stripped, e.g. "ma3" becomes "ma".
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(nameChar[i]);
            pinyin.append(readings == null ? String.valueOf(nameChar[i]) : readings[0].replaceAll("[0-9]", ""));
        }
        // Upper-casing makes Latin letters in keys sort together with the pinyin spellings
        // regardless of case.
        return pinyin.toString().toUpperCase();
    }

    public static class SortEntry<T> {
        public T value;
        public String key;

        SortEntry(T value, String key) {
            this.value = value;
            this.key = key;
        }
    }
}
