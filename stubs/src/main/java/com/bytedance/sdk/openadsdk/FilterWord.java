// Stand-in for the Pangle SDK's dislike reason (FilterWord); type only.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
}
