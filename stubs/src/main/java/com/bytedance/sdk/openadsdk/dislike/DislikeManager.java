// Stand-in for the Pangle SDK's dislike manager: records each ad's reported dislike reasons.
package com.bytedance.sdk.openadsdk.dislike;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DislikeManager {
    private static final DislikeManager INSTANCE = new DislikeManager();
    public final Map<AdInfo, List<FilterWord>> reported = new LinkedHashMap<>();

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    public void report(AdInfo adInfo, List<FilterWord> words) {
        reported.put(adInfo, words);
    }
}
