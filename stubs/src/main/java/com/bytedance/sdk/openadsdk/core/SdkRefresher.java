// Stand-in for the Pangle SDK's settings refresher: counts the refreshes asked for.
package com.bytedance.sdk.openadsdk.core;

public final class SdkRefresher {
    public static int refreshCount;

    public static void refresh() {
        refreshCount++;
    }
}
