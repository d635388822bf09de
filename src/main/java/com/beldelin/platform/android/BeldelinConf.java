/*
 * Picks one region profile of endpoint URLs and identity values from a string store shared by the
 * whole class, then turns those endpoints into request URLs that carry stored parameters. Callers
 * put values such as "location" into the static Bundle with setParam. The first getConf call runs
 * init, which maps location to one concrete subclass, caches it as the single instance, and copies
 * its company, acid and domain back into the same Bundle. Each subclass overrides the base
 * getters, which otherwise yield an empty UrlBuilder or an empty string. Several open parent
 * classes leave some getters non-final so that a world or language variant can replace only those.
 * UrlBuilder.buildUrl reads the same Bundle when it builds, so values stored after init still
 * reach URLs built later.
 */
package com.beldelin.platform.android;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Base profile whose getters return unset values: an empty UrlBuilder, an empty string, or the
 * type flag "0". Any endpoint a subclass does not override therefore builds to an empty URL
 * instead of throwing. Subclasses change behaviour only by overriding these getters, and every
 * concrete choice among them is made in init.
 */
public class BeldelinConf {

    /**
     * Shared by every profile and by UrlBuilder. It holds only String values because setParam
     * stores String.valueOf of each object. Nothing here clears it as a whole; keys are removed
     * one at a time when setParam receives null.
     */
    private static final Bundle params = new Bundle();
    /**
     * Profile chosen by init. It stays null until the first getConf call or a direct init call,
     * and each later init run replaces it completely.
     */
    private static BeldelinConf instance;

    /**
     * A missing key reads as an empty string rather than null, so init can call contains and
     * equals on the result without a null check. A key stored with an empty value reads the same
     * way, so callers cannot tell the two cases apart through this method.
     */
    static String getParam(String key) {
        return params.containsKey(key) ? params.getString(key) : "";
    }

    /**
     * Each call returns a new UrlBuilder, so a caller that edits the url field of one result does
     * not change what later getter calls return.
     */
    private static UrlBuilder createUrl(String url) {
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.url = url;
        return urlBuilder;
    }

    /**
     * Strings that contain "world" anywhere go to the first branch, so an unlisted world value
     * such as "world-xx" falls to WorldDefaultConf. Every other unlisted value, including an
     * absent location (read as empty), falls to an anonymous GlobalConf. Several aliases share one
     * class; for example, "cn" and "cn-supercell" both give ChinaConf. Calling init again rereads
     * location and replaces the cached instance.
     */
    static void init() {
        final String location = getParam("location");
        // The check is a substring match, not a prefix match, and it runs before the exact-match
        // list below. A new non-world key must not contain "world", or it can never reach its own
        // branch.
        if (location.contains("world")) {
            if ("world-tw".equals(location)) {
                instance = new WorldTaiwanConf();
            } else if ("world-kr".equals(location)) {
                instance = new WorldKoreaConf();
            } else if ("world-jp".equals(location)) {
                instance = new WorldJapanConf();
            } else if ("world-ru".equals(location)) {
                instance = new WorldRussiaConf();
            } else if ("world-eu".equals(location)) {
                instance = new WorldEuropeConf();
            } else if ("world-sgp".equals(location)) {
                instance = new WorldSingaporeConf();
            } else {
                // Used for any world location not named above.
                instance = new WorldDefaultConf();
            }
        } else {
            // Non-world locations are compared exactly and case-sensitively, so a value such as
            // "TW" or " tw" matches nothing here and falls through to the fallback at the end.
            if ("test".equals(location)) {
                instance = new TestConf();
            } else if ("tw".equals(location)) {
                instance = new TaiwanConf();
            } else if ("tw-upgame".equals(location)) {
                instance = new TaiwanSecondaryConf();
            } else if ("my".equals(location)) {
                instance = new MalaysiaConf();
            } else if ("my_en".equals(location) || "my-en".equals(location)) {
                instance = new MalaysiaEnConf();
            } else if ("jp".equals(location)) {
                instance = new JapanConf();
            } else if ("jp2".equals(location)) {
                instance = new JapanMobileConf();
            } else if ("zh".equals(location)) {
                instance = new ZhConf();
            } else if ("cn".equals(location) || "cn-supercell".equals(location)) {
                instance = new ChinaConf();
            } else if ("cn-bzwx".equals(location)) {
                instance = new ChinaSecondaryConf();
            } else if ("cn-kdyh".equals(location)) {
                instance = new ChinaTertiaryConf();
            } else if ("th".equals(location)) {
                instance = new ThailandConf();
            } else if ("th2".equals(location) || "th-en".equals(location)) {
                instance = new ThailandEnConf();
            } else if ("id".equals(location)) {
                instance = new IndonesiaConf();
            } else if ("id-en".equals(location)) {
                instance = new IndonesiaEnConf();
            } else if ("vn".equals(location) || "vn-mplay8".equals(location)) {
                instance = new VietnamConf();
            } else if ("vn2".equals(location) || "vn-monghiepkhach".equals(location)) {
                instance = new VietnamSecondaryConf();
            } else if ("vn3".equals(location) || "vn-mobilegame".equals(location)) {
                instance = new VietnamTertiaryConf();
            } else if ("kr".equals(location)) {
                instance = new KoreaConf();
            } else if ("kr2".equals(location)) {
                instance = new KoreaSecondaryConf();
            } else if ("ru".equals(location)) {
                instance = new RussiaConf();
            } else if ("eu".equals(location) || "eu-en".equals(location)) {
                instance = new EuropeEnConf();
            } else if ("de".equals(location) || "eu-de".equals(location)) {
                instance = new EuropeDeConf();
            } else if ("fr".equals(location) || "eu-fr".equals(location)) {
                instance = new EuropeFrConf();
            } else if ("it".equals(location) || "eu-it".equals(location)) {
                instance = new EuropeItConf();
            } else if ("tr".equals(location) || "eu-tr".equals(location)) {
                instance = new EuropeTrConf();
            } else if ("pt".equals(location) || "eu-pt".equals(location)) {
                instance = new EuropePtConf();
            } else if ("pl".equals(location)) {
                instance = new EuropePlConf();
            } else if ("es".equals(location)) {
                instance = new EuropeEsConf();
            } else if ("br".equals(location)) {
                instance = new BrazilConf();
            } else if ("allstargames-en".equals(location)) {
                instance = new EuropePartnerEnConf();
            } else if ("allstargames-de".equals(location)) {
                instance = new EuropePartnerDeConf();
            } else if ("allstargames-fr".equals(location)) {
                instance = new EuropePartnerFrConf();
            } else if ("allstargames-it".equals(location)) {
                instance = new EuropePartnerItConf();
            } else {
                // Fallback for every unmatched non-world location. It uses GlobalConf's endpoints
                // and reports the raw location string as its language, so location "xx" gives
                // language "xx". The override is possible only because GlobalConf leaves
                // getLanguage non-final. location is declared final so this anonymous class can
                // capture it.
                instance = new GlobalConf() {
                    @Override
                    final String getLanguage() {
                        return location;
                    }
                };
            }
        }
        // After selection these three values are written back into the shared store, so later
        // getBundle or buildUrl calls can append them by key. An empty string from a profile is
        // still stored, which leaves the key present with an empty value. Language, type flag and
        // pay channel are not copied and can be read only through their getters.
        setParam("company", instance.getCompany());
        setParam("acid", instance.getAcid());
        setParam("domain", instance.getDomain());
    }

