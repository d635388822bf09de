/*
 * Supplies fixed display strings in English and in eighteen translations, chosen at run time from
 * the code that Beldelin.getLang() returns. getInstance lowercases that code and compares it with
 * a fixed list of codes and aliases. It then builds the matching nested subclass, or the English
 * base class when nothing matches. The chosen object and the code it was built for are kept in
 * static state, so calls with an unchanged code return the same object and a changed code replaces
 * it. Subclasses override the base getters one by one, and any getter a subclass leaves out
 * returns the base class value through normal virtual dispatch.
 */
package com.beldelin.platform.android;

import java.util.Locale;

/**
 * Concrete English implementation, and the fallback for every code getInstance does not list,
 * including "en" itself. Every subclass extends it directly, so whatever a subclass omits is
 * answered here. ArabicLang, DutchLang and SpanishLang omit nine label getters plus yahooLogin,
 * JapaneseLang and IndonesianLang omit the same nine labels, and KoreanLang and VietnameseLang
 * omit only yahooLogin. Changing a base value therefore changes those languages as well as
 * English.
 */
public class BeldelinLang {
    /**
     * Code this object was created for. getInstance compares it with the current code to decide
     * whether the cached object may be reused. getInstance overwrites the "en" initial value right
     * after construction, so "en" only remains on an object built some other way. Only getInstance
     * reads or writes this field.
     */
    private String lang = "en";
    /**
     * Most recently built object. Being static, it is shared by every caller of getInstance. It
     * holds one language at a time and there is no per-language map: reading "de", then "fr", then
     * "de" again builds three objects, one per call, because each switch replaces the previous
     * one.
     */
    private static BeldelinLang instance;

    /**
     * Returns the object for the current code, building a new one on the first call or whenever
     * the lowercased code differs from the cached object's lang. A caller that keeps the returned
     * reference keeps the old language after a switch; only a fresh call sees the change. Worked
     * case: a read of "KO" becomes "ko", and KoreanLang is built and cached. The next call reading
     * "ko" returns that same object. A later call reading "kr" builds a new KoreanLang, because
     * the cache compares code strings, not classes.
     */
    public static BeldelinLang getInstance() {
        // Lowercasing with Locale.US keeps the result the same on every device. Under a Turkish
        // default locale, a plain toLowerCase would turn "ID" into a dotless-i string that no
        // branch below matches. Beldelin.getLang() must not return null, because toLowerCase is
        // called on its result directly.
        String lang = Beldelin.getLang().toLowerCase(Locale.US);
        // The cached instance is reused while the language stays the same
        if (instance != null && instance.lang.equals(lang)) {
            return instance;
        }
        // Branches test the whole lowercased code for exact equality, top to bottom, and the first
        // match wins. Nothing is split, trimmed or reduced to a prefix. So "zh_tw" with an
        // underscore, or "zh-hant", meets no branch and ends in the English fallback, while "tw"
        // and "zh-tw" both lead here.
        if ("tw".equals(lang) || "zh-tw".equals(lang)) {
            // A new object is constructed even when the cached one is already a
            // TraditionalChineseLang built for the other alias; the previous object is simply
            // dropped from the field. Only this exact class is ever created here, although it is
            // one of the three subclasses not declared final.
            instance = new TraditionalChineseLang();
        } else if ("kr".equals(lang) || "ko".equals(lang)) {
            // Both "kr" and "ko" reach KoreanLang, and the stored lang becomes whichever alias was
            // read. A cached KoreanLang stamped "kr" is therefore rebuilt when the next read says
            // "ko", although the returned text is identical.
            instance = new KoreanLang();
        } else if ("jp".equals(lang) || "ja".equals(lang)) {
            // The codes "jp" and "ja" are aliases in the same way; "ja-jp" is not listed and gets
            // English.
            instance = new JapaneseLang();
        } else if ("vn".equals(lang) || "vi".equals(lang)) {
            // The codes "vn" and "vi" both give VietnameseLang. Like TraditionalChineseLang and
            // ThaiLang, that class is not final and keeps its public getters overridable.
            instance = new VietnameseLang();
        } else if ("cn".equals(lang)) {
            // The bare code "cn" selects ChineseCnLang, a class separate from the one for "zh-cn"
            // below. The two return different text for several keys: ChineseCnLang ends its field
            // labels with a colon, and its phoneLabel and optionalEmail differ outright from
            // ChineseZhCnLang's. The two codes are therefore not interchangeable.
            instance = new ChineseCnLang();
        } else if ("zh-cn".equals(lang)) {
            // Only the exact string "zh-cn" reaches ChineseZhCnLang. "zh" on its own is not listed
            // and, like any unmatched code, gets the English base class.
            instance = new ChineseZhCnLang();
        } else if ("id".equals(lang)) {
            // From here to the last branch, each class has exactly one code and no alias. Regional
            // forms such as "de-de" or "pt-br" match nothing and fall through to English.
            instance = new IndonesianLang();
        } else if ("th".equals(lang)) {
            instance = new ThaiLang();
        } else if ("de".equals(lang)) {
            instance = new GermanLang();
        } else if ("fr".equals(lang)) {
            instance = new FrenchLang();
        } else if ("it".equals(lang)) {
            instance = new ItalianLang();
        } else if ("ru".equals(lang)) {
            instance = new RussianLang();
        } else if ("tr".equals(lang)) {
            instance = new TurkishLang();
        } else if ("pt".equals(lang)) {
            instance = new PortugueseLang();
        } else if ("ar".equals(lang)) {
            // ArabicLang is reached only by "ar". It is one of the classes that inherit the base
            // class's label getters and yahooLogin instead of defining their own.
            instance = new ArabicLang();
        } else if ("nl".equals(lang)) {
            instance = new DutchLang();
        } else if ("es".equals(lang)) {
            instance = new SpanishLang();
        } else if ("pl".equals(lang)) {
            instance = new PolishLang();
        } else {
            // Fallback for every unmatched code. No branch lists "en", so English also comes from
            // here. The base object is cached and stamped like any subclass, so after the first
            // call, repeated reads of "en" or of an unlisted code such as "xx" are served from the
            // cache.
            instance = new BeldelinLang();
        }
        // Stamps the object with the code just matched, replacing the "en" set when the field was
        // initialised. Without this line the cache check would compare against "en". A KoreanLang
        // built for "ko" would then be returned for a later "en" read, and every "ko" read would
        // build a fresh KoreanLang.
        instance.lang = lang;
        // Returns the static field rather than a local, so the object handed out is exactly the
        // one the next call will test against.
        return instance;
    }

    /**
     * cancel, loading, notSupport and ok are the only public getters and the only ones reachable
     * from outside com.beldelin.platform.android. All other getters are package-private.
     */
    public String cancel() {
        // All eighteen subclasses override cancel, loading, notSupport and ok. These four English
        // values therefore reach callers only when getInstance fell back to the base class.
        return "Cancel";
    }

    /**
     * VietnameseLang overrides this with the same literal. For "vi" and "vn" the loading text
     * therefore equals the English one, even though it comes from the subclass.
     */
    public String loading() {
        return "Loading...";
    }

    /**
     * Getters take no arguments and return fixed literals, and no string in this class holds a
     * format placeholder. A message such as this one cannot carry details like a device or feature
     * name.
     */
    public String notSupport() {
        return "This device is not compatible with this function, please try to register or login.";
    }

    /**
     * ok, submit and confirmDialog are independent keys. Here ok is "Okay" while submit and
     * confirmDialog return "Submit", and several translations use one literal for two or three of
     * them. Changing one key never changes another.
     */
    public String ok() {
        return "Okay";
    }

    /**
     * First of the package-private getters. Each is declared without an access modifier, so only
     * code in com.beldelin.platform.android can call it. Every subclass override of these is
     * declared final, which stops a further subclass from replacing them, even in the three
     * subclasses that are not final.
     */
    String checkingVersion() {
        return "Version checking...";
    }

    /**
     * All eighteen subclasses override this getter and every other one except the nine label
     * getters and yahooLogin. For these keys the English here is reached only through the
     * fallback.
     */
    String versionUpdateNote() {
        return "Version Update Note";
    }

    /**
     * FrenchLang and DutchLang return the same "Exit" literal from their own overrides, so editing
     * this English value does not change those two languages.
     */
    String exit() {
        return "Exit";
    }

    /**
     * GermanLang and DutchLang also return "Update"; their copies are separate literals and are
     * not affected by a change here.
     */
    String update() {
        return "Update";
    }

    /**
     * A separate key from cancel, though the wording is related. KoreanLang returns the identical
     * literal for updateCancel and cancel.
     */
    String updateCancel() {
        return "Update Cancel";
    }

    String updateError() {
        return "Update Error";
    }

    String versionInfoFailed() {
        return "Get version information failed";
    }

    String retry() {
        return "Retry";
    }

    /**
     * FrenchLang, ItalianLang and PortugueseLang return "Off" unchanged from their own overrides,
     * while the other subclasses return other literals.
     */
    String off() {
        return "Off";
    }

    /**
     * Phrased as a question. Among the translations, some end with an ASCII question mark, some
     * with a full-width one, and SpanishLang also opens with an inverted mark. Code that trims or
     * checks a trailing "?" would not treat all languages alike.
     */
    String closePaymentPrompt() {
        return "Close the payment page?";
    }

    String cancelLoginPrompt() {
        return "Are you sure you want to cancel a login?";
    }

    /**
     * GermanLang, FrenchLang, ItalianLang, RussianLang and TurkishLang override this getter and
     * the next two with empty literals. For those codes the terms texts come back empty instead of
     * falling back to the English here.
     */
    String agreeToTermsPrefix() {
        return "I have read and agree to";
    }

    /**
     * The prefix and this title are separate keys, and nothing in this class joins them. The
     * prefix has no trailing space, so any spacing between the two is up to the code that places
     * them.
     */
    String termsAndPrivacy() {
        return "Terms of Service and Privacy Policy";
    }

    String pleaseAcceptTerms() {
        return "Please read and accept the Terms of Service and Privacy Policy first.";
    }

    String back() {
        return "Back";
    }

    /**
     * Same literal as submitEdit and confirmDialog in this class, but all three are independent.
     * TraditionalChineseLang and ChineseCnLang, for instance, give submit and submitEdit different
     * words.
     */
    String submit() {
        return "Submit";
    }

    /**
     * The colon is part of the literal and is not added by this class. Most translations keep one,
     * but ArabicLang's override has none.
     */
    String accountLabel() {
        return "Account:";
    }

    String changeAccount() {
        return "Change Account";
    }

    String enteringGame() {
        return "Entering the game...";
    }

    /**
     * Shares "Bind Account" with bindFormalAccount here, but the two keys diverge in several
     * translations. TraditionalChineseLang and ChineseCnLang, for example, return a longer text
     * for bindFormalAccount.
     */
    String bindAccount() {
        return "Bind Account";
    }

    /**
     * GermanLang and KoreanLang return the same literal for this key and for
     * changeAccountPassword; the other classes return different literals for the two.
     */
    String changePassword() {
        return "Change Password";
    }

    String changeAccountPassword() {
        return "Change Account Password";
    }

    /**
     * Empty here. Only the three Chinese classes return text for this key and for
     * newPasswordLabel. ArabicLang, DutchLang, SpanishLang, JapaneseLang and IndonesianLang do not
     * override it and inherit this value. The remaining subclasses override it with an empty
     * literal of their own.
     */
    String oldPasswordLabel() {
        return "";
    }

    /**
     * Unlike the label above, the hint is overridden in every subclass, so the hint is localised
     * even where the label comes from the base class.
     */
    String oldPasswordHint() {
        return "Old password";
    }

    String newPasswordLabel() {
        return "";
    }

    String newPasswordHint() {
        return "New password";
    }

    /**
     * Separate from confirmPassword further down. The two have different English wording and are
     * translated independently in each subclass.
     */
    String confirmNewPassword() {
        return "Re-enter new password";
    }

    /**
     * Third key with the literal "Cancel", after cancel itself and before cancelDialog.
     * TraditionalChineseLang and ChineseCnLang are among the classes that word it differently from
     * cancel.
     */
    String cancelEdit() {
        return "Cancel";
    }

    String submitEdit() {
        return "Submit";
    }

    String passwordChanged() {
        return "Password changed";
    }

    String bindFormalAccount() {
        return "Bind Account";
    }

    /**
     * Empty here and in every subclass except the three Chinese ones. The same split holds for
     * passwordLabel, accountField, passwordField, registerAccountLabel and registerPasswordLabel.
     */
    String accountName() {
        return "";
    }

    /**
     * One of three hint keys for account entry, together with usernameHint and emailOrUsername.
     * Some translations, such as TraditionalChineseLang, use one literal for all three, while
     * GermanLang returns three different ones.
     */
    String accountInputHint() {
        return "Email";
    }

    String passwordLabel() {
        return "";
    }

    /**
     * passwordHint, passwordPrompt and passwordInput all return "Password" here. They are separate
     * keys, and every subclass overrides each one on its own.
     */
    String passwordHint() {
        return "Password";
    }

    String networkError() {
        return "Connect network failure.";
    }

    String signInCancelled() {
        return "Sign In Cancelled";
    }

    String signedIn() {
        return "Signed in";
    }

    /**
     * signInTitle, signIn and signInButton are three keys. Here the first two return "Sign In" and
     * signInButton returns "Sign in" with a lowercase i, so whether they compare equal depends on
     * case.
     */
    String signInTitle() {
        return "Sign In";
    }

