package com.beldelin.platform.android;

/**
 * The version information that Beldelin.CheckVersionListListener hands on; nothing in the SDK fills it.
 */
public class BeldelinVersionEntity {
}