    /**
     * With an empty key list this returns the shared params Bundle itself, so changes the caller
     * makes to it change what getParam and buildUrl see. Otherwise it builds a new Bundle holding
     * only the listed keys that are present; for example, "acid,domain,foo" with foo unset yields
     * two entries. A repeated key overwrites the same entry.
     */
    static Bundle getBundle(String keys) {
        // Only the exact empty string returns the shared store. A null argument reaches split and
        // throws NullPointerException, because "".equals(null) is false.
        if ("".equals(keys)) {
            return params;
        } else {
            Bundle bundle = new Bundle();
            // String.split drops trailing empty parts, so "acid," yields one key. An inner empty
            // part, as in "a,,b", is looked up as the empty key and is skipped unless that key
            // happens to be stored.
            for (String key : keys.split(",")) {
                if (params.containsKey(key)) {
                    bundle.putString(key, params.getString(key));
                }
            }
            return bundle;
        }
    }

    /**
     * Builds the profile lazily on first use. init reads location only when it runs, so location
     * must be stored through setParam before the first call. Otherwise the fallback profile is
     * cached and kept until init is called again explicitly.
     */
    public static BeldelinConf getConf() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * Any non-null value is converted with String.valueOf, so an Integer 5 is stored as "5". Null
     * removes the key instead, which makes getParam return an empty string and makes buildUrl skip
     * that key entirely. Every write is logged with its key and value.
     */
    static void setParam(String key, Object obj) {
        BeldelinUtil.logd("BeldelinConf", "setParam:" + key + "=" + obj);
        // Removing the key, rather than storing the text "null", keeps buildUrl and getBundle from
        // emitting a parameter whose value was cleared.
        if (obj == null) {
            params.remove(key);
        } else {
            params.putString(key, String.valueOf(obj));
        }
    }

    /**
     * Every base endpoint getter below builds from an empty url, so buildUrl returns an empty
     * string for it whatever keys are passed. A caller can test the built result for emptiness to
     * learn whether the current profile defines that endpoint.
     */
    UrlBuilder getPassportUrl() {
        return createUrl("");
    }

    UrlBuilder getGoUrl() {
        return createUrl("");
    }

    UrlBuilder getLandingPageUrl() {
        return createUrl("");
    }

    UrlBuilder getInheritUrl() {
        return createUrl("");
    }

    UrlBuilder getSetInheritUrl() {
        return createUrl("");
    }

    UrlBuilder getNewInheritUrl() {
        return createUrl("");
    }

    UrlBuilder getNewSetInheritUrl() {
        return createUrl("");
    }

    UrlBuilder getCodeUrl() {
        return createUrl("");
    }

    UrlBuilder getPayInterfaceUrl() {
        return createUrl("");
    }

    UrlBuilder getPushUrl() {
        return createUrl("");
    }

    UrlBuilder getUserCenterUrl() {
        return createUrl("");
    }

    UrlBuilder getTermsUrl() {
        return createUrl("");
    }

    UrlBuilder getFindPasswordUrl() {
        return createUrl("");
    }

    /**
     * The base language is empty. GlobalConf and EuropeConf inherit it unchanged, which is why
     * their concrete subclasses, and the fallback in init, each supply their own language.
     */
    String getLanguage() {
        return "";
    }

    /**
     * init stores this value under "company". Profiles that leave it unoverridden still create the
     * key, with an empty value.
     */
    String getCompany() {
        return "";
    }

    String getAcid() {
        return "";
    }

    String getDomain() {
        return "";
    }

    /**
     * This is the one base getter with a non-empty default. Profiles that do not override it, such
     * as JapanConf, JapanMobileConf, ChinaSecondaryConf and ChinaTertiaryConf, report "0".
     */
    String getTypeFlag() {
        return "0";
    }

    /**
     * Empty by default. TestConf and all three China profiles keep this empty value, because none
     * of them overrides the method.
     */
    String getPayChannel() {
        return "";
    }

    UrlBuilder getPhoneLoginUrl() {
        return createUrl("");
    }

    UrlBuilder getPhoneRegisterUrl() {
        return createUrl("");
    }

    UrlBuilder getPhoneConversionUrl() {
        return createUrl("");
    }

    UrlBuilder getPhoneChangePwdUrl() {
        return createUrl("");
    }

    UrlBuilder getMadUrl() {
        return createUrl("");
    }

    UrlBuilder getMcenterUrl() {
        return createUrl("");
    }

    UrlBuilder getVersionUrl() {
        return createUrl("");
    }

    UrlBuilder getMobileMainUrl() {
        return createUrl("");
    }

    UrlBuilder getPayProxyUrl() {
        return createUrl("");
    }

    UrlBuilder getPayHistoryUrl() {
        return createUrl("");
    }

    UrlBuilder getFacebookLoginUrl() {
        return createUrl("");
    }

    UrlBuilder getThirdPartyLoginUrl() {
        return createUrl("");
    }

    UrlBuilder getLoginUrl() {
        return createUrl("");
    }

    // A non-empty "location" here is the one URL that takes every order (BeldelinOrderListUtil); none sets it.
    Bundle getSettings() {
        // A new Bundle is built on each call, so callers may change it without touching the shared
        // params. No profile in this file overrides this method.
        Bundle settings = new Bundle();
        settings.putString("location", "");
        return settings;
    }