    String accountField() {
        return "";
    }

    String usernameHint() {
        return "Username";
    }

    String passwordField() {
        return "";
    }

    /**
     * KoreanLang returns different texts for passwordPrompt and passwordHint, while many
     * subclasses keep the two equal.
     */
    String passwordPrompt() {
        return "Password";
    }

    String signIn() {
        return "Sign In";
    }

    /**
     * register, registerButton and registerAccount all return "Register" here. Some translations
     * give registerButton or registerAccount a text different from register, so the three must be
     * edited separately.
     */
    String register() {
        return "Register";
    }

    /**
     * Same literal as guestButton here. Several translations, such as TraditionalChineseLang and
     * PolishLang, give the two keys different texts.
     */
    String guestLogin() {
        return "Guest Login";
    }

    /**
     * KoreanLang overrides this with an empty literal; every other subclass returns text.
     */
    String otherAccountLogin() {
        return "Other Account:";
    }

    String forgotPassword() {
        return "Forgot password";
    }

    String selectLoginMode() {
        return "Select login mode";
    }

    /**
     * Each language has its own literal for this key. Some translations keep this bare English
     * value, and others add localised words around it or replace it entirely; nothing is assembled
     * from parts.
     */
    String facebookLogin() {
        return "Facebook";
    }

    String registerButton() {
        return "Register";
    }

    String signInButton() {
        return "Sign in";
    }

    /**
     * Empty here. TraditionalChineseLang, ChineseCnLang, ChineseZhCnLang, ThaiLang, JapaneseLang
     * and IndonesianLang return text. GermanLang, FrenchLang, ItalianLang, RussianLang,
     * TurkishLang, PortugueseLang and PolishLang override it with an empty literal. ArabicLang,
     * DutchLang, SpanishLang, KoreanLang and VietnameseLang do not override it and inherit this
     * value.
     */
    String yahooLogin() {
        return "";
    }

    String guestButton() {
        return "Guest Login";
    }

    String registerAccount() {
        return "Register";
    }

    String registerAccountLabel() {
        return "";
    }

    /**
     * JapaneseLang's text for this key differs from its accountInputHint and usernameHint, which
     * also differ from each other.
     */
    String emailOrUsername() {
        return "Email/Username";
    }

    String registerPasswordLabel() {
        return "";
    }

    String passwordInput() {
        return "Password";
    }

    /**
     * Empty here. Only the three Chinese classes return text, each a different literal, and
     * ChineseCnLang's alone ends with a colon.
     */
    String phoneLabel() {
        return "";
    }

    String optionalEmail() {
        return "Email (optional)";
    }

    String confirmPassword() {
        return "Re-enter your password";
    }

    /**
     * cancelDialog and confirmDialog form a pair that is separate from cancel and ok. In this
     * class the confirm half reads "Submit", not "Okay".
     */
    String cancelDialog() {
        return "Cancel";
    }

    String confirmDialog() {
        return "Submit";
    }

    String accountBound() {
        return "Account bound";
    }

    /**
     * Static, so the call is bound to this class at compile time and no subclass can replace it;
     * no subclass declares one either. The text is English whatever getInstance returned, and
     * calling it through an instance reference still runs this method.
     */
    static String signOutLabel() {
        return "Sign Out";
    }

    /**
     * Also static, and English for every language, for the same reason as signOutLabel.
     */
    static String signedInMessage() {
        return "You are signed in with Google.";
    }

    /**
     * Traditional Chinese strings, built for "tw" and "zh-tw". It overrides every instance getter
     * of the base class, so no base value reaches these codes. The class and its four public
     * getters are not final, while each package-private override is final.
     */
    static class TraditionalChineseLang extends BeldelinLang {
        /**
         * Overridable public getter. Only cancel, loading, notSupport and ok can be replaced by a
         * further subclass of this class.
         */
        @Override
        public String cancel() {
            return "取消";
        }

        @Override
        public String loading() {
            return "加載中...";
        }

        @Override
        public String notSupport() {
            return "此設備不支持此功能，請您嘗試註冊登錄";
        }

        @Override
        public String ok() {
            return "確定";
        }

        @Override
        final String checkingVersion() {
            return "版本檢查中...";
        }

        @Override
        final String versionUpdateNote() {
            return "版本更新提示";
        }

        @Override
        final String exit() {
            return "退出";
        }

        @Override
        final String update() {
            return "更新";
        }

        @Override
        final String updateCancel() {
            return "取消更新";
        }

        @Override
        final String updateError() {
            return "更新失敗";
        }

        @Override
        final String versionInfoFailed() {
            return "獲取版本信息失敗";
        }

        @Override
        final String retry() {
            return "重試";
        }

        @Override
        final String off() {
            return "關閉";
        }

        @Override
        final String closePaymentPrompt() {
            return "您確定要關閉儲值頁面嗎？";
        }

        @Override
        final String cancelLoginPrompt() {
            return "你確定要取消登入嗎？";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "已閱讀并同意";
        }

        @Override
        final String termsAndPrivacy() {
            return "使用條款和隱私政策";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "請先閱讀並接受我們的使用者協議及保密條款";
        }

        @Override
        final String back() {
            return "返回";
        }

        /**
         * Differs from submitEdit in this class, though the base class gives both the same
         * literal; the two keys are not linked.
         */
        @Override
        final String submit() {
            return "提交註冊";
        }

        @Override
        final String accountLabel() {
            return "當前帳號:";
        }

        @Override
        final String changeAccount() {
            return "更換帳號";
        }

        @Override
        final String enteringGame() {
            return "正在進入遊戲...";
        }

        @Override
        final String bindAccount() {
            return "綁定帳號";
        }

        @Override
        final String changePassword() {
            return "修改密碼";
        }

        @Override
        final String changeAccountPassword() {
            return "修改帳號密碼";
        }

        /**
         * Non-empty label. Only this class and the two simplified Chinese classes return text for
         * the label getters, which are empty in the base class.
         */
        @Override
        final String oldPasswordLabel() {
            return "原密碼";
        }

        @Override
        final String oldPasswordHint() {
            return "請輸入原密碼";
        }

        @Override
        final String newPasswordLabel() {
            return "新密碼";
        }

        @Override
        final String newPasswordHint() {
            return "請輸入新密碼";
        }

        @Override
        final String confirmNewPassword() {
            return "請確認新密碼";
        }

        @Override
        final String cancelEdit() {
            return "取消修改";
        }

        @Override
        final String submitEdit() {
            return "提交修改";
        }

        @Override
        final String passwordChanged() {
            return "密碼修改成功";
        }

        @Override
        final String bindFormalAccount() {
            return "綁定正式帳號";
        }

        @Override
        final String accountName() {
            return "帳號";
        }

        /**
         * Same literal as usernameHint and emailOrUsername below. They are three separate
         * overrides, so an edit must be repeated in each one.
         */
        @Override
        final String accountInputHint() {
            return "多個字符或郵箱";
        }

        @Override
        final String passwordLabel() {
            return "密碼";
        }

        @Override
        final String passwordHint() {
            return "請輸入密碼";
        }

        @Override
        final String networkError() {
            return "聯網失敗，請檢查網絡設置";
        }

        @Override
        final String signInCancelled() {
            return "取消登入";
        }

        @Override
        final String signedIn() {
            return "登入成功";
        }

        @Override
        final String signInTitle() {
            return "帳號登入";
        }

        @Override
        final String accountField() {
            return "帳號";
        }

        @Override
        final String usernameHint() {
            return "多個字符或郵箱";
        }

        @Override
        final String passwordField() {
            return "密碼";
        }

        @Override
        final String passwordPrompt() {
            return "請輸入密碼";
        }

        @Override
        final String signIn() {
            return "登入";
        }

        @Override
        final String register() {
            return "註冊帳號";
        }

        @Override
        final String guestLogin() {
            return "快速試玩";
        }

        @Override
        final String otherAccountLogin() {
            return "用其他帳號登入:";
        }

        @Override
        final String forgotPassword() {
            return "忘記密碼？";
        }

        @Override
        final String selectLoginMode() {
            return "選擇登入方式";
        }

        /**
         * Has a space between the two parts of the literal. ChineseCnLang's override also has a
         * space, while ChineseZhCnLang writes the same pair without one.
         */
        @Override
        final String facebookLogin() {
            return "Facebook 登入";
        }

        @Override
        final String registerButton() {
            return "註冊";
        }

        @Override
        final String signInButton() {
            return "登入";
        }

        /**
         * Non-empty here, while the base class and several subclasses return an empty literal for
         * this key.
         */
        @Override
        final String yahooLogin() {
            return "Yahoo";
        }

        @Override
        final String guestButton() {
            return "遊客";
        }

        @Override
        final String registerAccount() {
            return "帳號註冊";
        }

        @Override
        final String registerAccountLabel() {
            return "帳號";
        }

        @Override
        final String emailOrUsername() {
            return "多個字符或郵箱";
        }

        @Override
        final String registerPasswordLabel() {
            return "密碼";
        }

        @Override
        final String passwordInput() {
            return "請輸入密碼";
        }

        /**
         * Same literal as the start of optionalEmail below; both are separate fixed strings.
         */
        @Override
        final String phoneLabel() {
            return "郵箱";
        }

        @Override
        final String optionalEmail() {
            return "郵箱(建議填寫)";
        }

        @Override
        final String confirmPassword() {
            return "請確認密碼";
        }

        @Override
        final String cancelDialog() {
            return "取消";
        }

        /**
         * Same literal as ok above, though ok is public and this getter is package-private.
         */
        @Override
        final String confirmDialog() {
            return "確定";
        }

        @Override
        final String accountBound() {
            return "綁定成功";
        }
    }

