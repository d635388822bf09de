package com.lormemex.mraid.org.evtaria;

/**
 * Native features supported by MRAID.
 * 
 */
public final class PGMRAIDNativeFeature {

    /** Telephone number dialing feature. */
    public static final String TEL = "tel";

    /** SMS messaging feature. */
    public static final String SMS = "sms";

    /** Calendar event creation feature. */
    public static final String CALENDAR = "calendar";

    /** Picture storage feature. */
    public static final String STORE_PICTURE = "storePicture";

    /** Inline video playback/feature. */
    public static final String INLINE_VIDEO = "inlineVideo";

}
