package com.millennialmedia;

/**
 * Stand-in for the Millennial Media SDK's app settings (an ad service, not rebuilt here): the site id
 * and the COPPA flag.
 */
public class AppInfo {
    private String siteId;
    private boolean coppa;

    public AppInfo setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public AppInfo setCoppa(boolean coppa) {
        this.coppa = coppa;
        return this;
    }
}