    /**
     * Simplified Chinese strings for the bare code "cn". The class is final, its public getters
     * are final, and it overrides every instance getter of the base class. Its field labels end
     * with an ASCII colon, unlike those in ChineseZhCnLang.
     */
    static final class ChineseCnLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "取消";
        }

        @Override
        public final String loading() {
            return "加载中...";
        }

        @Override
        public final String notSupport() {
            return "此设备不兼容此功能，請您尝试注册登录";
        }

        @Override
        public final String ok() {
            return "確定";
        }

        @Override
        final String checkingVersion() {
            return "版本检查中...";
        }

        @Override
        final String versionUpdateNote() {
            return "版本更新提示";
        }

        @Override
        final String exit() {
            return "退出";
        }

        @Override
        final String update() {
            return "更新";
        }

        @Override
        final String updateCancel() {
            return "取消更新";
        }

        @Override
        final String updateError() {
            return "更新失败";
        }

        @Override
        final String versionInfoFailed() {
            return "获取版本信息失败";
        }

        @Override
        final String retry() {
            return "重试";
        }

        @Override
        final String off() {
            return "关闭";
        }

        @Override
        final String closePaymentPrompt() {
            return "您确定要关闭充值页面吗？";
        }

        @Override
        final String cancelLoginPrompt() {
            return "你确定要取消登录吗？";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "已阅读并同意";
        }

        @Override
        final String termsAndPrivacy() {
            return "使用条款和隐私政策";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "请先阅读并接受我们的使用者协议及保密条款";
        }

        @Override
        final String back() {
            return "返回";
        }

        @Override
        final String submit() {
            return "提交注册";
        }

        @Override
        final String accountLabel() {
            return "当前账号:";
        }

        @Override
        final String changeAccount() {
            return "更换账号";
        }

        @Override
        final String enteringGame() {
            return "正在进入游戏...";
        }

        @Override
        final String bindAccount() {
            return "绑定账号";
        }

        @Override
        final String changePassword() {
            return "修改密码";
        }

        @Override
        final String changeAccountPassword() {
            return "修改账号密码";
        }

        /**
         * The colon is part of the literal here. ChineseZhCnLang and TraditionalChineseLang return
         * their label for this key without one.
         */
        @Override
        final String oldPasswordLabel() {
            return "原密码:";
        }

        @Override
        final String oldPasswordHint() {
            return "请输入原密码";
        }

        @Override
        final String newPasswordLabel() {
            return "新密码:";
        }

        @Override
        final String newPasswordHint() {
            return "请输入新密码";
        }

        @Override
        final String confirmNewPassword() {
            return "请确认新密码";
        }

        @Override
        final String cancelEdit() {
            return "取消修改";
        }

        @Override
        final String submitEdit() {
            return "提交修改";
        }

        @Override
        final String passwordChanged() {
            return "密码修改成功";
        }

        @Override
        final String bindFormalAccount() {
            return "绑定正式账号";
        }

        @Override
        final String accountName() {
            return "账号:";
        }

        /**
         * Same literal as usernameHint and emailOrUsername in this class, and different from
         * ChineseZhCnLang's text for these keys.
         */
        @Override
        final String accountInputHint() {
            return "手机号/邮箱/用户名";
        }

        @Override
        final String passwordLabel() {
            return "密码:";
        }

        @Override
        final String passwordHint() {
            return "请输入密码";
        }

        /**
         * Uses a full-width comma, where ChineseZhCnLang's override of the same key uses an ASCII
         * comma.
         */
        @Override
        final String networkError() {
            return "联网失败，请检查网络设置";
        }

        @Override
        final String signInCancelled() {
            return "取消登录";
        }

        @Override
        final String signedIn() {
            return "登录成功";
        }

        @Override
        final String signInTitle() {
            return "账号登录";
        }

        @Override
        final String accountField() {
            return "账号:";
        }

        @Override
        final String usernameHint() {
            return "手机号/邮箱/用户名";
        }

        @Override
        final String passwordField() {
            return "密码:";
        }

        @Override
        final String passwordPrompt() {
            return "请输入密码";
        }

        @Override
        final String signIn() {
            return "登录";
        }

        @Override
        final String register() {
            return "注册账号";
        }

        @Override
        final String guestLogin() {
            return "快速试玩";
        }

        @Override
        final String otherAccountLogin() {
            return "用其他账号登录:";
        }

        @Override
        final String forgotPassword() {
            return "忘记密码？";
        }

        @Override
        final String selectLoginMode() {
            return "选择登录方式";
        }

        @Override
        final String facebookLogin() {
            return "Facebook 登录";
        }

        @Override
        final String registerButton() {
            return "注册";
        }

        @Override
        final String signInButton() {
            return "登录";
        }

        @Override
        final String yahooLogin() {
            return "Yahoo";
        }

        @Override
        final String guestButton() {
            return "游客";
        }

        @Override
        final String registerAccount() {
            return "账号注册";
        }

        @Override
        final String registerAccountLabel() {
            return "账号:";
        }

        @Override
        final String emailOrUsername() {
            return "手机号/邮箱/用户名";
        }

        @Override
        final String registerPasswordLabel() {
            return "密码:";
        }

        @Override
        final String passwordInput() {
            return "请输入密码";
        }

        /**
         * Differs from the phoneLabel of the other two Chinese classes, and optionalEmail below
         * differs from theirs as well.
         */
        @Override
        final String phoneLabel() {
            return "手机:";
        }

        @Override
        final String optionalEmail() {
            return "手机号码";
        }

        @Override
        final String confirmPassword() {
            return "请确认密码";
        }

        @Override
        final String cancelDialog() {
            return "取消";
        }

        @Override
        final String confirmDialog() {
            return "确定";
        }

        @Override
        final String accountBound() {
            return "绑定成功";
        }
    }

    /**
     * Thai strings for "th". Like TraditionalChineseLang, neither the class nor its public getters
     * are final. It overrides every base getter and supplies text for yahooLogin. Several
     * overrides, such as the label getters, return an empty literal equal to the base value.
     */
    static class ThaiLang extends BeldelinLang {
        @Override
        public String cancel() {
            return "ยกเลิก";
        }

        @Override
        public String loading() {
            return "กำลังโหลด...";
        }

        @Override
        public String notSupport() {
            return "อุปกรณ์นี้ไม่สามารถทำงานร่วมกับฟังก์ชั่นการสาธิตคุณพยายามเข้าสู่ระบบสมัคร";
        }

        @Override
        public String ok() {
            return "ตกลง";
        }

        @Override
        final String checkingVersion() {
            return "กำลังตรวจสอบแพทช์...";
        }

        @Override
        final String versionUpdateNote() {
            return "แสดงอัพเดทแพทช์";
        }

        @Override
        final String exit() {
            return "ออก";
        }

        @Override
        final String update() {
            return "อัพเดท";
        }

        @Override
        final String updateCancel() {
            return "ยกเลิกอัพเดท";
        }

        @Override
        final String updateError() {
            return "อัพเดทล้มเหลว";
        }

        @Override
        final String versionInfoFailed() {
            return "ได้รับข้อมูลแพทช์ล้มเหลว";
        }

        @Override
        final String retry() {
            return "ลองอีกครั้ง";
        }

        @Override
        final String off() {
            return "ปิด";
        }

        @Override
        final String closePaymentPrompt() {
            return "ท่านยืนยันต้องการปิดหน้าเติมเงินหรือไม่？";
        }

        @Override
        final String cancelLoginPrompt() {
            return "คุณแน่ใจหรือว่าต้องการที่จะยกเลิกการเข้าสู่ระบบ?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "อ่านและตกลง";
        }

        @Override
        final String termsAndPrivacy() {
            return "ข้อตกลงการให้บริการและนโยบายความเป็นส่วนตัว";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "โปรดอ่านและยอมรับข้อตกลงการให้บริการและนโยบายความเป็นส่วนตัวก่อน";
        }

        @Override
        final String back() {
            return "ย้อนกลับ";
        }

        @Override
        final String submit() {
            return "ยืนยันสมัคร";
        }

        @Override
        final String accountLabel() {
            return "ไอดีปัจจุบัน:";
        }

        @Override
        final String changeAccount() {
            return "เปลี่ยนไอดี";
        }

        @Override
        final String enteringGame() {
            return "กำลังเข้าเกมส์...";
        }

        @Override
        final String bindAccount() {
            return "ผูกมัดไอดี";
        }

        @Override
        final String changePassword() {
            return "แก้ไขรหัสผ่าน";
        }

        @Override
        final String changeAccountPassword() {
            return "แก้ไขรหัสผ่านไอดี";
        }

        /**
         * Overridden with an empty literal identical to the base value. Removing the override
         * would leave today's result unchanged, but keeping it holds this value even if the base
         * one changes.
         */
        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "โปรดใส่รหัสผ่านเดิม";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "โปรดใส่รหัสผ่านใหม่";
        }

        @Override
        final String confirmNewPassword() {
            return "โปรดยืนยันรหัสผ่าน";
        }

        @Override
        final String cancelEdit() {
            return "ยกเลิกแก้ไข";
        }

        @Override
        final String submitEdit() {
            return "ยืนยันการแก้ไข";
        }

        @Override
        final String passwordChanged() {
            return "แก้ไขรหัสผ่านสำเร็จ";
        }

        @Override
        final String bindFormalAccount() {
            return "ผูกมัดไอดีทางการ";
        }

        @Override
        final String accountName() {
            return "";
        }

        /**
         * Same literal as usernameHint. emailOrUsername below starts differently, so the three
         * keys are not all equal in this class.
         */
        @Override
        final String accountInputHint() {
            return "หมายเลขโทรศัพท์/อีเมล์/ชื่อไอดี";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "โปรดใส่รหัสผ่าน";
        }

        @Override
        final String networkError() {
            return "การเชื่อมต่อเครือข่ายล้มเหลว";
        }

        @Override
        final String signInCancelled() {
            return "ยกเลิกการล็อกอิน";
        }

        @Override
        final String signedIn() {
            return "ล็อกอินสำเร็จ";
        }

        @Override
        final String signInTitle() {
            return "ไอดีล็อกอิน";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "หมายเลขโทรศัพท์/อีเมล์/ชื่อไอดี";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "โปรดใส่รหัสผ่าน";
        }

        /**
         * Same literal as signInButton; signInTitle has a different one.
         */
        @Override
        final String signIn() {
            return "ล็อกอิน";
        }

        /**
         * Same literal as registerAccount, while registerButton has a different text.
         */
        @Override
        final String register() {
            return "สมัครไอดี";
        }

        @Override
        final String guestLogin() {
            return "เล่นทันที";
        }

        @Override
        final String otherAccountLogin() {
            return "ใช้ไอดีอื่นล็อกอิน:";
        }

        @Override
        final String forgotPassword() {
            return "ลืมรหัสผ่าน?";
        }

        @Override
        final String selectLoginMode() {
            return "เลือกรูปแบบล็อกอิน";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "รับสมัคร";
        }

        @Override
        final String signInButton() {
            return "ล็อกอิน";
        }

        @Override
        final String yahooLogin() {
            return "Yahoo";
        }

        @Override
        final String guestButton() {
            return "ผู้เช้าชม";
        }

        @Override
        final String registerAccount() {
            return "สมัครไอดี";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "เลขโทรศัพท์/อีเมล์/ชื่อไอดี";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "โปรดใส่รหัสผ่าน";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "E-mail(สามารถขอเปลี่ยนรหัสผ่านได้)";
        }

        @Override
        final String confirmPassword() {
            return "โปรดยืนยันรหัสผ่าน";
        }

        @Override
        final String cancelDialog() {
            return "ยกเลิก";
        }

        @Override
        final String confirmDialog() {
            return "ยืนยัน";
        }

        @Override
        final String accountBound() {
            return "ผูกมัดสำเร็จ";
        }
    }

    /**
     * German strings for "de". The class and its public getters are final. It overrides every
     * instance getter, including the three terms keys, which it sets to empty literals.
     */
    static final class GermanLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Abbrechen";
        }

        @Override
        public final String loading() {
            return "Beladung ...";
        }

        @Override
        public final String notSupport() {
            return "Euer Handy unterstützt die Testen-Funktion nicht, versucht bitte zu Registieren";
        }

        @Override
        public final String ok() {
            return "Ja";
        }

        @Override
        final String checkingVersion() {
            return "Version überprüfen...";
        }

        @Override
        final String versionUpdateNote() {
            return "Version Update Notiz";
        }

        @Override
        final String exit() {
            return "Verlassen";
        }

        @Override
        final String update() {
            return "Update";
        }

        @Override
        final String updateCancel() {
            return "Update abbrechen";
        }

        @Override
        final String updateError() {
            return "Update Fehler";
        }

        @Override
        final String versionInfoFailed() {
            return "Version information erhalten fehlgeschlagen";
        }

        @Override
        final String retry() {
            return "Nochmal versuchen";
        }

        @Override
        final String off() {
            return "Aus";
        }

        @Override
        final String closePaymentPrompt() {
            return "Seid Ihr sicher, die Aufladeseite zu schließen?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Sind Sie sicher, Sie wollen eine Anmeldung stornieren?";
        }

        /**
         * An empty literal in place of a translation. Because this override exists, the English
         * prefix from the base class is never used for "de".
         */
        @Override
        final String agreeToTermsPrefix() {
            return "";
        }

        @Override
        final String termsAndPrivacy() {
            return "";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "";
        }

        @Override
        final String back() {
            return "Zurück";
        }

        /**
         * Same literal as submitEdit and confirmDialog in this class.
         */
        @Override
        final String submit() {
            return "Bestätigen";
        }

        @Override
        final String accountLabel() {
            return "Account:";
        }

        @Override
        final String changeAccount() {
            return "Account wechseln";
        }

        @Override
        final String enteringGame() {
            return "Spiel wird geladen ...";
        }

        @Override
        final String bindAccount() {
            return "Account verbinden";
        }

        /**
         * Same literal as changeAccountPassword below.
         */
        @Override
        final String changePassword() {
            return "Passwort ändern";
        }

        @Override
        final String changeAccountPassword() {
            return "Passwort ändern";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "Derzeitiges Passwort";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "Neues Passwort";
        }

        @Override
        final String confirmNewPassword() {
            return "Neues Passwort wiederholen";
        }

        @Override
        final String cancelEdit() {
            return "Abbrechen";
        }

        @Override
        final String submitEdit() {
            return "Bestätigen";
        }

        @Override
        final String passwordChanged() {
            return "Erfolgreich geändert";
        }

        @Override
        final String bindFormalAccount() {
            return "Account verbinden";
        }

        @Override
        final String accountName() {
            return "";
        }

        /**
         * This class returns three different texts for accountInputHint, usernameHint and
         * emailOrUsername.
         */
        @Override
        final String accountInputHint() {
            return "Email";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "Passwort";
        }

        @Override
        final String networkError() {
            return "Verbinden fehlgeschlagen";
        }

        @Override
        final String signInCancelled() {
            return "Anmeldung abgebrochen";
        }

        @Override
        final String signedIn() {
            return "Angemeldet";
        }

        @Override
        final String signInTitle() {
            return "Anmelden";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "Account";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "Passwort";
        }

        @Override
        final String signIn() {
            return "Einloggen";
        }

        @Override
        final String register() {
            return "Registrieren";
        }

        @Override
        final String guestLogin() {
            return "Sofort spielen";
        }

        @Override
        final String otherAccountLogin() {
            return "Anderer Account:";
        }

        @Override
        final String forgotPassword() {
            return "Passwort vergessen";
        }

        @Override
        final String selectLoginMode() {
            return "Anmeldemethode";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        /**
         * Abbreviated form, unlike register and registerAccount, which both return the full word.
         */
        @Override
        final String registerButton() {
            return "Registr.";
        }

        @Override
        final String signInButton() {
            return "Anmelden";
        }

        @Override
        final String yahooLogin() {
            return "";
        }

        @Override
        final String guestButton() {
            return "Sofort spielen";
        }

        @Override
        final String registerAccount() {
            return "Registrieren";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "Email/Account";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "Passwort";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "Email (freiwillig)";
        }

        @Override
        final String confirmPassword() {
            return "Passwort wiederholen";
        }

        @Override
        final String cancelDialog() {
            return "Abbrechen";
        }

        @Override
        final String confirmDialog() {
            return "Bestätigen";
        }

        @Override
        final String accountBound() {
            return "Erfolgreich verbunden";
        }
    }

    /**
     * French strings for "fr". The class is final and overrides every instance getter. Like
     * GermanLang, it returns empty literals for the three terms keys.
     */
    static final class FrenchLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Annuler";
        }

        @Override
        public final String loading() {
            return "Chargement...";
        }

        @Override
        public final String notSupport() {
            return "Cet appareil n'est pas compatible avec cette fonction, essayez de vous enregistrer ou connecter.";
        }

        @Override
        public final String ok() {
            return "OK";
        }

        @Override
        final String checkingVersion() {
            return "Vérification version...";
        }

        @Override
        final String versionUpdateNote() {
            return "Note MàJ Version";
        }

        /**
         * Keeps the English literal unchanged, as off does further down.
         */
        @Override
        final String exit() {
            return "Exit";
        }

        @Override
        final String update() {
            return "MàJ";
        }

        @Override
        final String updateCancel() {
            return "Annuler MàJ";
        }

        @Override
        final String updateError() {
            return "Erreur MàJ";
        }

        @Override
        final String versionInfoFailed() {
            return "échec obtention information version";
        }

        @Override
        final String retry() {
            return "Ré-essayer";
        }

        @Override
        final String off() {
            return "Off";
        }

        @Override
        final String closePaymentPrompt() {
            return "Fermer page de paiement?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Etes-vous sûr que vous voulez annuler une connexion?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "";
        }

        @Override
        final String termsAndPrivacy() {
            return "";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "";
        }

        @Override
        final String back() {
            return "Retour";
        }

        @Override
        final String submit() {
            return "Soumettre";
        }

        @Override
        final String accountLabel() {
            return "Comtpe:";
        }

        @Override
        final String changeAccount() {
            return "Changer de Compte";
        }

        @Override
        final String enteringGame() {
            return "Accès au jeu...";
        }

        @Override
        final String bindAccount() {
            return "Lier le Compte";
        }

        @Override
        final String changePassword() {
            return "Changer le mot de passe";
        }

        @Override
        final String changeAccountPassword() {
            return "Changer le mot de passe du compte";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "Ancien mot de passe";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "Nouveau mot de passe";
        }

        @Override
        final String confirmNewPassword() {
            return "Entrez de nouveau le mot de passe";
        }

        @Override
        final String cancelEdit() {
            return "Annuler";
        }

        @Override
        final String submitEdit() {
            return "Soumettre";
        }

        @Override
        final String passwordChanged() {
            return "Mot de passe modifié";
        }

        @Override
        final String bindFormalAccount() {
            return "Lier le Compte";
        }

        @Override
        final String accountName() {
            return "";
        }

        @Override
        final String accountInputHint() {
            return "Email";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "Mot de passe";
        }

        @Override
        final String networkError() {
            return "Echec connexion réseau.";
        }

        @Override
        final String signInCancelled() {
            return "Inscription annulée";
        }

        /**
         * signedIn, signInTitle, signIn and signInButton all return the same literal in this
         * class.
         */
        @Override
        final String signedIn() {
            return "Inscription";
        }

        @Override
        final String signInTitle() {
            return "Inscription";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "Nom d'utilisateur";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "Mot de passe";
        }

        @Override
        final String signIn() {
            return "Inscription";
        }

        /**
         * Same abbreviated literal as registerButton; registerAccount returns the full noun.
         */
        @Override
        final String register() {
            return "Enreg.";
        }

        @Override
        final String guestLogin() {
            return "Con. Invité";
        }

        @Override
        final String otherAccountLogin() {
            return "Autre Compte :";
        }

        @Override
        final String forgotPassword() {
            return "Mot de passe oublié";
        }

        @Override
        final String selectLoginMode() {
            return "Mode de connexion";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Enreg.";
        }

        @Override
        final String signInButton() {
            return "Inscription";
        }

        @Override
        final String yahooLogin() {
            return "";
        }

        @Override
        final String guestButton() {
            return "Con. Invité";
        }

        @Override
        final String registerAccount() {
            return "Enregistrement";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "Email/Nom d'utilisateur";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "Mot de passe";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "Email (optionel)";
        }

        @Override
        final String confirmPassword() {
            return "Entrez de nouveau votre mot de passe";
        }

        @Override
        final String cancelDialog() {
            return "Annuler";
        }

        @Override
        final String confirmDialog() {
            return "Soumettre";
        }

        @Override
        final String accountBound() {
            return "Compte lié";
        }
    }

    /**
     * Italian strings for "it". The class is final, overrides every instance getter, and returns
     * empty literals for the three terms keys.
     */
    static final class ItalianLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Annulla";
        }

        @Override
        public final String loading() {
            return "Caricamento...";
        }

        @Override
        public final String notSupport() {
            return "Questo apparecchio non è compatibile con questa funzione, si prega di registrarsi o di effettuare l'accesso";
        }

        @Override
        public final String ok() {
            return "Conferma";
        }

        @Override
        final String checkingVersion() {
            return "Controllo versione...";
        }

        @Override
        final String versionUpdateNote() {
            return "Informazioni aggiornamento versione";
        }

        @Override
        final String exit() {
            return "Esci";
        }

        @Override
        final String update() {
            return "Aggiornamento";
        }

        @Override
        final String updateCancel() {
            return "Annulla aggiornamento";
        }

        @Override
        final String updateError() {
            return "Errore aggiornamento";
        }

        @Override
        final String versionInfoFailed() {
            return "Errore nel recuperare le informazioni sulla versione";
        }

        @Override
        final String retry() {
            return "Riprova";
        }

        /**
         * Keeps the English literal.
         */
        @Override
        final String off() {
            return "Off";
        }

        @Override
        final String closePaymentPrompt() {
            return "Chiudere la pagina dei pagamenti?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Sei sicuro di voler annullare un account di accesso?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "";
        }

        @Override
        final String termsAndPrivacy() {
            return "";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "";
        }

        @Override
        final String back() {
            return "Indietro";
        }

        @Override
        final String submit() {
            return "Invia";
        }

        @Override
        final String accountLabel() {
            return "Account:";
        }

        @Override
        final String changeAccount() {
            return "Cambia Account";
        }

        @Override
        final String enteringGame() {
            return "Collegamento al gioco...";
        }

        @Override
        final String bindAccount() {
            return "Lega Account";
        }

        @Override
        final String changePassword() {
            return "Cambia Password";
        }

        @Override
        final String changeAccountPassword() {
            return "Cambia Password Account";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "Vecchia password";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "Nuova password";
        }

        @Override
        final String confirmNewPassword() {
            return "Reinserisci nuova password";
        }

        @Override
        final String cancelEdit() {
            return "Annulla";
        }

        @Override
        final String submitEdit() {
            return "Invia";
        }

        @Override
        final String passwordChanged() {
            return "Password cambiata";
        }

        @Override
        final String bindFormalAccount() {
            return "Lega Account";
        }

        @Override
        final String accountName() {
            return "";
        }

        @Override
        final String accountInputHint() {
            return "Email";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "Password";
        }

        @Override
        final String networkError() {
            return "Connessione alla rete fallito.";
        }

        @Override
        final String signInCancelled() {
            return "Accesso annullato";
        }

        @Override
        final String signedIn() {
            return "Accesso eseguito";
        }

        /**
         * signInTitle, signIn and signInButton share one literal here, as do register,
         * registerButton and registerAccount.
         */
        @Override
        final String signInTitle() {
            return "Accedi";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "Nome utente";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "Password";
        }

        @Override
        final String signIn() {
            return "Accedi";
        }

        @Override
        final String register() {
            return "Registrati";
        }

        @Override
        final String guestLogin() {
            return "Prova Gratis";
        }

        @Override
        final String otherAccountLogin() {
            return "Altri Account:";
        }

        @Override
        final String forgotPassword() {
            return "Password dimenticata";
        }

        @Override
        final String selectLoginMode() {
            return "Tipo connessione";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Registrati";
        }

        @Override
        final String signInButton() {
            return "Accedi";
        }

        @Override
        final String yahooLogin() {
            return "";
        }

        @Override
        final String guestButton() {
            return "Prova Gratis";
        }

        @Override
        final String registerAccount() {
            return "Registrati";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "Email/Nome utente";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "Password";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "Email (opzionale)";
        }

        @Override
        final String confirmPassword() {
            return "Reinserisci la tua password";
        }

        @Override
        final String cancelDialog() {
            return "Annulla";
        }

        @Override
        final String confirmDialog() {
            return "Invia";
        }

        @Override
        final String accountBound() {
            return "Account legato";
        }
    }

    /**
     * Russian strings for "ru". The class is final, overrides every instance getter, and returns
     * empty literals for the three terms keys.
     */
    static final class RussianLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Отмена";
        }

        @Override
        public final String loading() {
            return "Загрузка...";
        }

        @Override
        public final String notSupport() {
            return "Устройство не поддерживает эту функцию";
        }

        /**
         * Same literal as submit, submitEdit and confirmDialog in this class.
         */
        @Override
        public final String ok() {
            return "Подтвердить";
        }

        @Override
        final String checkingVersion() {
            return "Проверка версии...";
        }

        @Override
        final String versionUpdateNote() {
            return "Обновление версии";
        }

        @Override
        final String exit() {
            return "Выход";
        }

        @Override
        final String update() {
            return "Обновление";
        }

        @Override
        final String updateCancel() {
            return "Обновление отменено";
        }

        @Override
        final String updateError() {
            return "Ошибка обновления";
        }

        @Override
        final String versionInfoFailed() {
            return "Ошибка проверки версии";
        }

        @Override
        final String retry() {
            return "Повторная попытка";
        }

        @Override
        final String off() {
            return "Отключено";
        }

        @Override
        final String closePaymentPrompt() {
            return "Уверены, что хотите закрыть страницу пополнения?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Вы уверены, что хотите отменить логин?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "";
        }

        @Override
        final String termsAndPrivacy() {
            return "";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "";
        }

        @Override
        final String back() {
            return "Назад";
        }

        @Override
        final String submit() {
            return "Подтвердить";
        }

        @Override
        final String accountLabel() {
            return "Аккаунт:";
        }

        @Override
        final String changeAccount() {
            return "Поменять аккаунт";
        }

        @Override
        final String enteringGame() {
            return "Вход в игру ....";
        }

        @Override
        final String bindAccount() {
            return "Привязка аккаунта";
        }

        @Override
        final String changePassword() {
            return "Поменять пароль";
        }

        @Override
        final String changeAccountPassword() {
            return "Поменять пароль аккаунта";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "Старый пароль";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "Новый пароль";
        }

        @Override
        final String confirmNewPassword() {
            return "Введите новый пароль";
        }

        @Override
        final String cancelEdit() {
            return "Отмена";
        }

        @Override
        final String submitEdit() {
            return "Подтвердить";
        }

        @Override
        final String passwordChanged() {
            return "Пароль изменен";
        }

        @Override
        final String bindFormalAccount() {
            return "Привязка аккаунта";
        }

        @Override
        final String accountName() {
            return "";
        }

        @Override
        final String accountInputHint() {
            return "Email";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "Пароль";
        }

        @Override
        final String networkError() {
            return "Подключиться не удалось.";
        }

        @Override
        final String signInCancelled() {
            return "Вход отменен";
        }

        @Override
        final String signedIn() {
            return "Вход выполнен";
        }

        /**
         * Same literal as signIn and signInButton.
         */
        @Override
        final String signInTitle() {
            return "Вход";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "Имя пользователя";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "Пароль";
        }

        @Override
        final String signIn() {
            return "Вход";
        }

        @Override
        final String register() {
            return "Регистрация";
        }

        @Override
        final String guestLogin() {
            return "Гость";
        }

        @Override
        final String otherAccountLogin() {
            return "Другой аккаунт:";
        }

        @Override
        final String forgotPassword() {
            return "Забыли пароль";
        }

        @Override
        final String selectLoginMode() {
            return "Выберите режим";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Регистрация";
        }

        @Override
        final String signInButton() {
            return "Вход";
        }

        @Override
        final String yahooLogin() {
            return "";
        }

        @Override
        final String guestButton() {
            return "Гость";
        }

        @Override
        final String registerAccount() {
            return "Регистрация";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "Email/Имя пользователя";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "Пароль";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "Email (на выбор)";
        }

        @Override
        final String confirmPassword() {
            return "Введите пароль";
        }

        @Override
        final String cancelDialog() {
            return "Отмена";
        }

        @Override
        final String confirmDialog() {
            return "Подтвердить";
        }

        @Override
        final String accountBound() {
            return "Аккаунт привязан";
        }
    }

    /**
     * Turkish strings for "tr". The class is final, overrides every instance getter, and returns
     * empty literals for the three terms keys.
     */
    static final class TurkishLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "İptal";
        }

        @Override
        public final String loading() {
            return "Yükleniyor...";
        }

        @Override
        public final String notSupport() {
            return "Cihaz bu fonksiyonla uyumlu değil, lütfen giriş yapmayı ya da kayıt olmayı deneyin.";
        }

        @Override
        public final String ok() {
            return "Tamam";
        }

        @Override
        final String checkingVersion() {
            return "Sürüm denetleniyor...";
        }

        @Override
        final String versionUpdateNote() {
            return "Sürüm Güncelleme Notu";
        }

        @Override
        final String exit() {
            return "Çık";
        }

        @Override
        final String update() {
            return "Güncelle";
        }

        @Override
        final String updateCancel() {
            return "Güncelleme İptal Oldu";
        }

        @Override
        final String updateError() {
            return "Güncelleme Hata ";
        }

        @Override
        final String versionInfoFailed() {
            return "Sürüm bilgi alımı başarısız";
        }

        @Override
        final String retry() {
            return "Tekrar dene";
        }

        @Override
        final String off() {
            return "Kapat";
        }

        @Override
        final String closePaymentPrompt() {
            return "Ödeme sayfasını kapat?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Oturum açma iptal edildi?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "";
        }

        @Override
        final String termsAndPrivacy() {
            return "";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "";
        }

        @Override
        final String back() {
            return "Geri";
        }

        @Override
        final String submit() {
            return "Gönder";
        }

        @Override
        final String accountLabel() {
            return "Hesap:";
        }

        @Override
        final String changeAccount() {
            return "Hesap değiştir";
        }

        @Override
        final String enteringGame() {
            return "Oyuna giriliyor...";
        }

        @Override
        final String bindAccount() {
            return "Hesap bağlama";
        }

        @Override
        final String changePassword() {
            return "Şifre değiştir";
        }

        @Override
        final String changeAccountPassword() {
            return "Hesap şifresi değiştir";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "Eski şifre";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "Yeni şifre";
        }

        @Override
        final String confirmNewPassword() {
            return "Yeni şifreyi tekrar gir";
        }

        @Override
        final String cancelEdit() {
            return "İptal";
        }

        @Override
        final String submitEdit() {
            return "Gönder";
        }

        @Override
        final String passwordChanged() {
            return "Şifre değiştirildi";
        }

        @Override
        final String bindFormalAccount() {
            return "Hesap bağlama";
        }

        @Override
        final String accountName() {
            return "";
        }

        @Override
        final String accountInputHint() {
            return "E-posta";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "Şifre";
        }

        @Override
        final String networkError() {
            return "Ağa bağlanma hatası.";
        }

        @Override
        final String signInCancelled() {
            return "Oturum açma iptal edildi";
        }

        @Override
        final String signedIn() {
            return "Oturum açıldı";
        }

        @Override
        final String signInTitle() {
            return "Oturum aç";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "Kullanıcı adı";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "Şifre";
        }

        @Override
        final String signIn() {
            return "Oturum aç";
        }

        @Override
        final String register() {
            return "Kayıt ol";
        }

        @Override
        final String guestLogin() {
            return "Misafir girişi";
        }

        @Override
        final String otherAccountLogin() {
            return "Diğer hesap:";
        }

        @Override
        final String forgotPassword() {
            return "Şifreyi unuttum";
        }

        @Override
        final String selectLoginMode() {
            return "Giriş yöntemini seçin";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Kayıt ol";
        }

        @Override
        final String signInButton() {
            return "Oturum aç";
        }

        @Override
        final String yahooLogin() {
            return "";
        }

        /**
         * Differs from guestLogin by its last letter, so the two keys hold different literals.
         */
        @Override
        final String guestButton() {
            return "Misafir giriş";
        }

        @Override
        final String registerAccount() {
            return "Kayıt ol";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "E-posta/Kullanıcı adı";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "Şifre";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "E-posta (isteğe bağlı)";
        }

        @Override
        final String confirmPassword() {
            return "Şifreni tekrar gir";
        }

        @Override
        final String cancelDialog() {
            return "İptal";
        }

        @Override
        final String confirmDialog() {
            return "Gönder";
        }

        @Override
        final String accountBound() {
            return "Bağlı hesap";
        }
    }

    /**
     * Arabic strings for "ar". The class is final, but it does not override oldPasswordLabel,
     * newPasswordLabel, accountName, passwordLabel, accountField, passwordField,
     * registerAccountLabel, registerPasswordLabel, phoneLabel or yahooLogin. Those ten calls
     * return the base class values. It does supply text for the three terms keys.
     */
    static final class ArabicLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "الغاء ";
        }

        @Override
        public final String loading() {
            return "يتم التحميل";
        }

        @Override
        public final String notSupport() {
            return "هذا الجهاز غير متوافق مع هذه الوظيفه , الرجاء محاولة الدخول او تسجيل الدخول ";
        }

        /**
         * Same literal as confirmDialog below.
         */
        @Override
        public final String ok() {
            return "نعم";
        }

        @Override
        final String checkingVersion() {
            return "فحص النسخه";
        }

        @Override
        final String versionUpdateNote() {
            return "ملاحظة تحديث النسخه";
        }

        @Override
        final String exit() {
            return "خروج";
        }

        @Override
        final String update() {
            return "تحديث";
        }

        @Override
        final String updateCancel() {
            return "الغاء التحديث";
        }

        @Override
        final String updateError() {
            return "فشل في عملية التحديث";
        }

        @Override
        final String versionInfoFailed() {
            return "لم يتم العثور على معلوملت للنسخه";
        }

        @Override
        final String retry() {
            return "اعادة المحاولة";
        }

        @Override
        final String off() {
            return "اغلاق";
        }

        @Override
        final String closePaymentPrompt() {
            return "هل تريد فعلا اغلاق صفحة الدفع؟";
        }

        @Override
        final String cancelLoginPrompt() {
            return "هل تريد فعلا الغاء تسجيل الدخول ؟";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "قرأت وموافق";
        }

        @Override
        final String termsAndPrivacy() {
            return "شروط الخدمات وسياسة الخصوصية";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "الرجاء القراءة ثم الموافقة على شروط الخدمات وسياسة الخصوصية";
        }

        @Override
        final String back() {
            return "رجوع";
        }

        @Override
        final String submit() {
            return "موافقه";
        }

        @Override
        final String accountLabel() {
            return "الحساب الحالي";
        }

        @Override
        final String changeAccount() {
            return "تغير الحساب";
        }

        @Override
        final String enteringGame() {
            return "يتم الدخول الى اللعبه";
        }

        @Override
        final String bindAccount() {
            return "ربط الحساب";
        }

        @Override
        final String changePassword() {
            return "تغير كلمة السر";
        }

        @Override
        final String changeAccountPassword() {
            return "تغير كلمة سر الحساب";
        }

        @Override
        final String oldPasswordHint() {
            return "الرجاء ادخال كلمة السر الاصليه";
        }

        @Override
        final String newPasswordHint() {
            return "الرجاء ادخال كلمة السر الجديده";
        }

        @Override
        final String confirmNewPassword() {
            return "الرجاء اعادة ادخال كلمة السر الجديدة";
        }

        @Override
        final String cancelEdit() {
            return "الغاء التغيير";
        }

        @Override
        final String submitEdit() {
            return "موافقة";
        }

        @Override
        final String passwordChanged() {
            return "تم تغير كلمة السر بنجاح";
        }

        @Override
        final String bindFormalAccount() {
            return "ربط الحساب";
        }

        /**
         * Same literal as usernameHint and emailOrUsername. The matching label getters come from
         * the base class, since this class does not override them.
         */
        @Override
        final String accountInputHint() {
            return "اكثر من حرف او بريد الكتروني";
        }

        @Override
        final String passwordHint() {
            return "الرجاء ادخال كلمة السر";
        }

        @Override
        final String networkError() {
            return "خطاء في شبكة الاتصال";
        }

        @Override
        final String signInCancelled() {
            return "الغاء الدخول ";
        }

        @Override
        final String signedIn() {
            return "نجاح الدخوا";
        }

        @Override
        final String signInTitle() {
            return "الدخول برقم الحساب";
        }

        @Override
        final String usernameHint() {
            return "اكثر من حرف او بريد الكتروني";
        }

        @Override
        final String passwordPrompt() {
            return "الرجاء ادخال كلمة السر";
        }

        @Override
        final String signIn() {
            return "دخول";
        }

        /**
         * Same literal as registerButton; registerAccount uses a different literal.
         */
        @Override
        final String register() {
            return "تسجيل دخول";
        }

        @Override
        final String guestLogin() {
            return "الدخول كزائر";
        }

        @Override
        final String otherAccountLogin() {
            return "الدخول بحساب اخر";
        }

        @Override
        final String forgotPassword() {
            return "نسيت كلمة المرور؟";
        }

        @Override
        final String selectLoginMode() {
            return "اختيار طريقة الدخول";
        }

        @Override
        final String facebookLogin() {
            return "دخول عن طريق الفيس بوك";
        }

        @Override
        final String registerButton() {
            return "تسجيل دخول";
        }

        @Override
        final String signInButton() {
            return "دخول";
        }

        @Override
        final String guestButton() {
            return "دخول كزائر";
        }

        @Override
        final String registerAccount() {
            return "تسجيل الدخول";
        }

        @Override
        final String emailOrUsername() {
            return "اكثر من حرف او بريد الكتروني";
        }

        @Override
        final String passwordInput() {
            return "الرجاء ادخال كلمة السر";
        }

        @Override
        final String optionalEmail() {
            return "البريد الالكتروني(اختياري)";
        }

        @Override
        final String confirmPassword() {
            return "الرجاء ادخال كلمة السر ";
        }

        @Override
        final String cancelDialog() {
            return "الغاء ";
        }

        @Override
        final String confirmDialog() {
            return "نعم";
        }

        @Override
        final String accountBound() {
            return "تم الربط بنجاح";
        }
    }

    /**
     * Dutch strings for "nl". The class is final. Like ArabicLang, it leaves the nine label
     * getters and yahooLogin to the base class, and it supplies text for the three terms keys.
     */
    static final class DutchLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Annuleren";
        }

        /**
         * Uses a single ellipsis character rather than three full stops, as PortugueseLang and
         * SpanishLang also do, so the literal is two characters shorter than the dotted form.
         */
        @Override
        public final String loading() {
            return "Bezig met laden…";
        }

        @Override
        public final String notSupport() {
            return "Het apparaat is niet compatibel met deze functie, probeer te registreren of aan te melden.";
        }

        @Override
        public final String ok() {
            return "OK ";
        }

        @Override
        final String checkingVersion() {
            return "Versie controleren..";
        }

        @Override
        final String versionUpdateNote() {
            return "Versie updates";
        }

        /**
         * Keeps the English literal, as FrenchLang does.
         */
        @Override
        final String exit() {
            return "Exit";
        }

        @Override
        final String update() {
            return "Update";
        }

        @Override
        final String updateCancel() {
            return "Update annuleren ";
        }

        @Override
        final String updateError() {
            return "Update mislukt";
        }

        @Override
        final String versionInfoFailed() {
            return "Versie info ontvangen mislukt";
        }

        @Override
        final String retry() {
            return "Opnieuw proberen";
        }

        @Override
        final String off() {
            return "Afsluiten";
        }

        @Override
        final String closePaymentPrompt() {
            return "Betalingspagina afsluiten?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Weet je zeker dat je een aanmelding wilt annuleren?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "Ik heb gelezen en ga akkoord met";
        }

        @Override
        final String termsAndPrivacy() {
            return "Voorwaarden van Service en Privacy beleid";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "Lees en accepteer eerst de Voorwaarden van Service en Privacy beleid";
        }

        @Override
        final String back() {
            return "Terug";
        }

        @Override
        final String submit() {
            return "Insturen ";
        }

        @Override
        final String accountLabel() {
            return "Account:";
        }

        @Override
        final String changeAccount() {
            return "Account wijzigen";
        }

        @Override
        final String enteringGame() {
            return "Game oproepen..";
        }

        @Override
        final String bindAccount() {
            return "Link account";
        }

        @Override
        final String changePassword() {
            return "Wachtwoord wijzigen";
        }

        @Override
        final String changeAccountPassword() {
            return "Account wachtwoord wijzigen";
        }

        @Override
        final String oldPasswordHint() {
            return "Oud wachtwoord invoeren";
        }

        @Override
        final String newPasswordHint() {
            return "Nieuw wachtwoord invoeren";
        }

        @Override
        final String confirmNewPassword() {
            return "Nieuw wachtwoord opnieuw invoeren";
        }

        @Override
        final String cancelEdit() {
            return "Annuleren";
        }

        @Override
        final String submitEdit() {
            return "Insturen ";
        }

        @Override
        final String passwordChanged() {
            return "Wachtwoord gewijzigd";
        }

        @Override
        final String bindFormalAccount() {
            return "Link formaat account";
        }

        @Override
        final String accountInputHint() {
            return "Gebruikersnaam (Tekens/E-mail) ";
        }

        @Override
        final String passwordHint() {
            return "Voer uw wachtwoord in ";
        }

        @Override
        final String networkError() {
            return "Verbinding mislukt, controleer uw netwerk";
        }

        @Override
        final String signInCancelled() {
            return "Aanmelding geannuleerd";
        }

        @Override
        final String signedIn() {
            return "Aangemeld";
        }

        @Override
        final String signInTitle() {
            return "Aanmelden ";
        }

        @Override
        final String usernameHint() {
            return "Gebruikersnaam Tekens/E-mail";
        }

        @Override
        final String passwordPrompt() {
            return "Voer uw wachtwoord in ";
        }

        @Override
        final String signIn() {
            return "Aanmelden";
        }

        @Override
        final String register() {
            return "Registreren ";
        }

        @Override
        final String guestLogin() {
            return "Gast ";
        }

        @Override
        final String otherAccountLogin() {
            return "Aanmelden met andere accounts: ";
        }

        @Override
        final String forgotPassword() {
            return "Wachtwoord vergeten? ";
        }

        @Override
        final String selectLoginMode() {
            return "Aanmeldmodus selecteren";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Registreren ";
        }

        @Override
        final String signInButton() {
            return "Aanmelden";
        }

        @Override
        final String guestButton() {
            return "Gast  ";
        }

        @Override
        final String registerAccount() {
            return "Registreren";
        }

        @Override
        final String emailOrUsername() {
            return "Gebruikersnaam Tekens/E-mail";
        }

        @Override
        final String passwordInput() {
            return "Voer uw wachtwoord in ";
        }

        @Override
        final String optionalEmail() {
            return "E-mail (Optioneel)";
        }

        @Override
        final String confirmPassword() {
            return "Voer uw wachtwoord opnieuw in ";
        }

        @Override
        final String cancelDialog() {
            return "Annuleren";
        }

        @Override
        final String confirmDialog() {
            return "OK ";
        }

        @Override
        final String accountBound() {
            return "Account gelinkt";
        }
    }

    /**
     * Portuguese strings for "pt". The class is final and overrides every instance getter,
     * returning empty literals for yahooLogin and the label getters.
     */
    static final class PortugueseLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Cancelar";
        }

        @Override
        public final String loading() {
            return "Carregando…";
        }

        @Override
        public final String notSupport() {
            return "Este dispositivo não é compatível com esta função. Por favor, tente se registrar ou fazer login.";
        }

        @Override
        public final String ok() {
            return "Ok";
        }

        @Override
        final String checkingVersion() {
            return "Verificando versão…";
        }

        @Override
        final String versionUpdateNote() {
            return "Nota de atualização da versão";
        }

        @Override
        final String exit() {
            return "Sair";
        }

        @Override
        final String update() {
            return "Atualizar";
        }

        @Override
        final String updateCancel() {
            return "Atualização cancelada";
        }

        @Override
        final String updateError() {
            return "Erro na atualização";
        }

        @Override
        final String versionInfoFailed() {
            return "Falha ao obter informação sobre a versão";
        }

        @Override
        final String retry() {
            return "Tente novamente";
        }

        /**
         * Keeps the English literal.
         */
        @Override
        final String off() {
            return "Off";
        }

        @Override
        final String closePaymentPrompt() {
            return "Deseja fechar a página de pagamentos?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Tem certeza de que quer cancelar o login?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "Li os termos e concordo";
        }

        @Override
        final String termsAndPrivacy() {
            return "Termos de Utilização e Política de Privacidade";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "Por favor, leia e aceite primeiro os Termos de utilização e Política de Privacidade.";
        }

        @Override
        final String back() {
            return "Voltar";
        }

        /**
         * Same literal as submitEdit and confirmDialog.
         */
        @Override
        final String submit() {
            return "Submeter";
        }

        @Override
        final String accountLabel() {
            return "Conta:";
        }

        @Override
        final String changeAccount() {
            return "Mudar conta";
        }

        @Override
        final String enteringGame() {
            return "Entrando no jogo…";
        }

        @Override
        final String bindAccount() {
            return "Vincular conta";
        }

        @Override
        final String changePassword() {
            return "Alterar senha";
        }

        @Override
        final String changeAccountPassword() {
            return "Alterar senha da conta";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "Senha antiga";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "Nova senha";
        }

        @Override
        final String confirmNewPassword() {
            return "Digite novamente sua nova senha";
        }

        @Override
        final String cancelEdit() {
            return "Cancelar";
        }

        @Override
        final String submitEdit() {
            return "Submeter";
        }

        @Override
        final String passwordChanged() {
            return "Senha alterada";
        }

        @Override
        final String bindFormalAccount() {
            return "Vincular conta";
        }

        @Override
        final String accountName() {
            return "";
        }

        @Override
        final String accountInputHint() {
            return "Email";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "Senha";
        }

        @Override
        final String networkError() {
            return "Falha na conexão com o servidor.";
        }

        @Override
        final String signInCancelled() {
            return "Login cancelado";
        }

        @Override
        final String signedIn() {
            return "Logado";
        }

        /**
         * Same literal as signIn and signInButton. register, registerButton and registerAccount
         * likewise share one literal, as do guestLogin and guestButton.
         */
        @Override
        final String signInTitle() {
            return "Entrar";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "Usuário";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "Senha";
        }

        @Override
        final String signIn() {
            return "Entrar";
        }

        @Override
        final String register() {
            return "Registrar";
        }

        @Override
        final String guestLogin() {
            return "Convidado";
        }

        @Override
        final String otherAccountLogin() {
            return "Outra conta:";
        }

        @Override
        final String forgotPassword() {
            return "Esqueci minha senha";
        }

        @Override
        final String selectLoginMode() {
            return "Selecione o modo de login";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Registrar";
        }

        @Override
        final String signInButton() {
            return "Entrar";
        }

        @Override
        final String yahooLogin() {
            return "";
        }

        @Override
        final String guestButton() {
            return "Convidado";
        }

        @Override
        final String registerAccount() {
            return "Registrar";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "Email/Usuário";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "Senha";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "Email (opcional)";
        }

        @Override
        final String confirmPassword() {
            return "Digite novamente sua senha";
        }

        @Override
        final String cancelDialog() {
            return "Cancelar";
        }

        @Override
        final String confirmDialog() {
            return "Submeter";
        }

        @Override
        final String accountBound() {
            return "Conta vinculada";
        }
    }

    /**
     * Spanish strings for "es". The class is final. It leaves the nine label getters and
     * yahooLogin to the base class, and it supplies text for the three terms keys.
     */
    static final class SpanishLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Cancelar";
        }

        @Override
        public final String loading() {
            return "Cargando…";
        }

        @Override
        public final String notSupport() {
            return "El dispositivo no es compatible con la función, pruebe a registrarse o conectarse.";
        }

        /**
         * Same literal as confirmDialog below, while submit and submitEdit use a different word.
         */
        @Override
        public final String ok() {
            return "Aceptar";
        }

        @Override
        final String checkingVersion() {
            return "Examinando versión…";
        }

        @Override
        final String versionUpdateNote() {
            return "Aviso de Actualización";
        }

        @Override
        final String exit() {
            return "Salir";
        }

        @Override
        final String update() {
            return "Actualizar";
        }

        @Override
        final String updateCancel() {
            return "Cancelar Actualización";
        }

        @Override
        final String updateError() {
            return "Actualización Fallida";
        }

        @Override
        final String versionInfoFailed() {
            return "Fallo datos actualización";
        }

        @Override
        final String retry() {
            return "Reintentar";
        }

        @Override
        final String off() {
            return "Cerrar";
        }

        /**
         * Opens with an inverted question mark as well as closing with a normal one; both are part
         * of the literal.
         */
        @Override
        final String closePaymentPrompt() {
            return "¿Cerrar la ventana de pago?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "¿Cancelar inicio de sesión?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "He leído y acepto";
        }

        @Override
        final String termsAndPrivacy() {
            return "Términos del Servicio y Política de Privacidad";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "Tiene que leer y aceptar los Términos del Servicio y la Política de Privacidad.";
        }

        @Override
        final String back() {
            return "Atrás";
        }

        @Override
        final String submit() {
            return "Enviar";
        }

        @Override
        final String accountLabel() {
            return "Cuenta actual:";
        }

        @Override
        final String changeAccount() {
            return "Cambiar Cuenta";
        }

        @Override
        final String enteringGame() {
            return "Entrando al juego…";
        }

        @Override
        final String bindAccount() {
            return "Vincular Cuenta";
        }

        @Override
        final String changePassword() {
            return "Cambiar Contraseña";
        }

        @Override
        final String changeAccountPassword() {
            return "Cambiar Contraseña Cuenta";
        }

        @Override
        final String oldPasswordHint() {
            return "Introduzca la contraseña antigua";
        }

        @Override
        final String newPasswordHint() {
            return "Introduzca la nueva contraseña";
        }

        @Override
        final String confirmNewPassword() {
            return "Confirme la nueva contraseña";
        }

        @Override
        final String cancelEdit() {
            return "Cancelar";
        }

        @Override
        final String submitEdit() {
            return "Enviar";
        }

        @Override
        final String passwordChanged() {
            return "Contraseña cambiada";
        }

        @Override
        final String bindFormalAccount() {
            return "Vincular Cuenta";
        }

        /**
         * Same literal as usernameHint and emailOrUsername.
         */
        @Override
        final String accountInputHint() {
            return "Caracteres o email";
        }

        @Override
        final String passwordHint() {
            return "Introduzca contraseña";
        }

        @Override
        final String networkError() {
            return "Error de conexión a internet";
        }

        @Override
        final String signInCancelled() {
            return "Cancelar conexión";
        }

        @Override
        final String signedIn() {
            return "Conectado";
        }

        @Override
        final String signInTitle() {
            return "Iniciar Sesión";
        }

        @Override
        final String usernameHint() {
            return "Caracteres o email";
        }

        @Override
        final String passwordPrompt() {
            return "Introduzca contraseña";
        }

        @Override
        final String signIn() {
            return "Iniciar Sesión";
        }

        @Override
        final String register() {
            return "Registrar";
        }

        @Override
        final String guestLogin() {
            return "Visitante";
        }

        @Override
        final String otherAccountLogin() {
            return "Conectar con otra cuenta:";
        }

        @Override
        final String forgotPassword() {
            return "Olvidé mi contraseña";
        }

        @Override
        final String selectLoginMode() {
            return "Escoja forma de conexión";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Registrar";
        }

        @Override
        final String signInButton() {
            return "Iniciar Sesión";
        }

        @Override
        final String guestButton() {
            return "Visitante";
        }

        @Override
        final String registerAccount() {
            return "Registrar";
        }

        @Override
        final String emailOrUsername() {
            return "Caracteres o email";
        }

        @Override
        final String passwordInput() {
            return "Introduzca contraseña";
        }

        @Override
        final String optionalEmail() {
            return "Email (Opcional)";
        }

        @Override
        final String confirmPassword() {
            return "Confirme contraseña";
        }

        @Override
        final String cancelDialog() {
            return "Cancelar";
        }

        @Override
        final String confirmDialog() {
            return "Aceptar";
        }

        @Override
        final String accountBound() {
            return "Vinculado con éxito";
        }
    }

    /**
     * Polish strings for "pl". The class is final and overrides every instance getter, returning
     * empty literals for yahooLogin and the label getters.
     */
    static final class PolishLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Anuluj";
        }

        @Override
        public final String loading() {
            return "Ładuje się...";
        }

        @Override
        public final String notSupport() {
            return "To urządzenie nie jest kompatybilne z tą funkcją, spróbuj się zarejestrować albo zalogować.";
        }

        @Override
        public final String ok() {
            return "Dobrze";
        }

        @Override
        final String checkingVersion() {
            return "Sprawdzanie wersji";
        }

        @Override
        final String versionUpdateNote() {
            return "Uwaga odn. Aktualizacji Wersji";
        }

        @Override
        final String exit() {
            return "Wyjdź";
        }

        @Override
        final String update() {
            return "Zaktualizuj";
        }

        @Override
        final String updateCancel() {
            return "Zaktualizuj Anuluj";
        }

        @Override
        final String updateError() {
            return "Zaktualizuj Błąd";
        }

        @Override
        final String versionInfoFailed() {
            return "Uzyskanie informacji wersji nie powiodło się";
        }

        @Override
        final String retry() {
            return "Spróbuj ponownie";
        }

        @Override
        final String off() {
            return "Wyłącz";
        }

        @Override
        final String closePaymentPrompt() {
            return "Zamknąć stronę płatności?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Na pewno chcesz anulować logowanie?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "Przeczytałem i zgadzam się";
        }

        @Override
        final String termsAndPrivacy() {
            return "Polityka Usług i Prywatności";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "Najpierw proszę przeczytać i wyrazić zgodę na Politykę Usług i Prywatności.";
        }

        @Override
        final String back() {
            return "Wróć";
        }

        /**
         * Same literal as submitEdit and confirmDialog.
         */
        @Override
        final String submit() {
            return "Złóż";
        }

        @Override
        final String accountLabel() {
            return "Konto:";
        }

        @Override
        final String changeAccount() {
            return "Zmień Konto";
        }

        @Override
        final String enteringGame() {
            return "Wchodzenie do gry...";
        }

        @Override
        final String bindAccount() {
            return "Powiąż Konto";
        }

        @Override
        final String changePassword() {
            return "Zmień Hasło";
        }

        @Override
        final String changeAccountPassword() {
            return "Zmień Hasło Konta";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "Stare hasło";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "Nowe hasło";
        }

        @Override
        final String confirmNewPassword() {
            return "Wprowadź nowe hasło ponownie";
        }

        @Override
        final String cancelEdit() {
            return "Anuluj";
        }

        @Override
        final String submitEdit() {
            return "Złóż";
        }

        @Override
        final String passwordChanged() {
            return "Hasło zmienione";
        }

        @Override
        final String bindFormalAccount() {
            return "Powiąż Konto";
        }

        @Override
        final String accountName() {
            return "";
        }

        @Override
        final String accountInputHint() {
            return "Email";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "Hasło";
        }

        @Override
        final String networkError() {
            return "Połączenie z siecią się nie udało.";
        }

        @Override
        final String signInCancelled() {
            return "Anulowanie Logowania";
        }

        @Override
        final String signedIn() {
            return "Zalogowany";
        }

        @Override
        final String signInTitle() {
            return "Zaloguj się";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "Nazwa użytkownika";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "Hasło";
        }

        @Override
        final String signIn() {
            return "Zaloguj się";
        }

        /**
         * Same literal as registerButton; registerAccount uses different words.
         */
        @Override
        final String register() {
            return "Stwórz konto";
        }

        /**
         * Longer than guestButton below, which keeps only the last word of this text.
         */
        @Override
        final String guestLogin() {
            return "Login Gościa";
        }

        @Override
        final String otherAccountLogin() {
            return "Inne konto:";
        }

        @Override
        final String forgotPassword() {
            return "Zapomniałem hasła";
        }

        @Override
        final String selectLoginMode() {
            return "Wybierz tryb loginu";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Stwórz konto";
        }

        @Override
        final String signInButton() {
            return "Zaloguj się";
        }

        @Override
        final String yahooLogin() {
            return "";
        }

        @Override
        final String guestButton() {
            return "Gościa";
        }

        @Override
        final String registerAccount() {
            return "Zarejestruj się";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "Email/Nazwa użytkownika";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "Hasło";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "Email (opcjonalne)";
        }

        @Override
        final String confirmPassword() {
            return "Wprówadź hasło ponownie";
        }

        @Override
        final String cancelDialog() {
            return "Anuluj";
        }

        @Override
        final String confirmDialog() {
            return "Złóż";
        }

        @Override
        final String accountBound() {
            return "Konto jest powiązane";
        }
    }

    /**
     * Korean strings for "kr" and "ko". The class is final. It overrides every instance getter
     * except yahooLogin, which returns the base class value, and it sets otherAccountLogin to an
     * empty literal.
     */
    static final class KoreanLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "취소";
        }

        @Override
        public final String loading() {
            return "로드 중...";
        }

        @Override
        public final String notSupport() {
            return "이 전화는 데모 기능과 호환되지 않습니다, \u200b\u200b로그인을 등록 해보세요";
        }

        @Override
        public final String ok() {
            return "확인";
        }

        @Override
        final String checkingVersion() {
            return "버전 체크 중입니다...";
        }

        @Override
        final String versionUpdateNote() {
            return "버전 업데이트 알림";
        }

        @Override
        final String exit() {
            return "나가기";
        }

        @Override
        final String update() {
            return "업데이트";
        }

        /**
         * Same literal as cancel.
         */
        @Override
        final String updateCancel() {
            return "취소";
        }

        @Override
        final String updateError() {
            return "업데이트 실패";
        }

        @Override
        final String versionInfoFailed() {
            return "버전 정보를 가져오는데 실패 하였습니다";
        }

        @Override
        final String retry() {
            return "재시도";
        }

        @Override
        final String off() {
            return "닫기";
        }

        @Override
        final String closePaymentPrompt() {
            return "충전 페이지를 종료하시겠습니까？";
        }

        @Override
        final String cancelLoginPrompt() {
            return "당신은 로그인을 취소 하시겠습니까?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "동의합니다";
        }

        @Override
        final String termsAndPrivacy() {
            return "이용약관 및 개인정보취급방침";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "이용약관 및 개인정보취급방침에 동의 해주세요";
        }

        @Override
        final String back() {
            return "뒤로";
        }

        /**
         * Same literal as submitEdit and confirmDialog.
         */
        @Override
        final String submit() {
            return "완료";
        }

        @Override
        final String accountLabel() {
            return "현재 계정:";
        }

        @Override
        final String changeAccount() {
            return "계정 전환";
        }

        @Override
        final String enteringGame() {
            return "게임 시작...";
        }

        @Override
        final String bindAccount() {
            return "정식 계정 연동";
        }

        @Override
        final String changePassword() {
            return "비밀번호 변경";
        }

        /**
         * Same literal as changePassword above.
         */
        @Override
        final String changeAccountPassword() {
            return "비밀번호 변경";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "기존 비밀번호";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "신규 비밀번호";
        }

        @Override
        final String confirmNewPassword() {
            return "비밀번호 확인";
        }

        @Override
        final String cancelEdit() {
            return "취소";
        }

        @Override
        final String submitEdit() {
            return "완료";
        }

        @Override
        final String passwordChanged() {
            return "비밀번호 변경 성공";
        }

        @Override
        final String bindFormalAccount() {
            return "게스트";
        }

        @Override
        final String accountName() {
            return "";
        }

        @Override
        final String accountInputHint() {
            return "이메일 주소 입력";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        /**
         * Same literal as passwordInput. The text names a length range, but this class only
         * returns text and checks no input.
         */
        @Override
        final String passwordHint() {
            return "6~20자리 영문 또는 숫자";
        }

        @Override
        final String networkError() {
            return "연결 네트워크 장애";
        }

        @Override
        final String signInCancelled() {
            return "취소하였습니다";
        }

        @Override
        final String signedIn() {
            return "성공 로그인";
        }

        @Override
        final String signInTitle() {
            return "로그인";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "예시 아이디";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "비밀번호 입력";
        }

        @Override
        final String signIn() {
            return "로그인";
        }

        @Override
        final String register() {
            return "가입";
        }

        @Override
        final String guestLogin() {
            return "게스트";
        }

        @Override
        final String otherAccountLogin() {
            return "";
        }

        @Override
        final String forgotPassword() {
            return "비밀번호를 잊으셨나요?";
        }

        @Override
        final String selectLoginMode() {
            return "로그인 방식 선택";
        }

        @Override
        final String facebookLogin() {
            return "Facebook계정 로그인";
        }

        @Override
        final String registerButton() {
            return "가입";
        }

        @Override
        final String signInButton() {
            return "계정 로그인";
        }

        @Override
        final String guestButton() {
            return "게스트";
        }

        @Override
        final String registerAccount() {
            return "가입";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "메일 주소";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "6~20자리 영문 또는 숫자";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "메일주소(선택)";
        }

        @Override
        final String confirmPassword() {
            return "비밀번호 확인";
        }

        @Override
        final String cancelDialog() {
            return "취소";
        }

        @Override
        final String confirmDialog() {
            return "완료";
        }

        @Override
        final String accountBound() {
            return "바운드 계정 성공";
        }
    }

    /**
     * Japanese strings for "jp" and "ja". The class is final. It leaves the nine label getters to
     * the base class but supplies yahooLogin, and it supplies text for the three terms keys.
     */
    static final class JapaneseLang extends BeldelinLang {
        /**
         * Differs from cancelDialog below by one trailing character, so the two keys are not equal
         * in this class.
         */
        @Override
        public final String cancel() {
            return "取消";
        }

        /**
         * Lowercase Latin letters followed by a single ellipsis character, unlike the base class
         * value.
         */
        @Override
        public final String loading() {
            return "loading…";
        }

        @Override
        public final String notSupport() {
            return "この端末は当機能を使用できません。登録かログインして下さい";
        }

        /**
         * Same literal as submit and confirmDialog.
         */
        @Override
        public final String ok() {
            return "確定";
        }

        @Override
        final String checkingVersion() {
            return "バージョン確認中…";
        }

        @Override
        final String versionUpdateNote() {
            return "バージョン更新のお知らせ";
        }

        @Override
        final String exit() {
            return "ログアウト";
        }

        @Override
        final String update() {
            return "更新";
        }

        @Override
        final String updateCancel() {
            return "更新取消し";
        }

        @Override
        final String updateError() {
            return "更新失敗";
        }

        @Override
        final String versionInfoFailed() {
            return "バージョン情報取得失敗";
        }

        @Override
        final String retry() {
            return "リトライ";
        }

        @Override
        final String off() {
            return "閉じる";
        }

        @Override
        final String closePaymentPrompt() {
            return "購入画面を閉じますか？";
        }

        @Override
        final String cancelLoginPrompt() {
            return "ログインを取消しますか？";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "同意する";
        }

        @Override
        final String termsAndPrivacy() {
            return "利用規約とプライバシーポリシー";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "利用規約とプライバシーポリシーを読んだ上、同意する";
        }

        @Override
        final String back() {
            return "戻る";
        }

        @Override
        final String submit() {
            return "確定";
        }

        @Override
        final String accountLabel() {
            return "現在のアカウント:";
        }

        @Override
        final String changeAccount() {
            return "アカウント変更";
        }

        @Override
        final String enteringGame() {
            return "ログイン中…";
        }

        @Override
        final String bindAccount() {
            return "アカウントを関連付け";
        }

        @Override
        final String changePassword() {
            return "パスワード変更";
        }

        @Override
        final String changeAccountPassword() {
            return "アカウントパスワード変更";
        }

        @Override
        final String oldPasswordHint() {
            return "元のパスワード";
        }

        @Override
        final String newPasswordHint() {
            return "新しいパスワード";
        }

        @Override
        final String confirmNewPassword() {
            return "新しいパスワードを確認";
        }

        @Override
        final String cancelEdit() {
            return "変更を取消し";
        }

        @Override
        final String submitEdit() {
            return "変更する";
        }

        @Override
        final String passwordChanged() {
            return "パスワードの変更に成功";
        }

        @Override
        final String bindFormalAccount() {
            return "アカウントに関連付け";
        }

        @Override
        final String accountInputHint() {
            return "Email";
        }

        @Override
        final String passwordHint() {
            return "パスワード";
        }

        @Override
        final String networkError() {
            return "接続に失敗。ネットワーク設定を確認して下さい";
        }

        @Override
        final String signInCancelled() {
            return "ログインを取消し";
        }

        @Override
        final String signedIn() {
            return "ログイン成功";
        }

        /**
         * Same literal as signIn and signInButton.
         */
        @Override
        final String signInTitle() {
            return "ログイン";
        }

        @Override
        final String usernameHint() {
            return "ユーザー名";
        }

        @Override
        final String passwordPrompt() {
            return "パスワード";
        }

        @Override
        final String signIn() {
            return "ログイン";
        }

        /**
         * Same literal as registerAccount; registerButton is shorter.
         */
        @Override
        final String register() {
            return "新規登録";
        }

        @Override
        final String guestLogin() {
            return "ゲスト";
        }

        @Override
        final String otherAccountLogin() {
            return "他のアカウント:";
        }

        @Override
        final String forgotPassword() {
            return "パスワードを忘れた場合";
        }

        @Override
        final String selectLoginMode() {
            return "ログイン方式を選ぶ";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "登録";
        }

        @Override
        final String signInButton() {
            return "ログイン";
        }

        @Override
        final String yahooLogin() {
            return "Yahoo";
        }

        @Override
        final String guestButton() {
            return "ゲスト";
        }

        @Override
        final String registerAccount() {
            return "新規登録";
        }

        @Override
        final String emailOrUsername() {
            return "文字かメールが多過ぎます";
        }

        @Override
        final String passwordInput() {
            return "パスワード";
        }

        @Override
        final String optionalEmail() {
            return "メール（任意)";
        }

        @Override
        final String confirmPassword() {
            return "パスワードを確認して下さい";
        }

        @Override
        final String cancelDialog() {
            return "取消し";
        }

        @Override
        final String confirmDialog() {
            return "確定";
        }

        @Override
        final String accountBound() {
            return "関連付けに成功";
        }
    }

    /**
     * Vietnamese strings for "vn" and "vi". Like TraditionalChineseLang and ThaiLang, neither the
     * class nor its public getters are final. It overrides every instance getter except
     * yahooLogin, which comes from the base class.
     */
    static class VietnameseLang extends BeldelinLang {
        @Override
        public String cancel() {
            return "Hủy";
        }

        @Override
        public String loading() {
            return "Loading...";
        }

        @Override
        public String notSupport() {
            return "Điện thoại này là không phù hợp với chức năng giới thiệu, hãy cố gắng đăng ký Đăng nhập";
        }

        @Override
        public String ok() {
            return "Ok";
        }

        @Override
        final String checkingVersion() {
            return "Đang kiểm tra phiên bản...";
        }

        @Override
        final String versionUpdateNote() {
            return "Nhắc nhở cập nhật phiên bản";
        }

        @Override
        final String exit() {
            return "Thoát";
        }

        @Override
        final String update() {
            return "Cập nhật";
        }

        @Override
        final String updateCancel() {
            return "Hủy cập nhật";
        }

        @Override
        final String updateError() {
            return "Cập nhật thất bại";
        }

        @Override
        final String versionInfoFailed() {
            return "Nhận thông tin phiên bản thất bại";
        }

        @Override
        final String retry() {
            return "Thử lại";
        }

        @Override
        final String off() {
            return "Đóng";
        }

        @Override
        final String closePaymentPrompt() {
            return "Bạn muốn thoát trang nạp tiền ?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Bạn có chắc chắn muốn hủy bỏ một tên đăng nhập?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "Đã đọc và đồng ý";
        }

        @Override
        final String termsAndPrivacy() {
            return "Điều khoản và chính sách sử dụng";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "Vui lòng đọc và đồng ý thỏa thuận - điều khoản bảo mật của người dùng ";
        }

        @Override
        final String back() {
            return "Hủy";
        }

        @Override
        final String submit() {
            return "Xác nhận";
        }

        @Override
        final String accountLabel() {
            return "Tài khoản:";
        }

        @Override
        final String changeAccount() {
            return "Đổi T.khoản";
        }

        @Override
        final String enteringGame() {
            return "Đang vào...";
        }

        @Override
        final String bindAccount() {
            return "Cố định T.khoản";
        }

        @Override
        final String changePassword() {
            return "Đổi pass";
        }

        @Override
        final String changeAccountPassword() {
            return "Đổi M.khẩu";
        }

        @Override
        final String oldPasswordLabel() {
            return "";
        }

        @Override
        final String oldPasswordHint() {
            return "Nhập M.khẩu cũ";
        }

        @Override
        final String newPasswordLabel() {
            return "";
        }

        @Override
        final String newPasswordHint() {
            return "Nhập M.khẩu mới";
        }

        @Override
        final String confirmNewPassword() {
            return "Xác nhận pass mới";
        }

        @Override
        final String cancelEdit() {
            return "Hủy";
        }

        @Override
        final String submitEdit() {
            return "Xác nhận";
        }

        @Override
        final String passwordChanged() {
            return "Đổi pass thành công";
        }

        @Override
        final String bindFormalAccount() {
            return "Cố định T.khoản chính thức";
        }

        @Override
        final String accountName() {
            return "";
        }

        /**
         * Same literal as usernameHint and emailOrUsername.
         */
        @Override
        final String accountInputHint() {
            return "Nhập kí tự hoặc email";
        }

        @Override
        final String passwordLabel() {
            return "";
        }

        @Override
        final String passwordHint() {
            return "Nhập M.khẩu";
        }

        @Override
        final String networkError() {
            return "Kết nối thất bại,xin kiểm tra mạng";
        }

        @Override
        final String signInCancelled() {
            return "Hủy đăng nhập";
        }

        @Override
        final String signedIn() {
            return "Đăng nhập thành công";
        }

        @Override
        final String signInTitle() {
            return "Đăng nhập tài khoản";
        }

        @Override
        final String accountField() {
            return "";
        }

        @Override
        final String usernameHint() {
            return "Nhập kí tự hoặc email";
        }

        @Override
        final String passwordField() {
            return "";
        }

        @Override
        final String passwordPrompt() {
            return "Nhập M.khẩu";
        }

        /**
         * Differs from signInButton and signInTitle, which share a longer literal.
         */
        @Override
        final String signIn() {
            return "Đăng nhập";
        }

        @Override
        final String register() {
            return "Đăng ký";
        }

        @Override
        final String guestLogin() {
            return "Chơi thử";
        }

        @Override
        final String otherAccountLogin() {
            return "Dùng ID khác:";
        }

        @Override
        final String forgotPassword() {
            return "Tìm mật khẩu";
        }

        @Override
        final String selectLoginMode() {
            return "Chọn cách đăng nhập";
        }

        @Override
        final String facebookLogin() {
            return "Đăng nhập Facebook ";
        }

        @Override
        final String registerButton() {
            return "Đăng ký";
        }

        @Override
        final String signInButton() {
            return "Đăng nhập tài khoản";
        }

        @Override
        final String guestButton() {
            return "Chơi thử";
        }

        @Override
        final String registerAccount() {
            return "Tạo\u00a0tài\u00a0khoản";
        }

        @Override
        final String registerAccountLabel() {
            return "";
        }

        @Override
        final String emailOrUsername() {
            return "Nhập kí tự hoặc email";
        }

        @Override
        final String registerPasswordLabel() {
            return "";
        }

        @Override
        final String passwordInput() {
            return "Nhập M.khẩu";
        }

        @Override
        final String phoneLabel() {
            return "";
        }

        @Override
        final String optionalEmail() {
            return "Email (chọn)";
        }

        @Override
        final String confirmPassword() {
            return "Xác nhận pass";
        }

        @Override
        final String cancelDialog() {
            return "Hủy";
        }

        @Override
        final String confirmDialog() {
            return "Xác nhận";
        }

        @Override
        final String accountBound() {
            return "Cố định thành công";
        }
    }

    /**
     * Simplified Chinese strings for "zh-cn". The class is final and overrides every instance
     * getter. Its labels carry no colon, and several of its messages use ASCII punctuation where
     * ChineseCnLang uses full-width forms.
     */
    static final class ChineseZhCnLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "取消";
        }

        @Override
        public final String loading() {
            return "加载\u200b\u200b中...";
        }

        @Override
        public final String notSupport() {
            return "此设备不支持此功能,请您尝试注册登录";
        }

        @Override
        public final String ok() {
            return "确定";
        }

        @Override
        final String checkingVersion() {
            return "版本检查中...";
        }

        @Override
        final String versionUpdateNote() {
            return "版本更新提示";
        }

        @Override
        final String exit() {
            return "退出";
        }

        @Override
        final String update() {
            return "更新";
        }

        @Override
        final String updateCancel() {
            return "取消更新";
        }

        @Override
        final String updateError() {
            return "更新失败";
        }

        @Override
        final String versionInfoFailed() {
            return "获取版本信息失败";
        }

        @Override
        final String retry() {
            return "重试";
        }

        @Override
        final String off() {
            return "关闭";
        }

        @Override
        final String closePaymentPrompt() {
            return "您确定要关闭储值页面吗?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "你确定要取消登录吗?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "已阅读并同意";
        }

        @Override
        final String termsAndPrivacy() {
            return "使用条款和隐私政策";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "请先阅读并接受我们的使用者协议及保密条款";
        }

        @Override
        final String back() {
            return "返回";
        }

        @Override
        final String submit() {
            return "提交注册";
        }

        @Override
        final String accountLabel() {
            return "当前帐号:";
        }

        @Override
        final String changeAccount() {
            return "更换帐号";
        }

        @Override
        final String enteringGame() {
            return "正在进入游戏...";
        }

        @Override
        final String bindAccount() {
            return "绑定帐号";
        }

        @Override
        final String changePassword() {
            return "修改密码";
        }

        @Override
        final String changeAccountPassword() {
            return "修改帐号密码";
        }

        /**
         * No colon, unlike ChineseCnLang's label for the same key.
         */
        @Override
        final String oldPasswordLabel() {
            return "原密码";
        }

        @Override
        final String oldPasswordHint() {
            return "请输入原密码";
        }

        @Override
        final String newPasswordLabel() {
            return "新密码";
        }

        @Override
        final String newPasswordHint() {
            return "请输入新密码";
        }

        @Override
        final String confirmNewPassword() {
            return "请确认新密码";
        }

        @Override
        final String cancelEdit() {
            return "取消修改";
        }

        @Override
        final String submitEdit() {
            return "提交修改";
        }

        @Override
        final String passwordChanged() {
            return "密码修改成功";
        }

        @Override
        final String bindFormalAccount() {
            return "绑定正式帐号";
        }

        @Override
        final String accountName() {
            return "帐号";
        }

        /**
         * Same literal as usernameHint and emailOrUsername.
         */
        @Override
        final String accountInputHint() {
            return "多个字符或邮箱";
        }

        @Override
        final String passwordLabel() {
            return "密码";
        }

        @Override
        final String passwordHint() {
            return "请输入密码";
        }

        @Override
        final String networkError() {
            return "联网失败,请检查网络设置";
        }

        @Override
        final String signInCancelled() {
            return "取消登录";
        }

        @Override
        final String signedIn() {
            return "登录成功";
        }

        @Override
        final String signInTitle() {
            return "帐号登录";
        }

        @Override
        final String accountField() {
            return "帐号";
        }

        @Override
        final String usernameHint() {
            return "多个字符或邮箱";
        }

        @Override
        final String passwordField() {
            return "密码";
        }

        @Override
        final String passwordPrompt() {
            return "请输入密码";
        }

        @Override
        final String signIn() {
            return "登录";
        }

        @Override
        final String register() {
            return "注册帐号";
        }

        @Override
        final String guestLogin() {
            return "快速试玩";
        }

        @Override
        final String otherAccountLogin() {
            return "用其他帐号登录:";
        }

        /**
         * Ends with an ASCII question mark; ChineseCnLang's override of this key ends with a
         * full-width one.
         */
        @Override
        final String forgotPassword() {
            return "忘记密码?";
        }

        @Override
        final String selectLoginMode() {
            return "选择登录方式";
        }

        @Override
        final String facebookLogin() {
            return "Facebook登录";
        }

        @Override
        final String registerButton() {
            return "注册";
        }

        @Override
        final String signInButton() {
            return "登录";
        }

        @Override
        final String yahooLogin() {
            return "Yahoo";
        }

        @Override
        final String guestButton() {
            return "游客";
        }

        @Override
        final String registerAccount() {
            return "帐号注册";
        }

        @Override
        final String registerAccountLabel() {
            return "帐号";
        }

        @Override
        final String emailOrUsername() {
            return "多个字符或邮箱";
        }

        @Override
        final String registerPasswordLabel() {
            return "密码";
        }

        @Override
        final String passwordInput() {
            return "请输入密码";
        }

        @Override
        final String phoneLabel() {
            return "邮箱";
        }

        @Override
        final String optionalEmail() {
            return "邮箱(建议填写)";
        }

        @Override
        final String confirmPassword() {
            return "请确认密码";
        }

        @Override
        final String cancelDialog() {
            return "取消";
        }

        @Override
        final String confirmDialog() {
            return "确定";
        }

        @Override
        final String accountBound() {
            return "绑定成功";
        }
    }

    /**
     * Indonesian strings for "id". The class is final. It leaves the nine label getters to the
     * base class, supplies yahooLogin, and supplies text for the three terms keys.
     */
    static final class IndonesianLang extends BeldelinLang {
        @Override
        public final String cancel() {
            return "Batal";
        }

        @Override
        public final String loading() {
            return "Memuat...";
        }

        @Override
        public final String notSupport() {
            return "Perangkat ini tidak mendukung fitur ini, silahkan Anda mencoba registrasi login";
        }

        @Override
        public final String ok() {
            return "Ok";
        }

        @Override
        final String checkingVersion() {
            return "Memeriksa versi...";
        }

        @Override
        final String versionUpdateNote() {
            return "Catatan pembaruan";
        }

        @Override
        final String exit() {
            return "Keluar";
        }

        @Override
        final String update() {
            return "Perbarui";
        }

        @Override
        final String updateCancel() {
            return "Batal perbarui";
        }

        @Override
        final String updateError() {
            return "Perbarui salah";
        }

        @Override
        final String versionInfoFailed() {
            return "Gagal mendapat info pembaruan";
        }

        @Override
        final String retry() {
            return "Coba";
        }

        @Override
        final String off() {
            return "Mati";
        }

        @Override
        final String closePaymentPrompt() {
            return "Tutup halaman isi ulang?";
        }

        @Override
        final String cancelLoginPrompt() {
            return "Anda yakin mau membatalkan login?";
        }

        @Override
        final String agreeToTermsPrefix() {
            return "Telah membaca dan setuju";
        }

        @Override
        final String termsAndPrivacy() {
            return "Syarat layanan dan kebijakan privasi";
        }

        @Override
        final String pleaseAcceptTerms() {
            return "Silahkan membaca dan menyetujui syarat layanan dan kebijakan privasi";
        }

        @Override
        final String back() {
            return "Kembali";
        }

        /**
         * Same literal as submitEdit and confirmDialog.
         */
        @Override
        final String submit() {
            return "Kirim";
        }

        @Override
        final String accountLabel() {
            return "Akun:";
        }

        @Override
        final String changeAccount() {
            return "Ganti akun";
        }

        @Override
        final String enteringGame() {
            return "Memasuki game...";
        }

        /**
         * Same literal as bindFormalAccount.
         */
        @Override
        final String bindAccount() {
            return "Mengikat akun";
        }

        @Override
        final String changePassword() {
            return "Ganti kata sandi";
        }

        @Override
        final String changeAccountPassword() {
            return "Ganti kata sandi akun";
        }

        @Override
        final String oldPasswordHint() {
            return "Kata sandi awal";
        }

        @Override
        final String newPasswordHint() {
            return "Silahkan masukkan kata sandi baru";
        }

        @Override
        final String confirmNewPassword() {
            return "Masukkan lagi kata sandi baru";
        }

        @Override
        final String cancelEdit() {
            return "Batal";
        }

        @Override
        final String submitEdit() {
            return "Kirim";
        }

        @Override
        final String passwordChanged() {
            return "Kata sandi ganti";
        }

        @Override
        final String bindFormalAccount() {
            return "Mengikat akun";
        }

        @Override
        final String accountInputHint() {
            return "Email";
        }

        @Override
        final String passwordHint() {
            return "Kata sandi";
        }

        @Override
        final String networkError() {
            return "Gagal menyambung jaringan";
        }

        @Override
        final String signInCancelled() {
            return "Batal login";
        }

        @Override
        final String signedIn() {
            return "Sudah login";
        }

        /**
         * Same literal as signIn and signInButton. register, registerButton and registerAccount
         * also share one literal.
         */
        @Override
        final String signInTitle() {
            return "Login";
        }

        @Override
        final String usernameHint() {
            return "Akun";
        }

        @Override
        final String passwordPrompt() {
            return "Kata sandi";
        }

        @Override
        final String signIn() {
            return "Login";
        }

        @Override
        final String register() {
            return "Registrasi";
        }

        /**
         * Same literal as guestButton.
         */
        @Override
        final String guestLogin() {
            return "Tamu login";
        }

        @Override
        final String otherAccountLogin() {
            return "Akun lain:";
        }

        @Override
        final String forgotPassword() {
            return "Lupa kata sandi?";
        }

        @Override
        final String selectLoginMode() {
            return "Memilih cara login";
        }

        @Override
        final String facebookLogin() {
            return "Facebook";
        }

        @Override
        final String registerButton() {
            return "Registrasi";
        }

        @Override
        final String signInButton() {
            return "Login";
        }

        @Override
        final String yahooLogin() {
            return "Yahoo";
        }

        @Override
        final String guestButton() {
            return "Tamu login";
        }

        @Override
        final String registerAccount() {
            return "Registrasi";
        }

        @Override
        final String emailOrUsername() {
            return "Email/akun";
        }

        @Override
        final String passwordInput() {
            return "Kata sandi";
        }

        @Override
        final String optionalEmail() {
            return "Email (pilihan)";
        }

        @Override
        final String confirmPassword() {
            return "Masukkan lagi kata sandi";
        }

        @Override
        final String cancelDialog() {
            return "Batal";
        }

        @Override
        final String confirmDialog() {
            return "Kirim";
        }

        @Override
        final String accountBound() {
            return "Akun terikat";
        }
    }
}