    /**
     * Profile for world locations that are not matched by name. It takes GlobalConf's endpoints
     * and replaces only the members GlobalConf leaves non-final: the push and mcenter URLs, acid,
     * domain, type flag and pay channel. It also sets language and company, which GlobalConf
     * inherits from the base.
     */
    static final class WorldDefaultConf extends GlobalConf {
        @Override
        final String getLanguage() {
            return "en";
        }

        /**
         * Same value as the inherited one, so init stores an empty company for this profile.
         */
        @Override
        final String getCompany() {
            return "";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        /**
         * All seven world profiles in this file return the same company, acid, domain, type flag
         * and pay channel. They differ only in endpoints and language.
         */
        @Override
        final String getTypeFlag() {
            return "4";
        }

        /**
         * Replaces GlobalConf's pay channel. The anonymous fallback in init keeps GlobalConf's
         * value.
         */
        @Override
        final String getPayChannel() {
            return "googleglobal";
        }

        /**
         * Both this mcenter URL and the push URL below replace GlobalConf's versions, which
         * GlobalConf leaves non-final. The fallback profile keeps GlobalConf's hosts for both.
         */
        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://en.mcenter.alpha.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("https://api.push.en.alpha.example/?act=push.init");
        }
    }

    /**
     * Standalone world profile for "world-tw" that extends the base directly. Endpoints it does
     * not list, such as the inherit, code, terms and pay-history URLs, therefore build to empty
     * strings. Passport, login, push and user center use its own host family; mad and pay proxy
     * reuse hosts that many other profiles share.
     */
    static final class WorldTaiwanConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.tw.alpha.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://tw.alpha.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.tw.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPayInterfaceUrl() {
            return createUrl("http://sdk.api.tw.alpha.example/pay/proxy/payinterface.php");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.tw.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.tw.alpha.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.tw.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        /**
         * TaiwanConf reports "tw" instead. Code that compares languages cannot treat the two
         * Taiwan profiles as equal.
         */
        @Override
        final String getLanguage() {
            return "zh-tw";
        }

