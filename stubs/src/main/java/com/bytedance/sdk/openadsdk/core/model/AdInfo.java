// Stand-in for the Pangle SDK's ad model: the members EventReporter reads; its string tables hand back what they
// are given (nothing decoded).
package com.bytedance.sdk.openadsdk.core.model;

import java.util.List;

public class AdInfo {
    private final String adId, logExtra, reportTag, metricText;
    private final boolean featureEnabled;
    private final List<String> clickTrackUrls, showTrackUrls;

    public AdInfo(String adId, String logExtra, String reportTag, boolean featureEnabled, String metricText,
                  List<String> clickTrackUrls, List<String> showTrackUrls) {
        this.adId = adId;
        this.logExtra = logExtra;
        this.reportTag = reportTag;
        this.featureEnabled = featureEnabled;
        this.metricText = metricText;
        this.clickTrackUrls = clickTrackUrls;
        this.showTrackUrls = showTrackUrls;
    }

    public static String decodeString(String source) {
        return source;
    }

    public static final class Strings {
        public static String decodeString(String source) {
            return source;
        }
    }

    public String getAdId() { return adId; }
    public String getLogExtra() { return logExtra; }
    public String getReportTag() { return reportTag; }
    public boolean isFeatureEnabled() { return featureEnabled; }
    public String getMetricText() { return metricText; }
    public List<String> getClickTrackUrls() { return clickTrackUrls; }
    public List<String> getShowTrackUrls() { return showTrackUrls; }
}
