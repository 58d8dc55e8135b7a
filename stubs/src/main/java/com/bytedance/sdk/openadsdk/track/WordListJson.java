// Stand-in for the Pangle SDK's tracking-URL list builder: the URLs as a JSON array, empty ones left out if asked.
package com.bytedance.sdk.openadsdk.track;

import android.text.TextUtils;

import org.json.JSONArray;

import java.util.List;

public final class WordListJson {
    public static JSONArray build(List<String> urls, boolean skipEmpty) {
        JSONArray array = new JSONArray();
        if (urls != null) {
            for (String url : urls) {
                if (!skipEmpty || !TextUtils.isEmpty(url)) {
                    array.put(url);
                }
            }
        }
        return array;
    }
}