        @Override
        final String getCompany() {
            return "";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        @Override
        final String getTypeFlag() {
            return "4";
        }

        @Override
        final String getPayChannel() {
            return "googleglobal";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.tw.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.tw.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.tw.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.tw.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        /**
         * This mad endpoint is the same one many other profiles return. It is not taken from this
         * profile's own host family.
         */
        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter2.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.tw.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://tw.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.tw.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.tw.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://tw.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Built on KoreaConf rather than the base. It keeps KoreaConf's final endpoints (passport, go,
     * phone, login and pay-history URLs) and replaces only the members KoreaConf leaves non-final,
     * plus find-password. If any of those members were made final in KoreaConf, this class would
     * no longer compile.
     */
    static final class WorldKoreaConf extends KoreaConf {
        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.kr.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPayInterfaceUrl() {
            return createUrl("http://kr.sdk.api.alpha.example/pay/proxy/payinterface.php");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("https://api.push.kr.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://kr.mcenter.alpha.example/");
        }

        /**
         * KoreaConf inherits the empty base value here, so only this world variant has a
         * find-password endpoint.
         */
        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://kr.sdk.api.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        /**
         * Replaces KoreaConf's "kr" with "ko". Profiles selected by "kr" still report "kr".
         */
        @Override
        final String getLanguage() {
            return "ko";
        }

        /**
         * This override is what blanks the company. KoreaConf returns a non-empty one, and init
         * stores whatever this method returns.
         */
        @Override
        final String getCompany() {
            return "";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        @Override
        final String getTypeFlag() {
            return "4";
        }

        @Override
        final String getPayChannel() {
            return "googleglobal";
        }
    }

    /**
     * Standalone world profile for "world-jp". It is unrelated to JapanConf and JapanMobileConf,
     * so none of their inherit or code URLs apply here; those build empty.
     */
    static final class WorldJapanConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.jp.alpha.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://jp.alpha.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.jp.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPayInterfaceUrl() {
            return createUrl("http://sdk.api.jp.alpha.example/pay/proxy/payinterface.php");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.jp.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.jp.alpha.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.jp.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        /**
         * Both JapanConf and JapanMobileConf report "jp", so only this world profile reports "ja".
         */
        @Override
        final String getLanguage() {
            return "ja";
        }

        @Override
        final String getCompany() {
            return "";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        @Override
        final String getTypeFlag() {
            return "4";
        }

        @Override
        final String getPayChannel() {
            return "googleglobal";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.jp.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.jp.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.jp.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.jp.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://jp.mcenter.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.jp.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://jp.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.jp.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.jp.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://jp.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Non-world profile for "ru" that extends the base directly. It shares many endpoints with
     * GlobalConf's host family. It sets a non-empty company, a type flag of "0" and a pay channel
     * different from the world profiles. Pay interface, inherit, code, terms and pay-history URLs
     * stay empty.
     */
    static final class RussiaConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.alpha.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://www.alpha.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.en.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("https://api.push.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.alpha.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        @Override
        final String getLanguage() {
            return "ru";
        }

        /**
         * Unlike WorldRussiaConf, this profile returns a non-empty company, and init stores it
         * into params.
         */
        @Override
        final String getCompany() {
            return "Alphaworks";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        /**
         * Returns the same value as the base default. WorldRussiaConf returns a different flag, so
         * the two Russia profiles can be told apart by this value.
         */
        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "google_hk4";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter2.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://www.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://www.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Used for "world-ru". Unlike RussiaConf, it uses its own host family for nearly every
     * endpoint and carries the shared world identity values. Its mad and pay proxy URLs are ones
     * shared by many profiles.
     */
    static final class WorldRussiaConf extends BeldelinConf {
        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.ru.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.ru.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.ru.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.ru.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        /**
         * Same mcenter URL as EuropeConf, and so the same one WorldEuropeConf inherits, rather
         * than a host from this profile's own family.
         */
        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://eu.mcenter.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.ru.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://ru.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.ru.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.ru.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://ru.alpha.example/?act=mobile.login&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://ru.alpha.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.ru.alpha.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.ru.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.ru.alpha.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.ru.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getPayInterfaceUrl() {
            return createUrl("http://sdk.api.ru.alpha.example/pay/proxy/payinterface.php");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.ru.lp.alpha.example/");
        }

        /**
         * Same language as RussiaConf. Company and type flag are what distinguish the two Russia
         * profiles in the stored and reported values.
         */
        @Override
        final String getLanguage() {
            return "ru";
        }

        @Override
        final String getCompany() {
            return "";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        @Override
        final String getTypeFlag() {
            return "4";
        }

        @Override
        final String getPayChannel() {
            return "googleglobal";
        }
    }

    /**
     * Standalone world profile for "world-sgp". It uses its own host family for every endpoint
     * except mad and pay proxy. Like the other standalone world profiles, it defines no inherit,
     * code, terms or pay-history URL.
     */
    static final class WorldSingaporeConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.sgp.alpha.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sgp.alpha.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.sgp.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPayInterfaceUrl() {
            return createUrl("http://sdk.api.sgp.alpha.example/pay/proxy/payinterface.php");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.sgp.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.sgp.alpha.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.sgp.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        @Override
        final String getLanguage() {
            return "en";
        }

        @Override
        final String getCompany() {
            return "";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        @Override
        final String getTypeFlag() {
            return "4";
        }

        @Override
        final String getPayChannel() {
            return "googleglobal";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.sgp.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.sgp.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.sgp.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.sgp.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://sgp.mcenter.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.sgp.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sgp.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.sgp.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.sgp.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sgp.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Reuses EuropeConf's endpoints and swaps in the world identity values. It replaces only the
     * members EuropeConf leaves non-final (landing page, company, acid, domain, type flag, pay
     * channel), adds a language, and adds a pay-interface endpoint that EuropeConf lacks.
     */
    static final class WorldEuropeConf extends EuropeConf {
        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.eu.lp.alpha.example/");
        }

        /**
         * EuropeConf inherits the empty base pay-interface URL, so among the Europe profiles only
         * this world variant builds a non-empty one.
         */
        @Override
        final UrlBuilder getPayInterfaceUrl() {
            return createUrl("http://sdk.api.eu.alpha.example/pay/proxy/payinterface.php");
        }

        @Override
        final String getLanguage() {
            return "en";
        }

        /**
         * EuropeConf returns a non-empty company, so this override is what makes the stored
         * company empty for the world variant.
         */
        @Override
        final String getCompany() {
            return "";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        @Override
        final String getTypeFlag() {
            return "4";
        }

        @Override
        final String getPayChannel() {
            return "googleglobal";
        }
    }

    /**
     * Selected by "allstargames-en". It differs from the other partner profiles only in its
     * language.
     */
    static final class EuropePartnerEnConf extends EuropePartnerConf {
        @Override
        final String getLanguage() {
            return "en";
        }
    }

    /**
     * Selected by "allstargames-de". It differs from the other partner profiles only in its
     * language.
     */
    static final class EuropePartnerDeConf extends EuropePartnerConf {
        @Override
        final String getLanguage() {
            return "de";
        }
    }

    /**
     * Selected by "allstargames-fr". It differs from the other partner profiles only in its
     * language.
     */
    static final class EuropePartnerFrConf extends EuropePartnerConf {
        @Override
        final String getLanguage() {
            return "fr";
        }
    }

    /**
     * Selected by "allstargames-it". It differs from the other partner profiles only in its
     * language.
     */
    static final class EuropePartnerItConf extends EuropePartnerConf {
        @Override
        final String getLanguage() {
            return "it";
        }
    }

    /**
     * Shared parent of the four partner profiles. All of its overrides are final, so subclasses
     * can replace only base members it leaves alone. Language is set by each subclass. Company
     * stays empty, and the find-password, pay-interface, terms and inherit URLs build empty.
     */
    static class EuropePartnerConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.lp.bravo.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.bravo.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=webpassport.usercenter&deviceType=android");
        }

        /**
         * The same acid value appears in the partner, Vietnam, Indonesia, Thailand, KoreaSecondary
         * and TaiwanSecondary profiles. init stores it under "acid".
         */
        @Override
        final String getAcid() {
            return "0";
        }

        @Override
        final String getDomain() {
            return "bravo.example";
        }

        @Override
        final String getTypeFlag() {
            return "1";
        }

        @Override
        final String getPayChannel() {
            return "google";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=user.phonechangepwd&v=2.0");
        }

        /**
         * The mad, mcenter and version endpoints come from a different host family than the rest
         * of this profile. Changing the partner hosts does not move them.
         */
        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter2.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://www.bravo.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.bravo.example/?act=mobile.login&deviceType=android");
        }

    }

    /**
     * Selected by "vn3" or "vn-mobilegame". It has its own host family for passport, login, push
     * and pay proxy, while the mad, mcenter and version URLs are shared by all three Vietnam
     * profiles. It sets no company, landing page or pay-interface URL, so those stay empty.
     */
    static final class VietnamTertiaryConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.oscar.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=usercenter.findpassword&deviceType=android");
        }

        /**
         * All three Vietnam profiles report the same language, so language alone cannot tell them
         * apart. Their domain and endpoints differ.
         */
        @Override
        final String getLanguage() {
            return "vn";
        }

        @Override
        final String getAcid() {
            return "0";
        }

        @Override
        final String getDomain() {
            return "oscar.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "google_hk_p";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=user.phonechangepwd&v=2.0");
        }

        /**
         * These mad, mcenter and version endpoints belong to VietnamConf's host family. Changing
         * them in one Vietnam profile leaves the other two unchanged.
         */
        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://vn.mad.mike.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://vn2.mcenter.mike.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.mike.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://www.oscar.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.oscar.example/?act=mobile.login&deviceType=android");
        }

    }

    /**
     * Selected by "vn2" or "vn-monghiepkhach". It has the same set of overrides as
     * VietnamTertiaryConf, but with its own host family and domain.
     */
    static final class VietnamSecondaryConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.november.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.november.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.november.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.november.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.november.example/?act=usercenter.findpassword&deviceType=android");
        }

        @Override
        final String getLanguage() {
            return "vn";
        }

        @Override
        final String getAcid() {
            return "0";
        }

