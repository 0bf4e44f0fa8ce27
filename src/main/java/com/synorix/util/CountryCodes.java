/*
 * Turns the CountryCodes string-array resource into a map keyed by each entry's second
 * comma-separated field, with its first field as the value.
 */
package com.synorix.util;

import android.content.Context;

import com.synorix.synorix.R;

import java.util.HashMap;
import java.util.Map;

public class CountryCodes {
    public static Map<String, String> getMap(Context context) {
        Map<String, String> result = new HashMap<>();
        String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
        for (String countryCode : countryCodes) {
            String[] words = countryCode.split(",");
            // An entry "X,Y" maps Y to X. An entry with no comma throws
            // ArrayIndexOutOfBoundsException, and a repeated key keeps the last value.
            result.put(words[1], words[0]);
        }
        return result;
    }
}
