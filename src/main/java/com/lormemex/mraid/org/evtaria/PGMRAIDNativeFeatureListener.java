package com.lormemex.mraid.org.evtaria;

/**
 * Native feature listener for expandable MRAID ad views.
 * 
 */
public interface PGMRAIDNativeFeatureListener {

    /**
     * Called when the MRAID feature {@link PGMRAIDNativeFeature#TEL} was called from JavaScript.
     *
     * @param url the {@code url} (e.g. phone number) from the MRAID {@code action} in JavaScript
     */
    void mraidNativeFeatureCallTel(String url);

    /**
     * Called when the MRAID feature {@link PGMRAIDNativeFeature#CALENDAR} was called from
     * JavaScript.
     *
     * @param eventJSON the {@code eventJSON} from the MRAID {@code action} in JavaScript
     */
    void mraidNativeFeatureCreateCalendarEvent(String eventJSON);

    /**
     * Called when the MRAID feature {@link PGMRAIDNativeFeature#INLINE_VIDEO} was called from
     * JavaScript.
     *
     * @param url the {@code url} from the MRAID {@code action} in JavaScript
     */
    void mraidNativeFeaturePlayVideo(String url);

    /**
     * Called when the MRAID feature {@link PGMRAIDNativeFeature#SMS} was called from JavaScript.
     *
     * @param url the {@code url} from the MRAID {@code action} in JavaScript
     */
    void mraidNativeFeatureSendSms(String url);

    /**
     * Called back when the MRAID feature {@link PGMRAIDNativeFeature#STORE_PICTURE} was called from
     * JavaScript.
     *
     * @param url the {@code url} from the MRAID {@code action} in JavaScript
     */
    void mraidNativeFeatureStorePicture(String url);

    /**
     * Called back when the MRAID feature to handle a URL was called from JavaScript. This method
     * provides the URL, so the SDK consumer can choose to handle the URL on their own.
     *
     * @param url the URL that was passed into the MRAID command
     */
    void mraidNativeFeatureOpenBrowser(String url);

}