        @Override
        final String getDomain() {
            return "november.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "google_hk_p";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.november.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.november.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.november.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.november.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://vn.mad.mike.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://vn2.mcenter.mike.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.mike.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.november.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://www.november.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.november.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.november.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.november.example/?act=mobile.login&deviceType=android");
        }

    }

    /**
     * Selected by "vn" or "vn-mplay8". Its host family also serves the mad, mcenter and version
     * endpoints that the other two Vietnam profiles use.
     */
    static final class VietnamConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.mike.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.mike.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.mike.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.mike.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.mike.example/?act=usercenter.findpassword&deviceType=android");
        }

        @Override
        final String getLanguage() {
            return "vn";
        }

        @Override
        final String getAcid() {
            return "0";
        }

        @Override
        final String getDomain() {
            return "mike.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "google_hk_p";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.mike.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.mike.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.mike.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.mike.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://vn.mad.mike.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://vn2.mcenter.mike.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.mike.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.mike.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://www.mike.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.mike.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.mike.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.mike.example/?act=mobile.login&deviceType=android");
        }

    }

    /**
     * Selected by "kr2". It is a separate class from KoreaConf with a separate host family. It has
     * no company, user-center, find-password, pay-interface or pay-history value, so all of these
     * stay empty. Its mcenter and version URLs match KoreaConf's.
     */
    static final class KoreaSecondaryConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.papa.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.papa.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.lp.papa.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("https://api.push.papa.example/?act=push.init");
        }

        /**
         * Same language as KoreaConf, while WorldKoreaConf reports a different one.
         */
        @Override
        final String getLanguage() {
            return "kr";
        }

        @Override
        final String getAcid() {
            return "0";
        }

        @Override
        final String getDomain() {
            return "papa-com.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "googleplay";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.papa.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.papa.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.papa.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.papa.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://kr.mcenter.alpha-kr.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.papa.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://www.papa.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.papa.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.papa.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.papa.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Profile for "kr" and parent of WorldKoreaConf. The members it leaves non-final (landing
     * page, pay interface, push, mcenter, language, company, acid, domain, type flag, pay channel)
     * are exactly those WorldKoreaConf replaces. The rest are final and shared by both classes.
     */
    static class KoreaConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://kr.sdk.api.alpha.example/?act=webpage.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://www.alpha.example/?act=mobile.go");
        }

        /**
         * Non-final so WorldKoreaConf can supply its own landing page. The pay-interface, push and
         * mcenter getters below are left open the same way.
         */
        @Override
        UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.en.lp.alpha.example/");
        }

        @Override
        UrlBuilder getPayInterfaceUrl() {
            return createUrl("http://kr.sdk.api.alpha.example/pay/proxy/payinterface.php");
        }

        @Override
        UrlBuilder getPushUrl() {
            return createUrl("https://api.push.alpha.example/?act=push.init");
        }

        /**
         * Non-final so WorldKoreaConf can report a different language. The identity getters that
         * follow are left open the same way.
         */
        @Override
        String getLanguage() {
            return "kr";
        }

        @Override
        String getCompany() {
            return "Alphaworks";
        }

        @Override
        String getAcid() {
            return "1001";
        }

        @Override
        String getDomain() {
            return "alpha.example";
        }

        @Override
        String getTypeFlag() {
            return "4";
        }

        @Override
        String getPayChannel() {
            return "googleplay";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://kr.login.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://kr.login.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://kr.login.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://kr.login.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        UrlBuilder getMcenterUrl() {
            return createUrl("http://kr.mcenter.alpha-kr.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://kr.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        /**
         * One of only two pay-history endpoints in the file; the other is in TaiwanConf. Because
         * it is final, WorldKoreaConf inherits it unchanged.
         */
        @Override
        final UrlBuilder getPayHistoryUrl() {
            return createUrl("http://www.alpha.example/?act=mobilenew.payhistory&deviceType=android");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://kr.login.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://kr.login.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://kr.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "tw-upgame". It defines the set-inherit URL and both new-inherit URLs, but not
     * the plain inherit URL, which stays empty. It also has no find-password or pay-interface
     * endpoint.
     */
    static final class TaiwanSecondaryConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.lima.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.lima.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.lp.lima.example/");
        }

        /**
         * Only this profile and JapanMobileConf define a set-inherit URL. For every other profile
         * it builds empty.
         */
        @Override
        final UrlBuilder getSetInheritUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.setinherit&deviceType=android");
        }

        @Override
        final UrlBuilder getNewInheritUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.newinherit&deviceType=android");
        }

        @Override
        final UrlBuilder getNewSetInheritUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.newsetinherit&deviceType=android");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.lima.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.lima.example/?act=webpassport.usercenter&deviceType=android");
        }

        @Override
        final String getLanguage() {
            return "tw";
        }

        @Override
        final String getCompany() {
            return "LIMA";
        }

        @Override
        final String getAcid() {
            return "0";
        }

        @Override
        final String getDomain() {
            return "lima.example";
        }

        @Override
        final String getTypeFlag() {
            return "1";
        }

        @Override
        final String getPayChannel() {
            return "google";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter.lima.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.lima.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.lima.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://www.lima.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.lima.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.lima.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "tw". It is the only profile with a terms URL and one of two with a pay-history
     * URL. Its landing page and pay proxy come from hosts shared with other profiles.
     */
    static final class TaiwanConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.kilo.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://www.kilo.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.tw.lp.alpha.example/");
        }

        /**
         * This profile defines the new-inherit pair but not the plain inherit or set-inherit URLs,
         * so callers must use the "new" getters to reach its inherit actions.
         */
        @Override
        final UrlBuilder getNewInheritUrl() {
            return createUrl("http://login.kilo.example/?act=user.inherit&deviceType=android");
        }

        @Override
        final UrlBuilder getNewSetInheritUrl() {
            return createUrl("http://login.kilo.example/?act=user.setinherit&deviceType=android");
        }

        @Override
        final UrlBuilder getPayInterfaceUrl() {
            return createUrl("http://sdk.api.kilo.example/pay/proxy/payinterface.php");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("https://api.push.kilo.example/?act=push.init");
        }

        /**
         * The one terms endpoint in the file. For every other profile, getTermsUrl builds an empty
         * string.
         */
        @Override
        final UrlBuilder getTermsUrl() {
            return createUrl("http://www.kilo.example/?act=service.terms&deviceType=android");
        }

        @Override
        final String getLanguage() {
            return "tw";
        }

        @Override
        final String getCompany() {
            return "KILO";
        }

        @Override
        final String getAcid() {
            return "1002";
        }

        @Override
        final String getDomain() {
            return "kilo.example";
        }

        @Override
        final String getTypeFlag() {
            return "1";
        }

        @Override
        final String getPayChannel() {
            return "google";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.kilo.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.kilo.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.kilo.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.kilo.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter.kilo.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://www.kilo.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getPayHistoryUrl() {
            return createUrl("http://www.kilo.example/?act=mobilenew.payhistory&deviceType=android");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.kilo.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.kilo.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://www.kilo.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "test". It uses one separate host family throughout. It sets no pay channel,
     * landing page, pay-interface or facebook-login URL, so those read empty.
     */
    static final class TestConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.delta.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.delta.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.delta.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.delta.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.delta.example/?act=usercenter.findpassword&deviceType=android");
        }

        /**
         * Same language value as the China profiles. Code keyed on language alone would treat this
         * test profile like them.
         */
        @Override
        final String getLanguage() {
            return "cn";
        }

        @Override
        final String getCompany() {
            return "TEST";
        }

        @Override
        final String getAcid() {
            return "1000";
        }

        @Override
        final String getDomain() {
            return "delta.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.delta.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.delta.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.delta.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.delta.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://mad.delta.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://mcenter.delta.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.delta.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.delta.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://pay.delta.example/proxy/");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.delta.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.delta.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Changes only the language. This works because MalaysiaConf leaves getLanguage as its one
     * non-final member.
     */
    static final class MalaysiaEnConf extends MalaysiaConf {
        @Override
        final String getLanguage() {
            return "en";
        }
    }

    /**
     * Selected by "my"; parent of MalaysiaEnConf. Every member except getLanguage is final. It
     * defines no landing page, user-center, find-password or pay-interface URL.
     */
    static class MalaysiaConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.alpha-my.example/?act=webpage.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://www.alpha-my.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.alpha-my.example/?act=push.init");
        }

        /**
         * Left non-final so MalaysiaEnConf can override it. Every other member here is final.
         */
        @Override
        String getLanguage() {
            return "zh";
        }

        @Override
        final String getCompany() {
            return "Alphaworks";
        }

        @Override
        final String getAcid() {
            return "1004";
        }

        @Override
        final String getDomain() {
            return "alpha-my.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "google_hk";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.alpha-my.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.alpha-my.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.alpha-my.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.alpha-my.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter2.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://www.alpha-my.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.alpha-my.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.alpha-my.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://www.alpha-my.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "id-en". It changes only the language inherited from IndonesiaConf.
     */
    static final class IndonesiaEnConf extends IndonesiaConf {
        @Override
        final String getLanguage() {
            return "en";
        }
    }

    /**
     * Selected by "id". It has the same set of overrides as MalaysiaConf, with its own host family
     * for every endpoint. getLanguage is the one member a subclass can replace.
     */
    static class IndonesiaConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.golf.example/?act=webpage.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.golf.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.golf.example/?act=push.init");
        }

        /**
         * Left non-final for IndonesiaEnConf. Every other member here is final.
         */
        @Override
        String getLanguage() {
            return "id";
        }

        @Override
        final String getCompany() {
            return "Golf";
        }

        @Override
        final String getAcid() {
            return "0";
        }

        @Override
        final String getDomain() {
            return "golf.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "google_hk_p";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.golf.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.golf.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.golf.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.golf.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://id.mad.golf.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://id2.mcenter.golf.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.golf.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.golf.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://www.golf.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.golf.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.golf.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.golf.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "th2" or "th-en". It changes only the language inherited from ThailandConf.
     */
    static final class ThailandEnConf extends ThailandConf {
        @Override
        final String getLanguage() {
            return "en";
        }
    }

    /**
     * Selected by "th". It has the same set of overrides as IndonesiaConf, with its own host
     * family. getLanguage is the one member a subclass can replace.
     */
    static class ThailandConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=webpage.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.hotel.example/?act=push.init");
        }

        /**
         * Left non-final for ThailandEnConf. Every other member here is final.
         */
        @Override
        String getLanguage() {
            return "th";
        }

        @Override
        final String getCompany() {
            return "HOTEL";
        }

        @Override
        final String getAcid() {
            return "0";
        }

        @Override
        final String getDomain() {
            return "hotel.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "google_hk_p";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://th.mad.hotel.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://th2.mcenter.hotel.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.hotel.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://www.hotel.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.hotel.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "cn-kdyh". It sets no company, type flag or pay channel, so init stores an empty
     * company and the type flag reads "0". No user-center or find-password URL is defined.
     */
    static final class ChinaTertiaryConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.lp.foxtrot.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.foxtrot.example/?act=push.init");
        }

        @Override
        final String getLanguage() {
            return "cn";
        }

        @Override
        final String getAcid() {
            return "1041";
        }

        @Override
        final String getDomain() {
            return "foxtrot.example";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=user.phonechangepwd&v=2.0");
        }

        /**
         * The mad, mcenter and version endpoints belong to ChinaConf's host family and are the
         * same in all three China profiles.
         */
        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://cn.mad.charlie.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://cn.mcenter2.charlie.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.charlie.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://pay.foxtrot.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.foxtrot.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "cn-bzwx". It has the same set of overrides as ChinaTertiaryConf, with its own
     * host family, domain and acid.
     */
    static final class ChinaSecondaryConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.echo.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.echo.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.lp.echo.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.echo.example/?act=push.init");
        }

        @Override
        final String getLanguage() {
            return "cn";
        }

        @Override
        final String getAcid() {
            return "1034";
        }

        @Override
        final String getDomain() {
            return "echo.example";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.echo.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.echo.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.echo.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.echo.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://cn.mad.charlie.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://cn.mcenter2.charlie.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.charlie.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.echo.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://pay.echo.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.echo.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.echo.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.echo.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "cn" and "cn-supercell". Most of its own-host endpoints use https, while landing
     * page, push, mad, mcenter and version use http. buildUrl keeps each scheme exactly as written
     * here. It sets no pay channel.
     */
    static final class ChinaConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.lp.charlie.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.charlie.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=usercenter.findpassword&deviceType=android");
        }

        @Override
        final String getLanguage() {
            return "cn";
        }

        @Override
        final String getCompany() {
            return "Charlie";
        }

        @Override
        final String getAcid() {
            return "1000";
        }

        @Override
        final String getDomain() {
            return "charlie.example";
        }

        /**
         * Returns the same value as the base default. The other two China profiles reach the same
         * flag by not overriding the method.
         */
        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://cn.mad.charlie.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://cn.mcenter2.charlie.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.charlie.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("https://pay.charlie.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("https://sdk.api.charlie.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "zh". It shares many endpoints with GlobalConf but has its own mad and mcenter
     * hosts. It defines no version, user-center or find-password URL, so those build empty.
     */
    static final class ZhConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.alpha.example/?act=webpage.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://www.alpha.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.en.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("https://api.push.alpha.example/?act=push.init");
        }

        @Override
        final String getLanguage() {
            return "zh";
        }

        @Override
        final String getCompany() {
            return "Alphaworks";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        @Override
        final String getTypeFlag() {
            return "0";
        }

        @Override
        final String getPayChannel() {
            return "googleplay";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://zh.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://zh.mcenter.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://www.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://www.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "jp2". It is the only profile that defines the plain inherit URL and the code
     * URL, alongside set-inherit and both new-inherit variants. It does not override the type
     * flag, so it reports "0".
     */
    static final class JapanMobileConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.lp.alpha-jp.example/");
        }

        /**
         * Unlike the new-inherit URLs below, the inherit, set-inherit and code URLs carry no
         * deviceType parameter. A caller that needs one must pass it to buildUrl as a literal
         * fragment.
         */
        @Override
        final UrlBuilder getInheritUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.inherit");
        }

        @Override
        final UrlBuilder getSetInheritUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.setinherit");
        }

        @Override
        final UrlBuilder getNewInheritUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.newinherit&deviceType=android");
        }

        @Override
        final UrlBuilder getNewSetInheritUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.newsetinherit&deviceType=android");
        }

        /**
         * The one code endpoint in the file. For every other profile, getCodeUrl builds an empty
         * string.
         */
        @Override
        final UrlBuilder getCodeUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.getcode");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("https://api.push.m.alpha-jp.example/?act=push.init");
        }

        /**
         * Same language as JapanConf, so the two Japan profiles differ in domain, acid and
         * endpoints, not in language.
         */
        @Override
        final String getLanguage() {
            return "jp";
        }

        @Override
        final String getCompany() {
            return "Alphaworks";
        }

        @Override
        final String getAcid() {
            return "1039";
        }

        @Override
        final String getDomain() {
            return "m.alpha-jp.example";
        }

        @Override
        final String getPayChannel() {
            return "google_hk";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter2.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=mobile.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://user.m.alpha-jp.example/pay/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://sdk.api.m.alpha-jp.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "jp". It defines none of the inherit or code URLs and does not override the type
     * flag, which therefore reads "0".
     */
    static final class JapanConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.alpha-jp.example/?act=webpage.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://www.alpha-jp.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.jp.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("https://api.push.alpha-jp.example/?act=push.init");
        }

        @Override
        final String getLanguage() {
            return "jp";
        }

        @Override
        final String getCompany() {
            return "Alphaworks";
        }

        @Override
        final String getAcid() {
            return "1003";
        }

        @Override
        final String getDomain() {
            return "alpha-jp.example";
        }

        @Override
        final String getPayChannel() {
            return "google_hk";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.alpha-jp.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.alpha-jp.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.alpha-jp.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.alpha-jp.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter2.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://www.alpha-jp.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.alpha-jp.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.alpha-jp.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://www.alpha-jp.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "br". A standalone profile with its own host family, like the standalone world
     * profiles in shape. It has a non-empty company, type flag "1" and a different pay channel,
     * and defines no pay-interface URL.
     */
    static final class BrazilConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.br.alpha.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://br.alpha.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.br.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.br.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.br.alpha.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.br.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        @Override
        final String getLanguage() {
            return "pt";
        }

        @Override
        final String getCompany() {
            return "Alphaworks";
        }

        @Override
        final String getAcid() {
            return "1001";
        }

        @Override
        final String getDomain() {
            return "alpha.example";
        }

        /**
         * Same type flag as EuropeConf and GlobalConf, different from the value shared by the
         * world profiles.
         */
        @Override
        final String getTypeFlag() {
            return "1";
        }

        @Override
        final String getPayChannel() {
            return "googleplay";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.br.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.br.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.br.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.br.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://br.mcenter.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.br.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://br.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.br.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.br.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://br.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Selected by "fr" or "eu-fr". It changes only the language inherited from EuropeConf.
     */
    static final class EuropeFrConf extends EuropeConf {
        @Override
        final String getLanguage() {
            return "fr";
        }
    }

    /**
     * Selected by "es" only; there is no "eu-es" alias in init.
     */
    static final class EuropeEsConf extends EuropeConf {
        @Override
        final String getLanguage() {
            return "es";
        }
    }

    /**
     * Selected by "it" or "eu-it". It changes only the language.
     */
    static final class EuropeItConf extends EuropeConf {
        @Override
        final String getLanguage() {
            return "it";
        }
    }

    /**
     * Selected by "tr" or "eu-tr". It changes only the language.
     */
    static final class EuropeTrConf extends EuropeConf {
        @Override
        final String getLanguage() {
            return "tr";
        }
    }

    /**
     * Selected by "pt" or "eu-pt". It changes only the language.
     */
    static final class EuropePtConf extends EuropeConf {
        @Override
        final String getLanguage() {
            return "pt";
        }
    }

    /**
     * Selected by "pl" only; there is no "eu-pl" alias in init.
     */
    static final class EuropePlConf extends EuropeConf {
        @Override
        final String getLanguage() {
            return "pl";
        }
    }

    /**
     * Selected by "de" or "eu-de". It changes only the language.
     */
    static final class EuropeDeConf extends EuropeConf {
        @Override
        final String getLanguage() {
            return "de";
        }
    }

    /**
     * Selected by "eu" or "eu-en". It changes only the language.
     */
    static final class EuropeEnConf extends EuropeConf {
        @Override
        final String getLanguage() {
            return "en";
        }
    }

    /**
     * Shared parent of the eight Europe language classes and WorldEuropeConf. It never sets a
     * language, so each subclass must supply one or report the base empty string. Landing page,
     * company, acid, domain, type flag and pay channel stay non-final for WorldEuropeConf; the
     * language classes inherit them unchanged.
     */
    static class EuropeConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.eu.alpha.example/?act=webpassport.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://eu.alpha.example/?act=mobile.go");
        }

        /**
         * Non-final so WorldEuropeConf can replace it. The language subclasses keep this landing
         * page.
         */
        @Override
        UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.en.lp.alpha.example/");
        }

        @Override
        final UrlBuilder getPushUrl() {
            return createUrl("http://api.push.eu.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.eu.alpha.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.eu.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        /**
         * Left open, with the identity getters after it, for WorldEuropeConf, which blanks the
         * company and replaces the other values.
         */
        @Override
        String getCompany() {
            return "Alphaworks";
        }

        @Override
        String getAcid() {
            return "1001";
        }

        @Override
        String getDomain() {
            return "alpha.example";
        }

        @Override
        String getTypeFlag() {
            return "1";
        }

        @Override
        String getPayChannel() {
            return "googleplay";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.eu.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.eu.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.eu.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.eu.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        @Override
        final UrlBuilder getMcenterUrl() {
            return createUrl("http://eu.mcenter.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.eu.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://eu.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.eu.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.eu.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://eu.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Shared endpoints for WorldDefaultConf and the anonymous fallback in init. It sets neither
     * language nor company, so both read empty unless a subclass overrides them. Push, mcenter,
     * acid, domain, type flag and pay channel are non-final so WorldDefaultConf can replace them.
     */
    static class GlobalConf extends BeldelinConf {
        @Override
        final UrlBuilder getPassportUrl() {
            return createUrl("http://sdk.api.alpha.example/?act=webpage.main&deviceType=android");
        }

        @Override
        final UrlBuilder getGoUrl() {
            return createUrl("http://www.alpha.example/?act=mobile.go");
        }

        @Override
        final UrlBuilder getLandingPageUrl() {
            return createUrl("http://m.en.lp.alpha.example/");
        }

        /**
         * Non-final because WorldDefaultConf replaces it. The fallback profile from init keeps
         * this push URL.
         */
        @Override
        UrlBuilder getPushUrl() {
            return createUrl("https://api.push.alpha.example/?act=push.init");
        }

        @Override
        final UrlBuilder getUserCenterUrl() {
            return createUrl("http://sdk.api.alpha.example/?act=usercenter.main&deviceType=android");
        }

        @Override
        final UrlBuilder getFindPasswordUrl() {
            return createUrl("http://sdk.api.alpha.example/?act=usercenter.findpassword&deviceType=android");
        }

        /**
         * Left open, like the domain, type flag and pay channel getters after it, because
         * WorldDefaultConf overrides each of them.
         */
        @Override
        String getAcid() {
            return "1001";
        }

        @Override
        String getDomain() {
            return "alpha.example";
        }

        @Override
        String getTypeFlag() {
            return "1";
        }

        @Override
        String getPayChannel() {
            return "googleplay";
        }

        @Override
        final UrlBuilder getPhoneLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.phonelogin");
        }

        @Override
        final UrlBuilder getPhoneRegisterUrl() {
            return createUrl("http://login.alpha.example/?act=user.phoneregist");
        }

        @Override
        final UrlBuilder getPhoneConversionUrl() {
            return createUrl("http://login.alpha.example/?act=user.phoneconversion&v=2.0");
        }

        @Override
        final UrlBuilder getPhoneChangePwdUrl() {
            return createUrl("http://login.alpha.example/?act=user.phonechangepwd&v=2.0");
        }

        @Override
        final UrlBuilder getMadUrl() {
            return createUrl("http://tw.mad.alpha.example/");
        }

        /**
         * Non-final for WorldDefaultConf, which supplies a different mcenter host. The fallback
         * keeps this one.
         */
        @Override
        UrlBuilder getMcenterUrl() {
            return createUrl("http://tw.mcenter2.alpha.example/");
        }

        @Override
        final UrlBuilder getVersionUrl() {
            return createUrl("http://version-api.alpha.example/");
        }

        @Override
        final UrlBuilder getMobileMainUrl() {
            return createUrl("http://www.alpha.example/?act=mobilenew.main");
        }

        @Override
        final UrlBuilder getPayProxyUrl() {
            return createUrl("http://payment.alpha.example/proxy/");
        }

        @Override
        final UrlBuilder getFacebookLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.facebooklogin");
        }

        @Override
        final UrlBuilder getThirdPartyLoginUrl() {
            return createUrl("http://login.alpha.example/?act=user.thirdpartylogin");
        }

        @Override
        final UrlBuilder getLoginUrl() {
            return createUrl("http://www.alpha.example/?act=mobile.login&deviceType=android");
        }
    }

    /**
     * Holds one endpoint string and appends stored parameters to it when asked. Each instance
     * comes from createUrl and is not shared between getter calls.
     */
    static final class UrlBuilder {
        /**
         * An empty or null url makes buildUrl return an empty string whatever keys it receives.
         */
        String url;

        // Each argument is either a literal fragment to append, or one or more
        // comma-separated parameter keys whose stored values are appended.
        final String buildUrl(String... keys) {
            // Unset endpoints stop here, so every base-class getter builds to an empty string.
            if (!TextUtils.isEmpty(url)) {
                StringBuilder builder = new StringBuilder(url);
                // Stays true until the timestamp query is added; after that the "?" search is
                // skipped. If the url or an earlier literal already holds a "?", no timestamp is
                // added, and every pair is joined with "&" onto the existing query.
                boolean mayNeedQuery = true;
                for (String names : keys) {
                    // A lone name that is not a stored key is treated as literal text. A literal
                    // that equals a stored key name, or that contains a comma, is read as key
                    // names instead. For example, passing "acid" appends the acid pair, not the
                    // word itself.
                    if (names.indexOf(",") < 0 && !params.containsKey(names)) {
                        builder.append(names);
                    } else {
                        // Absent keys are skipped silently, so "acid,foo" with foo unset adds only
                        // the acid pair. A present key with an empty value still adds "&key=".
                        for (String key : names.split(",")) {
                            if (params.containsKey(key)) {
                                // Start a query string if the URL does not have one yet.
                                if (mayNeedQuery && builder.indexOf("?") < 0) {
                                    // The timestamp opens a fresh query so that each following
                                    // pair can begin with "&", and it makes two builds of the same
                                    // URL differ. Example: url "h/p", stored a="1", keys ("/x",
                                    // "a") gives "h/p/x?sct=<now>&a=1".
                                    builder.append("?sct=").append(System.currentTimeMillis());
                                    mayNeedQuery = false;
                                }
                                // Values are appended exactly as getParam returns them; no
                                // encoding happens here. Keys already present in the endpoint's
                                // own query are appended again if listed.
                                builder.append("&").append(key)
                                        .append("=").append(getParam(key));
                            }
                        }
                    }
                }
                // Literal fragments and key pairs appear in argument order, after the original
                // url.
                return builder.toString();
            } else {
                return "";
            }
        }
    }

}
