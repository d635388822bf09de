/*
 * Signs players in, takes payments and reaches social and store channels for an Android game, all
 * through static methods. init copies manifest meta-data and screen metrics into BeldelinConf
 * parameters, and every service URL is built from that configuration, so init must run before the
 * other calls; asyncRequest silently drops any request whose URL comes out empty. Session state is
 * held in the userEntity field and in the uid, uname, klsso and klperson parameters, and
 * saveUserEntity rewrites all of these together, while isLogin only checks that klsso is
 * non-empty. Server calls run on background threads through asyncRequest and end in listener
 * callbacks, and most of these report network failures as -3, -2 and -4. Optional channel
 * libraries are found by class name and called through reflection, so in the methods shown a
 * missing library becomes a log line, a toast or a -10 result instead of an exception for the
 * caller.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.beldelin.platform.android.common.BeldelinUserDBHelper;
import com.beldelin.platform.widget.BeldelinDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The nested interfaces are the callback contracts used by the methods below; a retcode of 0 is
 * the only value the code here treats as success, and the retinfo or retmsg text comes either from
 * the server response or from a fixed message.
 */
public class Beldelin {
  /**
   * The reflective login stubs pass this to init and start doLogin from inside it without looking
   * at retcode or retinfo, so a failed init still leads to a login attempt.
   */
  public static abstract interface initCallback {
    public abstract void onComplete(int retcode, Object retinfo);
  }

  
  /**
   * asyncRequest calls at most one of these methods per request, on the worker thread it started,
   * so an implementation that touches views must move to the UI thread itself.
   */
  public static abstract interface RequestListener {
    public abstract void onComplete(String response);

    public abstract void onIOException(IOException e);
    
    public abstract void onMalformedURLException(MalformedURLException e);

    /**
     * asyncRequest catches FileNotFoundException and MalformedURLException before IOException, so
     * these two subclasses arrive here and never through onIOException.
     */
    public abstract void onFileNotFoundException(FileNotFoundException e);
  }

  
  public static abstract interface DialogListener {
    public abstract void onComplete(int retcode, String retinfo);
  }

  
  public static abstract interface LogoutListener {
    public abstract void onLogout(Object retinfo);
  }
  
  
  public static abstract interface GetAdShowListener {
    public abstract void onComplete(int retcode, String retinfo, BeldelinDataEntity entity);
  }


  
  /**
   * serverList is null after a network failure and empty when parsing was turned off or failed;
   * serverJson carries the decompressed data text, or an empty string on failure.
   */
  public static abstract interface GetServerListListener {
    public abstract void onComplete(int retcode, String retinfo, ArrayList<BeldelinServerListEntity> serverList, String serverJson);
  }


  public static abstract interface RequestDataListener {
    public abstract void onComplete(int retcode, String retinfo, BeldelinDataEntity entity);
  }

  public static abstract interface GetOrderListener {
    public abstract void onComplete(int retcode, String retinfo, BeldelinDataEntity entity);
  }

  public static abstract interface DownloadListener {
    public abstract void onChangeStat(int retcode, String retinfo);
  }
  
  public static abstract interface BindListener {
    public abstract void onComplete(int retcode, String retinfo, BeldelinEntity entity);
  }

  public static abstract interface LoginListener {
    public abstract void onComplete(int retcode, String retinfo, BeldelinEntity entity);
  }

  public static abstract interface RegistListener {
    public abstract void onComplete(int retcode, String retinfo, BeldelinEntity entity);
  }

  public static abstract interface ChangePwdListener {
    public abstract void onComplete(int retcode, String retinfo, BeldelinEntity entity);
  }

  /**
   * The bitmap handed over here is the shared userCodeBitmap, which the next getUserCode call
   * recycles.
   */
  public static abstract interface GetUserCodeListener {
    public abstract void onComplete(int retcode, String retinfo, Bitmap bitmap);
  }

  public static abstract interface CheckVersionListListener {
    public abstract void onComplete(int retcode, String retinfo, BeldelinVersionEntity versionEntity);
  }
  

  public static abstract interface ExitCallback {
    public abstract void onNodialog();
    public abstract void onComplete();
  }

  public static abstract interface PurchaseListener{
    public abstract void onComplete(int retcode, String retinfo);
  }

  public static abstract interface PurchaseDialogListener {
    public abstract void onComplete(int retcode, String retinfo);
  }

  
  /**
   * Sent as the v parameter, logged by init and appended to the User-Agent header in getUserCode.
   */
  public static final String _VERSION = "5.3.12";
  /**
   * Filled from the manifest by loadMetaData and read for channel switches such as the Upay app
   * key, the Weixin app id and the config-notice flag.
   */
  static Bundle metaData = new Bundle();
  /**
   * The current session; saveUserEntity replaces this object instead of changing it, and it starts
   * as an empty entity so it is not null before the first login.
   */
  static BeldelinEntity userEntity = new BeldelinEntity();
  /**
   * Set by startPurchase, prepareSingleChannelPurchase and purchase, and notified by
   * purchaseClose; it stays in place until replaced, so a later close reaches whichever listener
   * was registered last.
   */
  static PurchaseDialogListener purchaseDialogListener = null;
  static PurchaseListener purchaseListener = null;
  /**
   * Assigned in init; the methods here call BeldelinOrderListUtil.getInstance directly rather than
   * reading this field.
   */
  static
  BeldelinOrderListUtil orderListUtil = null;
  /**
   * The wrapped login and register listeners read this flag before the caller's callback runs;
   * when it is true, onAuthenticated is skipped for that result.
   */
  static
  boolean adSkipped = false;
  /**
   * Created on the first getUserCode call and used only there; a cached pool reuses idle threads
   * across repeated code requests.
   */
  private static ExecutorService executorService;
  /**
   * Set by getServerList; until then initServer only stores the server id and sends nothing.
   */
  private static boolean serverListRequested = false;
  /**
   * Holds the last image decoded by getUserCode so that the next call can recycle it before
   * fetching a new one.
   */
  private static Bitmap userCodeBitmap = null;


  /**
   * Returns a listener that stores the session, forwards the result to the caller and then runs
   * the post-login steps; every login path that goes through the server response uses it, while
   * the network-failure branches call the raw listener and leave the session untouched.
   */
  static LoginListener wrapLoginListener(final Context context, final LoginListener loginListener) {
    return new LoginListener(){

      @Override
      public void onComplete(int retcode, String retinfo, BeldelinEntity entity) {
        // The flag is read before the caller's listener runs, so a listener that changes adSkipped
        // affects only later logins, not this one.
        boolean skipped = adSkipped;
        // The entity is stored whatever the retcode, and before the callback, so getUserId,
        // getKLSSO and isLogin already show the new session inside the caller's onComplete.
        saveUserEntity(entity);
        loginListener.onComplete(retcode, retinfo, entity);
        // Only a successful result reaches onAuthenticated, and only after the caller's listener
        // has returned.
        if (retcode == 0 && !skipped){
          onAuthenticated(context, entity.getIsNewUser());
        }
      }

    };
  }

  /**
   * Same sequence as wrapLoginListener for registration results: read adSkipped, store the entity,
   * call the caller, then run onAuthenticated on success.
   */
  static RegistListener wrapRegistListener(final Context context, final RegistListener registListener) {
    return new RegistListener(){

      @Override
      public void onComplete(int retcode, String retinfo, BeldelinEntity entity) {
        boolean skipped = adSkipped;
        saveUserEntity(entity);
        registListener.onComplete(retcode, retinfo, entity);
        if (retcode == 0 && !skipped){
          onAuthenticated(context, entity.getIsNewUser());
        }
      }

    };
  }

  /**
   * Copies manifest meta-data only while the bundle is empty, so once anything is loaded later
   * calls do nothing; if the manifest has none, the lookup is repeated on each call, and any
   * lookup error is swallowed and leaves the bundle empty.
   */
  static void loadMetaData(Context context){
    if (metaData.isEmpty()){
      try {
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null && applicationInfo.metaData != null && !applicationInfo.metaData.isEmpty()){
          metaData.putAll(applicationInfo.metaData);
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Prepares and shows the web payment dialog for one order: pending purchases are retried first,
   * then the order id and listener are stored for purchaseClose, then the URL is built with a flag
   * for each available channel.
   */
  static void startPurchase(final Context context, final int price, final String orderId, final PurchaseDialogListener listener) {
    // Unfinished purchases are retried before a new order starts, so an earlier payment is not
    // left behind by this one.
    BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
    // Stored as a parameter so getPartenersOrderId, buildCustomData and the 88888 reopen in
    // purchaseClose all see this order.
    BeldelinConf.setParam("partnersOrderId", orderId);
    Beldelin.purchaseDialogListener = listener;
    
    String token = BeldelinConf.getParam("klsso");
    // buildUrl takes the listed config keys and then the extra fragments; for example price 600
    // and order id A1 add &price=600&partnersOrderId=A1 followed by the token, SIM operator and
    // network type.
    String url = BeldelinConf.getConf().getMobileMainUrl()
    .buildUrl("debug,gamecode,location,lang,pid,rid,width,height,v", 
        "&price=" + price, 
        "&partnersOrderId=" + orderId, 
        "&token=" + token,
        "&simOperator=" + BeldelinUtil.getLocalSimOperator(context),
        "&typeName=" + BeldelinUtil.getLocalNetwordTypeName(context));
    // Each flag is appended only when that channel's check passes; with the Alipay and Weixin
    // checks true the URL ends in &alipay=true&weixinpay=true.
    if (hasAliPay()){
      url += "&alipay=true";
    }
    if (hasQQPay()){
      url += "&qpay=true";
    }
    if (hasWeixinPay()){
      url += "&weixinpay=true";
    }
    if (hasTwmPay()){
      url += "&tiantianzhuan=true";
    }
    // The Upay flag depends only on the meta-data app key, not on any class being present.
    if (!TextUtils.isEmpty(metaData.getString("Upay.appkey"))){
      url += "&upay=true";
    }
    // the session token is masked in the log
    BeldelinUtil.logd("Beldelin", ":PAYMENT_URL:" + url.replace("&token=" + token, "&token=***"));
    // Failures to build or show the dialog are swallowed, and the purchase listener is not told
    // about them.
    try {
      BeldeLinPaymentDialog dialog = new BeldeLinPaymentDialog(context, url);
      dialog.show();
    } catch (Exception e) {
    }
  }

  /**
   * Runs only when the Alipay library class loads; the bridge's gateway method is called on a new
   * instance, and because its first parameter type is Activity a non-Activity context makes invoke
   * throw, which is caught and logged.
   */
  public static void alipayGateway(Context context, String itemId, String itemInfo) {
    try {
      if (Class.forName("com.alipay.sdk.app.PayTask") != null) {
        Class<?> alipayIAP = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
        Method method = alipayIAP.getDeclaredMethod("gateway", new Class[]{Activity.class, String.class, String.class});
        method.invoke(alipayIAP.newInstance(), new Object[]{context, itemId, itemInfo});
      }
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "alipayPurchase", e);
    }
  }

  /**
   * Same reflective path as alipayGateway, but calls the bridge's purchase method.
   */
  public static void alipayPurchase(Context context, String itemId, String itemInfo) {
    try {
      if (Class.forName("com.alipay.sdk.app.PayTask") != null) {
        Class<?> alipayIAP = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
        Method method = alipayIAP.getDeclaredMethod("purchase", new Class[]{Activity.class, String.class, String.class});
        method.invoke(alipayIAP.newInstance(), new Object[]{context, itemId, itemInfo});
      }
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "alipayPurchase", e);
    }
  }

  /**
   * For the jp and jp2 locations a known age is required before buying; elsewhere age stays 0 and
   * the purchase goes straight to the bridge.
   */
  public static void amazonPurchase(final Context context, final String item){
    int age = 0;
    if ("jp".equals(getLocation()) || "jp2".equals(getLocation())){
      // A cached age of 0 or below counts as unknown, which shows the age dialog with channel 1 on
      // the UI thread and stops here; the context must be an Activity for the cast.
      age = getCachedUserAge(context);
      if (age <= 0){
        ((Activity)context).runOnUiThread(new Runnable(){
          
          @Override
          public void run(){
            showAgeConfirmDialog(context, item, 1);
          }
          
        });
        return;
      }
    }
    try {
      // The bridge's purchase method takes the context, item and age; any load or invoke failure
      // is logged and nothing else reports it.
      Class<?> amazonIAP = Class.forName("com.beldelin.platform.android.amazon.AmazonIAP");
      Method method = amazonIAP.getDeclaredMethod("purchase",
          new Class[] { Context.class, String.class, int.class });
      method.invoke(amazonIAP, new Object[] { context, item, age });
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "amazonPurchase:" + e.getMessage() + ":", e);
    }
  }

  /**
   * Signs in with an account derived from the device id and a caller-chosen type, registering it
   * the first time; both paths end in the caller's listener.
   */
  public static void autoPlay(final Context context, final String type, final LoginListener loginListener) {
    // Bad arguments are reported at once with -100 on the calling thread.
    if (context==null||type==null||type.equals("")){
      loginListener.onComplete(-100, "Error params.", null);
      return;
    }
    // A device without an automatic id gets -110 with the localized not-supported message.
    final String udid = BeldelinUtil.getAutoId(context);
    if(udid==null || udid.equals("")){
      loginListener.onComplete(-110, BeldelinLang.getInstance().notSupport(), null);
      return;
    }
    // For example, an auto id abc and type guest give the username abc_guest@auto.
    final String username = udid+"_"+type+"@auto";
    // The password is the random value that devicePassword keeps for this username, so the same
    // device reproduces the same credentials.
    final String password=devicePassword(context, username);
    // Login is tried first; every retcode other than 4 goes directly to the caller.
    login(context, username, password, new LoginListener(){
    
      @Override
      public void onComplete(int retcode, String retinfo, BeldelinEntity entity) {
        // unknown account: register it with the same credentials
        if (retcode==4){
          // regist goes through registRequest and its wrapper, so the session is stored before
          // this forwarding listener runs.
          regist(context, username, password, new RegistListener() {
    
            @Override
            public void onComplete(int retcode, String retinfo, BeldelinEntity entity) {
              loginListener.onComplete(retcode, retinfo, entity);
            }
    
          });
        }else{
          loginListener.onComplete(retcode, retinfo, entity);
        }
      }
    
    });
  }

  /**
   * Logs in or, when the account is unknown, creates the device account named after getOpenUDID,
   * reporting to a RegistListener in both cases.
   */
  public static void autoRegist(final Context context, final RegistListener registListener) {
    // getOpenUDID returns an md5 digest, so the username becomes that digest followed by @mobile;
    // an empty id is reported with a positive 110, unlike the -110 used by autoPlay.
    String openUDID = getOpenUDID(context);
    if (TextUtils.isEmpty(openUDID)){
      registListener.onComplete(110, BeldelinLang.getInstance().notSupport(), null);
      return;
    }
    final String username = openUDID + "@mobile";
    final String password = devicePassword(context, username);
    // A login result other than 4 is delivered to the RegistListener unchanged, so callers see
    // login and registration outcomes through the same interface.
    login(context, username, password, new LoginListener(){

      @Override
      public void onComplete(int retcode, String retinfo, BeldelinEntity entity) {
        if (retcode==4){
          regist(context, username, password, registListener);
        }else{
          registListener.onComplete(retcode, retinfo, entity);
        }
      }

    });
  }


  /** The password of a device account: made at random on its first use and kept on the device, not taken from its name. */
  static synchronized String devicePassword(Context context, String username) {
    // Passwords are kept in a private preferences file keyed by the account username.
    SharedPreferences device = context.getSharedPreferences("beldelin_device", Context.MODE_PRIVATE);
    // The contains check makes the value created only once per username, and the method is
    // synchronized so two threads cannot store two different values for the same name.
    if (!device.contains(username)) {
      // commit writes synchronously, so the password is saved before it is returned and sent to
      // the server.
      device.edit().putString(username, UUID.randomUUID().toString()).commit();
    }
    return device.getString(username, "");
  }

  /**
   * Opens the in-app payment dialog for a product and price; without a session it shows a toast
   * and closes the purchase with retcode 0 so the registered purchase listener still hears back.
   */
  public static void appPay(final Context context, final String productName, final int price) {
    if (!isLogin()){
      BeldelinToastUtil.showMessage(context, "请登录账号");
      purchaseClose(0, "用户未登录");
      return;
    }
    // The dialog is posted through BeldelinToastUtil.handler, so it is shown from that handler's
    // thread whatever thread calls this; errors while showing it are swallowed.
    BeldelinToastUtil.handler.post(new Runnable() {

      @Override
      public void run() {
        try {
          BeldelinPaymentAppDialog dialog = new BeldelinPaymentAppDialog(context, productName, price);
          dialog.show();
        } catch (Exception e) {
        }
      }

    });
  }

  /**
   * A failure to build or show the dialog goes to the caller's unwrapped listener as -1 with the
   * exception message.
   */
  public static void appLogin(Context context, LoginListener loginListener) {
    try {
      BeldelinLoginAppDialog dialog = new BeldelinLoginAppDialog(context, wrapLoginListener(context, loginListener));
      dialog.show();
    } catch (Exception e) {
      loginListener.onComplete(-1, e.getMessage(), null);
    }
  }

  /**
   * Runs one request on a new thread and reports through exactly one RequestListener method; there
   * is no pool, queue or cancellation.
   */
  public static void asyncRequest(final String url, final Bundle bundle, final String method, final RequestListener listener) {
    // An empty URL is taken to mean the configuration was never initialised; the method returns
    // without calling any listener method.
    if (url.equals("")) {
      BeldelinUtil.logd("Beldelin", ":Async Request Error:Beldelin Class not init.");
      return;
    }
    new Thread() {
      @Override
      public void run() {
        try {
          // The response body is handed to onComplete as text; callers parse it themselves.
          String str = BeldelinUtil.openUrl(url, method, bundle, "");
          listener.onComplete(str);
        } catch (FileNotFoundException e) {
          BeldelinUtil.logd("Beldelin", ":onFileNotFoundException:" + e.getMessage());
          listener.onFileNotFoundException(e);
        } catch (MalformedURLException e) {
          BeldelinUtil.logd("Beldelin", ":MalformedURLException:" + e.getMessage());
          listener.onMalformedURLException(e);
        } catch (IOException e) {
          BeldelinUtil.logd("Beldelin", ":IOException:" + e.getMessage());
          listener.onIOException(e);
        }
      }
    }.start();
  }

  /**
   * Converts the device account, named from getOpenUDID with its stored device password, into the
   * account named by username and password; both passwords are sent as md5 digests.
   */
  public static void bind(final Context context, final String username, final String password, final BindListener listener){
    final String openUDID = getOpenUDID(context);
    final String user_name = openUDID + "@mobile";
    final String defaultPassword= devicePassword(context, user_name);
    final Bundle params = new Bundle();
    params.putString("user_name", user_name);
    params.putString("new_user_name", username);
    params.putString("password", BeldelinUtil.md5(defaultPassword));
    params.putString("new_password", BeldelinUtil.md5(password));
    asyncRequest(BeldelinConf.getConf().getPhoneConversionUrl()
      .buildUrl("location,lang,pid"),
      params, "POST", new RequestListener() {

        @Override
        public void onComplete(String response) {
          BeldelinEntity entity = new BeldelinEntity(response);
          // The returned entity is stored whatever the retcode, so a successful bind moves the
          // session to the returned account; the listener is not wrapped, so onAuthenticated does
          // not run.
          saveUserEntity(entity);
          final int retcode = entity.getRetCode();
          String retmsg = entity.getRetMsg();
          listener.onComplete(retcode, retmsg, entity);
        }

        @Override
        public void onFileNotFoundException(
            FileNotFoundException e) {
          listener.onComplete(-3,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onIOException(IOException e) {
          listener.onComplete(-2,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onMalformedURLException(
            MalformedURLException e) {
          listener.onComplete(-4,
              "Connect network failure. Please try again.", null);
        }
      });
  }

  /**
   * True only when both the QQ payment library class and the bridge class load.
   */
  static boolean hasQQPay(){
    Class<?> tenpay;
    try {
      tenpay = Class.forName("com.tenpay.paybyqq.Tenpay");
      if (tenpay == null){
        return false;
      }
    } catch (Exception e1) {
      return false;
    }
    Class<?> payByQQIAP = null;
    try {
      payByQQIAP = Class.forName("com.beldelin.platform.android.paybyqq.PayByQQIAP");
    } catch (ClassNotFoundException e) {
    }
    if (payByQQIAP == null){
      return false;
    }
    return true;
  }

  /**
   * True only when both the login activity class and the pay activity class of that library load.
   */
  private static boolean hasTwmPay(){
    Class<?> twmLogin;
    try {
      twmLogin = Class.forName("com.twm.login.LoginActivity");
      if (twmLogin == null){
        return false;
      }
    } catch (Exception e1) {
      return false;
    }
    Class<?> twmPay;
    try {
      twmPay = Class.forName("com.twm.pt.gamecashflow.PayActivity");
    } catch (Exception e) {
      return false;
    }
    if (twmPay == null){
      return false;
    }
    return true;
  }

  /**
   * Starts true and is cleared by any failed lookup, so both the Alipay task class and the bridge
   * class must load.
   */
  static boolean hasAliPay(){
    boolean hasAliPay = true;
    Class<?> aliPay = null;
    try {
      aliPay = Class.forName("com.alipay.sdk.app.PayTask");
    } catch (Exception e) {
      hasAliPay = false;
    }
    if (aliPay == null){
      hasAliPay = false;
    }
    Class<?> alipayiap = null;
    try {
      alipayiap = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
    } catch (Exception e) {
      hasAliPay = false;
    }
    if (alipayiap == null){
      hasAliPay = false;
    }
    return hasAliPay;
  }

  /**
   * Depends only on the Weixin app id meta-data; whether the library is present is found out later
   * in weixinPurchase.
   */
  static boolean hasWeixinPay(){
    return !TextUtils.isEmpty(metaData.getString("Beldelin.weixin_appid"));
  }

  /**
   * Calls the bridge's purchase method on a new instance; any failure is only logged.
   */
  public static void bluePayPurchase(Activity activity, String type,
      String bpjobid, String price) {
    try {
      Class<?> tClass = Class.forName("com.beldelin.platform.android.bluePay.BluePayIAP");
      Method method = tClass.getDeclaredMethod("purchase", new Class[]{Activity.class, String.class, String.class, String.class});
      Object obj = tClass.newInstance();
      method.invoke(obj, new Object[] { activity, type, bpjobid, price });
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "bluePayPurchase", e);
    }
  }

  /**
   * Returns an explicit intent for the Facebook bridge activity, or null unless an fbappid is
   * configured, both classes load and the activity is declared in the manifest.
   */
  static Intent getFacebookIntent(Context context){
    if (BeldelinConf.getParam("fbappid").equals("")){
      return null;
    }
    Intent intent;
    try {
      Class<?> sessionClass = Class.forName("com.facebook.Session");
      Class<?> cls = Class.forName("com.beldelin.platform.android.facebook.FBActivity");
      if (null == sessionClass || null == cls){
        return null;
      }
      intent = new Intent();
      intent.setClass(context, cls);
      PackageManager pm = context.getPackageManager();
      // An empty query means the activity is not declared, and startActivity would then throw
      // ActivityNotFoundException, so null is returned instead.
      if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
        return null;
      }
    } catch (Exception ex) {
      return null;
    }
    return intent;
  }

  /**
   * Changes the password of username; both passwords are sent as md5 digests, and the returned
   * entity replaces the session whatever the retcode.
   */
  public static void changePassword(Context context, final String username, final String oldPassword,
      final String newPassword, final ChangePwdListener listener){
    Bundle b = new Bundle();
    b.putString("user_name", username);
    b.putString("password", BeldelinUtil.md5(oldPassword));
    b.putString("new_password", BeldelinUtil.md5(newPassword));
    asyncRequest(BeldelinConf.getConf().getPhoneChangePwdUrl()
      .buildUrl("location,lang,pid"),
      b, "POST", new RequestListener() {

        @Override
        public void onComplete(String response) {
          BeldelinEntity entity = new BeldelinEntity(response);
          saveUserEntity(entity);
          final int retcode = entity.getRetCode();
          String retmsg = entity.getRetMsg();
          listener.onComplete(retcode, retmsg, entity);
        }

        @Override
        public void onFileNotFoundException(
            FileNotFoundException e) {
          listener.onComplete(-3,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onIOException(IOException e) {
          listener.onComplete(-2,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onMalformedURLException(
            MalformedURLException e) {
          listener.onComplete(-4,
              "Connect network failure. Please try again.", null);
        }
      });
  }

  /**
   * Builds the custom data string sent with an order from the session, server, account and order
   * parameters.
   */
  private static String buildCustomData(){
    List<Object> customDatas = new ArrayList<Object>();
    // Each entry is a key and its value joined by a quote-colon-quote sequence, so uid 123 gives
    // uid":"123; the list is then passed to listToJson.
    customDatas.add("uid\":\""+getUserId());
    customDatas.add("uname\":\""+getUname());
    customDatas.add("pid\":\""+getProductId());
    customDatas.add("rid\":\""+getServerId());
    customDatas.add("ac_id\":\""+BeldelinConf.getParam("acid"));
    customDatas.add("platform_domain\":\""+BeldelinConf.getParam("domain"));
    customDatas.add("pay_partners_order_id\":\""+getPartenersOrderId());
    return BeldelinUtil.listToJson(customDatas);
  }

  /**
   * True only when the Play services version meta-data exists and GoogleActivity both loads and is
   * declared in the manifest.
   */
  static boolean hasGooglePlus(Context context){
    boolean hasGooglePlus = false;
    if (BeldelinUtil.getMetadata(context, "com.google.android.gms.version") == null){
      return hasGooglePlus;
    }
    try{
      Class<?> cls = Class.forName("com.beldelin.platform.android.google.GoogleActivity");
      Intent intent = new Intent(context, cls);
      PackageManager pm = context.getPackageManager();
      if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
        hasGooglePlus = true;
      }
    }catch (ClassNotFoundException e) {
      BeldelinUtil.logd("Beldelin", "not hasGooglePlus");
    }
    return hasGooglePlus;
  }

  /**
   * Loads a login stub by class name, initialises it and starts its login from the init callback
   * with the wrapped listener; a load failure or a non-Activity context gives -10.
   */
  public static void dianhun2Login(final Context context, final LoginListener loginListener) {

    try {
      final BeldelinProxyStub stub = (BeldelinProxyStub) Class.forName("com.beldelin.platform.android.gamecenter.dianhun2.BeldelinProxyStubImpl4dianhun2").newInstance();
      stub.init((Activity)context, new initCallback(){

        @Override
        public void onComplete(int retcode, Object retinfo) {
          stub.doLogin((Activity)context, wrapLoginListener(context, loginListener));
        }

      });
    } catch (final Exception e) {
      loginListener.onComplete(-10, "dianhun2 jar not available", null);
      BeldelinUtil.logd("Beldelin", "dianhun2 jar not available" + e.getMessage());
    }
  }

  /**
   * Same flow as dianhun2Login with the other stub class.
   */
  public static void dianhunLogin(final Context context, final LoginListener loginListener) {

    try {
      final BeldelinProxyStub stub = (BeldelinProxyStub) Class.forName("com.beldelin.platform.android.gamecenter.dianhun.BeldelinProxyStubImpl4dianhun").newInstance();
      stub.init((Activity)context, new initCallback(){

        @Override
        public void onComplete(int retcode, Object retinfo) {
          stub.doLogin((Activity)context, wrapLoginListener(context, loginListener));
        }
      });
    } catch (final Exception e) {
      loginListener.onComplete(-10, "dianhun jar not available", null);
      BeldelinUtil.logd("Beldelin", "dianhun jar not available" + e.getMessage());
    }
  }

  /**
   * Shows the passport login page in a dialog, with flags for the channels this app can use.
   */
  public static void doLogin(Context context, LoginListener listener) {
    String loginUrl = BeldelinConf.getConf().getPassportUrl().buildUrl("location,lang,pid,u,u2,width,height,v");
    Intent intent = getFacebookIntent(context);
    // The fbapp flag is added only when getFacebookIntent finds a usable activity.
    loginUrl = loginUrl + (intent == null ? "" : "&fbapp=true");
    // The stored value is looked up per location; location jp reads kl_utmp_jp and appends it only
    // when non-empty.
    String utmpName = "kl_utmp_" + getLocation();
    String kl_utmp = BeldelinUtil.readData(utmpName);
    if (kl_utmp != null && !"".equals(kl_utmp)){
      loginUrl += "&kl_utmp=" + kl_utmp;
    }
    loginUrl += hasGooglePlus(context) ? "&googleplus=true" : "";
    try {
      // A failure to build the dialog goes to the raw listener as -1, so the session stays as it
      // was.
      BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, loginUrl);
      dialog.showLogin(wrapLoginListener(context, listener));
    } catch (Exception e) {
      listener.onComplete(-1, e.getMessage(), null);
    }
  }

  /**
   * Starts the download manager on the UI thread, so the context must be an Activity; the version
   * code passed is the installed one plus one, for example 41 becomes the string 42.
   */
  public static void downloadApk(final Context context, final String apkUrl, final String apkName, final boolean showProgress, final DownloadListener listener){
    final String appName = BeldelinUtil.getApplicationName(context);
    final String appPackage = context.getPackageName();
    final int versionCode = BeldelinUtil.getApplicationVersionCode(context)+1;
    ((Activity)context).runOnUiThread(new Runnable(){

      @Override
      public void run(){
        BeldelinDownloadManager.getInstance().init(showProgress, false, false, listener).start(context, appName, appPackage, versionCode+"", apkUrl, ""+apkName);
      }

    });
  }

  /**
   * Shows the general login page; unlike doLogin it uses fewer config keys and adds no channel
   * flags.
   */
  public static void entrance(final Context context, final LoginListener listener) {
    String loginUrl = BeldelinConf.getConf().getLoginUrl().buildUrl("location,lang,pid,u,u2");
  
    try {
      BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, loginUrl);
      dialog.showLogin(wrapLoginListener(context, listener));
    } catch (Exception e) {
      listener.onComplete(-1, e.getMessage(), null);
    }
  }

  /**
   * Starts the Facebook bridge activity in login mode with the server login URL and app id; when
   * the SDK is unavailable the listener gets -10 at once.
   */
  public static void facebookAppLogin(final Context context, final LoginListener loginListener){
    Intent intent = getFacebookIntent(context);
    if (intent == null){
      BeldelinUtil.logd("Beldelin", "facebookSDK not available");
      loginListener.onComplete(-10, "Please add facebookSDK.", null);
    }else{
      intent.putExtra("act", "login");
      intent.putExtra("facebookLoginUrl", BeldelinConf.getConf().getFacebookLoginUrl().buildUrl("location,lang,pid"));
      intent.putExtra("fbappid", BeldelinConf.getParam("fbappid"));
      // The listener is registered with BeldelinActivityUtil and only the returned value travels
      // in the intent, through which the activity reports back.
      intent.putExtra("callback", BeldelinActivityUtil.addCallback(new RequestListener(){
  
        @Override
        public void onComplete(String response) {
          BeldelinEntity entity = new BeldelinEntity(response);
          // The Facebook token is copied from the SDK's preferences into the config only on
          // success.
          if (entity.getRetCode() == 0){
            BeldelinConf.setParam("fbtoken", context.getSharedPreferences("FacebookSdk", Context.MODE_PRIVATE).getString("fbtoken", ""));
          }
          // The wrapper is built here so that successful logins are stored and run
          // onAuthenticated; the network branches below report to the raw listener.
          wrapLoginListener(context, loginListener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
        }

        @Override
        public void onFileNotFoundException(FileNotFoundException e) {
          loginListener.onComplete(-3,
              "Connect network failure. Please try again.", null);
        }
  
        @Override
        public void onIOException(IOException e) {
          loginListener.onComplete(-2,
              "Connect network failure. Please try again.", null);
        }
  
        @Override
        public void onMalformedURLException(MalformedURLException e) {
          loginListener.onComplete(-4,
              "Connect network failure. Please try again.", null);
        }
      }));
      context.startActivity(intent);
    }
  }

  /**
   * Starts the bridge activity in getAppFriends mode with paging values; without the SDK only a
   * log line and a toast result and the listener is not called.
   */
  public static void facebookGetAppFriends(Context context, RequestListener listener, int limit, int offset, boolean isAppUser){
    Intent intent = getFacebookIntent(context);
    if (intent == null){
      BeldelinUtil.logd("Beldelin", "facebookSDK not available");
      BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
    } else {
      Bundle b = new Bundle();
      b.putBoolean("isAppUser", isAppUser);
      b.putInt("limit", limit);
      b.putInt("offset", offset);
      intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
      intent.putExtra("act", "getAppFriends");
      intent.putExtras(b);
      context.startActivity(intent);
    }
  }

  /**
   * Same as facebookGetAppFriends without the isAppUser filter.
   */
  public static void facebookGetFriends(Context context, RequestListener listener, int limit, int offset){
    Intent intent = getFacebookIntent(context);
    if (intent == null){
      BeldelinUtil.logd("Beldelin", "facebookSDK not available");
      BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
    } else {
      Bundle b = new Bundle();
      b.putInt("limit", limit);
      b.putInt("offset", offset);
      intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
      intent.putExtra("act", "getFriends");
      intent.putExtras(b);
      context.startActivity(intent);
    }
  }

  /**
   * Same paging request filtered by a name prefix.
   */
  public static void facebookGetFriendsByNamePrefix(Context context, RequestListener listener, String namePrefix, int limit, int offset){
    Intent intent = getFacebookIntent(context);
    if (intent == null){
      BeldelinUtil.logd("Beldelin", "facebookSDK not available");
      BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
    } else {
      Bundle b = new Bundle();
      b.putString("namePrefix", namePrefix);
      b.putInt("limit", limit);
      b.putInt("offset", offset);
      intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
      intent.putExtra("act", "getFriendsByNamePrefix");
      intent.putExtras(b);
      context.startActivity(intent);
    }
  }

  /**
   * Calls the bridge's logout on its class object when both classes load; a missing SDK is only
   * logged, so logout can call this on every device.
   */
  public static void facebookLogout(Context context){
    try {
      Class<?> sessionClass = Class.forName("com.facebook.Session");
      Class<?> fbActivity = Class.forName("com.beldelin.platform.android.facebook.FBActivity");
      if (fbActivity != null && sessionClass != null){
        Method method = fbActivity.getDeclaredMethod("logout", new Class[]{});
        method.invoke(fbActivity, new Object[]{});
      }
    } catch (Exception e) {
      BeldelinUtil.logd("Beldelin", "FBActivity not available");
    }
  }

  /**
   * Starts the bridge activity in feed mode with the post fields as extras; without the SDK the
   * listener is not called.
   */
  public static void facebookPublishFeed(Context context, final String name, final String caption, final String description,
      final String link, final String picture, final DialogListener listener){
    Intent intent = getFacebookIntent(context);
    if (intent == null){
      BeldelinUtil.logd("Beldelin", "facebookSDK not available");
      BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
    } else {
      Bundle b = new Bundle();
      b.putString("name", name);
      b.putString("caption", caption);
      b.putString("description", description);
      b.putString("link", link);
      b.putString("picture", picture);
      intent.putExtra("act", "feed");
      intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
      intent.putExtras(b);
      context.startActivity(intent);
    }
  }

  /**
   * Starts the bridge activity in request mode with a message and no fixed recipients.
   */
  public static void facebookSendRequest(Context context, String message, DialogListener listener){
    Intent intent = getFacebookIntent(context);
    if (intent == null){
      BeldelinUtil.logd("Beldelin", "facebookSDK not available");
      BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
    } else {
      Bundle b = new Bundle();
      b.putString("message", message);
      intent.putExtra("act", "request");
      intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
      intent.putExtras(b);
      context.startActivity(intent);
    }
  }

  /**
   * Same request mode, with the recipients given as one comma-joined string.
   */
  public static void facebookSendRequestByIds(Context context, String message, List<String> ids, DialogListener listener){
    Intent intent = getFacebookIntent(context);
    if (intent == null){
      BeldelinUtil.logd("Beldelin", "facebookSDK not available");
      BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
    } else {
      Bundle b = new Bundle();
      b.putString("message", message);
      String to = "";
      // The last id gets no trailing comma, so ids a, b, c give a,b,c and an empty list gives an
      // empty string.
      for (int i=0; i<ids.size(); i++){
        to += (i==ids.size()-1)?ids.get(i):(ids.get(i)+",");
      }
      b.putString("to", to);
      intent.putExtra("act", "request");
      intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
      intent.putExtras(b);
      context.startActivity(intent);
    }
  }

  public static String getDomain(){
    return BeldelinConf.getParam("domain");
  }

  /**
   * Uses an empty user code.
   */
  public static void getInheritPwd(final Context context, final RequestDataListener listener){
    getInheritPwd(context, "", listener);
  }

  /**
   * Asks the server for an inherit password for the logged-in account and returns it decrypted in
   * the entity's data.
   */
  public static void getInheritPwd(final Context context, final String usercode, final RequestDataListener listener){
    // Without a session the listener gets -100 synchronously and no request is made.
    if (!isLogin()){
      listener.onComplete(-100, "User not login", null);
      return;
    }
    Bundle b = BeldelinConf.getBundle("pid,klsso");
    b.putString("usercode", usercode);
    // The device id is encrypted with BeldelinUtil.publicKey before sending.
    b.putString("deviceId", BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.publicKey));
    asyncRequest(BeldelinConf.getConf().getNewInheritUrl().buildUrl("location,lang,pid"), b, "POST", new RequestListener() {

      @Override
      public void onComplete(String response) {
        // These defaults reach the listener when parseJson throws before retcode is read.
        int retcode = -1;
        String retMsg = "Error data";
        BeldelinDataEntity entity = new BeldelinDataEntity();
        try {
          JSONObject json = BeldelinUtil.parseJson(response);
          retcode = json.getInt("retcode");
          retMsg = json.getString("retmsg");
          entity.setRetCode(retcode);
          entity.setRetMsg(retMsg);
          // randpwd is decrypted with the same public key only when retcode is 0.
          if (retcode == 0){
            JSONObject jsonData = json.getJSONObject("data");
            String randpwd = jsonData.optString("randpwd");
            entity.setData(BeldelinUtil.decryptByPublic(randpwd, BeldelinUtil.publicKey));
          }
        } catch (Exception e) {
          retMsg = "Error data";
          BeldelinUtil.logd("Beldelin", ":Parse Json error:" + e.getMessage());
        }
        listener.onComplete(retcode, retMsg, entity);
      }
      
      @Override
      public void onFileNotFoundException(
          FileNotFoundException e) {
        listener.onComplete(-3,
            "Connect network failure. Please try again.", null);
      }
      
      @Override
      public void onIOException(IOException e) {
        listener.onComplete(-2,
            "Connect network failure. Please try again.", null);
      }
      
      @Override
      public void onMalformedURLException(
          MalformedURLException e) {
        listener.onComplete(-4,
            "Connect network failure. Please try again.", null);
      }
    });
  }

  public static String getKLPERSON(){
    return BeldelinConf.getParam("klperson");
  }

  public static String getKLSSO(){
    return BeldelinConf.getParam("klsso");
  }

  public static String getLang(){
    return BeldelinConf.getParam("lang");
  }

  public static String getLocation(){
    return BeldelinConf.getParam("location");
  }


  /**
   * Returns an md5 digest of the best device id found, or an empty string when none is found.
   */
  public static String getOpenUDID(Context context){
    String openUDID = null;
    try {
     
      // For the cn-supercell location the device id is skipped and the Android id is used.
      if (!"cn-supercell".equals(getLocation())){
        openUDID = BeldelinUtil.getLocalDeviceId(context);
      }
      if (openUDID == null || openUDID.equals("")){
        openUDID = BeldelinUtil.getLocalAndroidId(context);
      }
      
      // well-known placeholder ids are not unique, fall back to a generated uuid
      if (openUDID == null || "".equals(openUDID) || "9774d56d682e549c".equals(openUDID) || "00499901064000".equals(openUDID)){
        openUDID = BeldelinUtil.getDeviceUuid(context);
      }
    } catch (Exception e) {
    }
    // Any exception above is swallowed, and the id found up to that point is still hashed.
    return openUDID==null?"":BeldelinUtil.md5(openUDID);
  }

  /**
   * Blocking order request on the calling thread; every failure inside syncRequest yields its -1
   * default JSON, so the entity is never built from a null string.
   */
  public static BeldelinDataEntity getOrder(String type){
    // The channel is stored before the URL is built, so later requests in the same flow see it.
    BeldelinConf.setParam("payChannel", type);
    String url = getPayInterfaceUrl(type, "/getorderid.php", "location,lang,fromweb");
    // fromweb is cleared right after being used in the URL, so it applies to a single order
    // request.
    BeldelinConf.setParam("fromweb", null);
    Bundle b = new Bundle();
    // The custom data carries the session, server and partner order id, and the extension field
    // carries whatever setPayOrderExt stored.
    b.putString("customData", buildCustomData());
    b.putString("customDataExt1", BeldelinConf.getParam("payOrderExt"));
    String str = syncRequest(url, b, "POST");
    return new BeldelinDataEntity(str);
  }

  /**
   * Asynchronous form of getOrder; the result goes to the listener on the request thread.
   */
  public static void getOrder(String type, final GetOrderListener listener){
    BeldelinConf.setParam("payChannel", type);
    // For googleplay the URL uses the configured pay channel, while the payChannel parameter set
    // above keeps googleplay.
    String url = getPayInterfaceUrl("googleplay".equals(type) ? BeldelinConf.getConf().getPayChannel() : type, "/getorderid.php", "location,lang,fromweb");
    BeldelinConf.setParam("fromweb", null);
    Bundle b = new Bundle();
    b.putString("customData", buildCustomData());
    b.putString("customDataExt1", BeldelinConf.getParam("payOrderExt"));
    asyncRequest(url, b, "POST", new RequestListener(){
  
      @Override
      public void onComplete(String response) {
        BeldelinDataEntity entity = new BeldelinDataEntity(response);
        final int retcode = entity.getRetCode();
        String retmsg = entity.getRetMsg();
        listener.onComplete(retcode, retmsg, entity);
      }
  
      @Override
      public void onFileNotFoundException(FileNotFoundException e) {
        listener.onComplete(-3,
            "Connect network failure. Please try again.", null);
      }
  
      @Override
      public void onIOException(IOException e) {
        listener.onComplete(-2,
            "Connect network failure. Please try again.", null);
      }
  
      @Override
      public void onMalformedURLException(MalformedURLException e) {
        listener.onComplete(-4,
            "Connect network failure. Please try again.", null);
      }
    });
  }

  public static String getPartenersOrderId() {
    return BeldelinConf.getParam("partnersOrderId");
  }

  /**
   * Passes its arguments straight to the pay proxy URL's buildUrl.
   */
  public static String getPayInterfaceUrl(String... params){
    return BeldelinConf.getConf().getPayProxyUrl().buildUrl(params);
  }

  public static String getProductId() {
    return BeldelinConf.getParam("pid");
  }

  public static String getServerId() {
    return BeldelinConf.getParam("rid");
  }

  /**
   * Fetches the server list for the product and session, marking it requested so initServer starts
   * reporting.
   */
  public static void getServerList(final Context context, final GetServerListListener listener, final boolean parseList){
    // The flag is set before the request, so initServer reports even if this request fails.
    serverListRequested = true;
    Bundle b = BeldelinConf.getBundle("location,lang,pid,uid,klsso");
    b.putString("act", "User.getServersLista");
    // Version code and name are sent so the server can answer for this build.
    b.putString("version_code", String.valueOf(BeldelinUtil.getApplicationVersionCode(context)));
    b.putString("version_name", BeldelinUtil.getApplicationVersion(context));
    asyncRequest(BeldelinConf.getConf().getMcenterUrl().buildUrl(), b,
        "GET", new RequestListener() {
      
          @Override
          public void onComplete(String response) {
            int retCode = 0;
            String retInfo = "success";
            String data = "";
            ArrayList<BeldelinServerListEntity> serverList = new ArrayList<BeldelinServerListEntity>();
            BeldelinServerListEntity entity = new BeldelinServerListEntity();
            try {
              JSONObject json = BeldelinUtil.parseJson(response);
              retCode = json.getInt("retcode");
              retInfo = json.getString("retmsg");
              if (retCode == 0) {
                // The data field is decompressed with unZlib and parsed into entities only when
                // parseList is true.
                data = BeldelinUtil.unZlib(json.optString("data"));
                if (data != null && parseList) {
                  serverList = entity.parse(data);
                }
              }
            } catch (Exception e) {
              BeldelinUtil.logd("Beldelin", ":getServerList error:" + e.getMessage());
            }
            
            // On success the list is empty when parseList is false, but the decompressed text is
            // still passed.
            listener.onComplete(retCode, retInfo, serverList, data);
          }
            
          @Override
          public void onFileNotFoundException(
              FileNotFoundException e) {
            BeldelinUtil.logd("Beldelin", ":getServerList:" + e.getMessage());
            // Network failures pass a null list and an empty string.
            listener.onComplete(-3,
                "Connect network failure. Please try again.", null, "");
          }
            
          @Override
          public void onIOException(IOException e) {
            BeldelinUtil.logd("Beldelin", ":getServerList:" + e.getMessage());
            listener.onComplete(-2,
                "Connect network failure. Please try again.", null, "");
          }
            
          @Override
          public void onMalformedURLException(
              MalformedURLException e) {
            BeldelinUtil.logd("Beldelin", ":getServerList:" + e.getMessage());
            listener.onComplete(-4,
                "Connect network failure. Please try again.", null, "");
          }
        });
  }

  /**
   * Stores the supplied identity as the whole session first, with every other field left at the
   * entity default, so the request bundle picks up this uid and klsso.
   */
  public static void getServerList(final Context context, final GetServerListListener listener, final boolean parseList,
      final String userId, final String uname, final String klsso){
    BeldelinEntity entity = new BeldelinEntity();
    entity.setUserId(userId);
    entity.setUname(uname);
    entity.setKLSSO(klsso);
    saveUserEntity(entity);
    getServerList(context, listener, parseList);
  }

  /**
   * From the current configuration locale, so ja_JP yields ja.
   */
  public static String getSystemLang(Context context){
    Locale locale = context.getResources().getConfiguration().locale;
    return locale.getLanguage();
  }

  /**
   * The country part of the same locale, so ja_JP yields JP.
   */
  public static String getSystemLocation(Context context){
    Locale locale = context.getResources().getConfiguration().locale;
    return locale.getCountry();
  }

  public static String getUname() {
    return BeldelinConf.getParam("uname");
  }

  /**
   * Downloads the user code image for this device on a pool thread and reports either the bitmap
   * or the server's error.
   */
  public static void getUserCode(final Context context, final GetUserCodeListener listener){
    // The r parameter is the device id encrypted with the public key.
    final String codeUrl = BeldelinConf.getConf().getCodeUrl().buildUrl("&r=", 
        BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.publicKey));
    BeldelinUtil.logd("Beldelin", "codeUrl:" + codeUrl);
    // The previous bitmap is recycled before each new request, so anything still drawing it must
    // drop it first.
    if (userCodeBitmap != null && !userCodeBitmap.isRecycled()){
      userCodeBitmap.recycle();
      userCodeBitmap = null;
    }
    if (executorService == null){
      executorService = Executors.newCachedThreadPool();
    }
    executorService.execute(new Runnable(){

      @Override
      public void run() {
        try {
          URL url = new URL(codeUrl);
          URLConnection conn = url.openConnection();
          // Connect timeout 120 seconds and read timeout 180 seconds.
          conn.setConnectTimeout(1000 * 120);
          conn.setReadTimeout(1000 * 180);
          StringBuilder sb = new StringBuilder();
          // The User-Agent is the system http.agent value followed by the SDK version, such as ...
          // Beldelin Android SDK Version:5.3.12.
          sb.append(System.getProperties().getProperty("http.agent"));
          sb.append(" Beldelin Android SDK Version:");
          sb.append(_VERSION);
          conn.setRequestProperty("User-Agent", sb.toString());
          conn.connect();
          InputStream in = conn.getInputStream();
          byte[] buffer = null;
          if (in != null){
            try {
              buffer = BeldelinUtil.readStream(in);
            } finally {
              in.close();
            }
            if (buffer != null){
              // decodeByteArray returns null when the bytes are not an image, which leads to the
              // JSON branch below.
              userCodeBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            }
          }
          // no image returned: the response is a json error
          if (userCodeBitmap == null) {
            // The same bytes are then read as UTF-8 JSON for retcode and retmsg.
            JSONObject json = BeldelinUtil.parseJson(new String(buffer, "UTF-8"));
            int retcode = json.getInt("retcode");
            String retmsg = json.getString("retmsg");
            listener.onComplete(retcode, retmsg, null);
          }else{
            listener.onComplete(0, "Success", userCodeBitmap);
          }
        } catch (Exception e) {
          // Any failure here, including parse errors, is reported as -1 with the network message.
          BeldelinUtil.logd("Beldelin", "getUserCode IOException:" + e.getMessage());
          listener.onComplete(-1, "Connect network failure. Please try again.", null);
        }
      }

    });
  }

  public static BeldelinEntity getUserEntity() {
    return userEntity;
  }

  public static String getUserId() {
    return BeldelinConf.getParam("uid");
  }

  /**
   * Delegates to the V3 flow.
   */
  public static void googlePlayPurchase(final Context context, final String item){
    googlePlayPurchaseV3(context, item);

  }

  /**
   * Opens the Google Play purchase activity; for jp and jp2 a known age is needed first, or the
   * age dialog opens with channel 0.
   */
  public static void googlePlayPurchaseV3(final Context context, final String item){
    int age = 0;
    if ("jp".equals(getLocation()) || "jp2".equals(getLocation())){
      age = getCachedUserAge(context);
      if (age <= 0){
        ((Activity)context).runOnUiThread(new Runnable(){
          
          @Override
          public void run(){
            showAgeConfirmDialog(context, item, 0);
          }
          
        });
        return;
      }
    }
    Class<?> cls = null;
    try {
      // A missing library gives a log line and a toast but no purchaseClose call, unlike the KT,
      // Kakao and Naver purchases.
      cls = Class.forName("com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity");
    } catch (ClassNotFoundException e) {
      BeldelinUtil.logd("Beldelin", "GooglePlay not available");
      BeldelinToastUtil.showMessage(context, "GooglePlay not available.");
    }
    if (null != cls) {
      Intent intent = new Intent();
      intent.setClass(context, cls);
      PackageManager pm = context.getPackageManager();
      // When the activity is not declared nothing further happens and no listener is told.
      if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
          .size() > 0) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("goodsId", item+"");
        intent.putExtra("age", age);
        // isLandscape is width greater than height, so 1920 by 1080 gives true.
        intent.putExtra("isLandscape", context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels);
        context.startActivity(intent);
      }
      
    }
  }

  /**
   * Calls the GoogleSdk class's static login with the wrapped listener; setAccessible allows a
   * non-public method, and any failure, including an exception thrown inside login, gives -10.
   */
  public static void googlePlusLogin(final Context context, final LoginListener listener) {
    try {
      Class<?> googleSdk = Class.forName("com.beldelin.platform.android.google.GoogleSdk");
      Method method = googleSdk.getDeclaredMethod("login", new Class[]{Context.class, LoginListener.class});
      method.setAccessible(true);
      method.invoke(googleSdk, new Object[]{context, wrapLoginListener(context, listener)});
    } catch (Exception e) {
      android.util.Log.e("Beldelin", e.getMessage(), e);
      listener.onComplete(-10, "GoogleSdk not available", null);
      BeldelinUtil.logd("Beldelin", "GoogleSdk not available");
    }
  }

  /**
   * Runs only when hasGooglePlus is true; failures are only logged.
   */
  public static void googlePlusLogout(Context context){
    try {
      if (hasGooglePlus(context)){
        Class<?> googleSdk = Class.forName("com.beldelin.platform.android.google.GoogleSdk");
        Method method = googleSdk.getDeclaredMethod("logout", new Class[]{Context.class});
        method.invoke(googleSdk, new Object[]{context});
      }
    } catch (Exception e) {
      BeldelinUtil.logd("Beldelin", "GoogleSdk not available");
    }
  }

  /**
   * Logs in with an inherit username and password for this device; the device id is the
   * getOpenUDID digest and the password an md5 digest, and the result goes through the wrapper.
   */
  public static void inheritLogin(final Context context, final String username, String password,
      final LoginListener listener) {
    Bundle b = BeldelinConf.getBundle("pid");
    b.putString("deviceId", getOpenUDID(context));
    b.putString("uname", username);
    b.putString("pass", BeldelinUtil.md5(password));
    asyncRequest(BeldelinConf.getConf().getSetInheritUrl()
      .buildUrl("location,lang,pid"), b, "POST",
      new RequestListener() {
    
        @Override
        public void onComplete(String response) {
          BeldelinEntity entity = new BeldelinEntity(response);
          wrapLoginListener(context, listener).onComplete(entity.getRetCode(),
              entity.getRetMsg(), entity);
        }
    
        @Override
        public void onFileNotFoundException(
            FileNotFoundException e) {
          listener.onComplete(-3,
              "Connect network failure. Please try again.", null);
        }
    
        @Override
        public void onIOException(IOException e) {
          listener.onComplete(-2,
              "Connect network failure. Please try again.", null);
        }
    
        @Override
        public void onMalformedURLException(
            MalformedURLException e) {
          listener.onComplete(-4,
              "Connect network failure. Please try again.", null);
        }
      });
  }

  /**
   * Rebuilds the config parameters from meta-data and display metrics, then initialises the
   * config, order list and tracker.
   */
  static void init(final Context context){
    Log.i("Beldelin", _VERSION);
    loadMetaData(context);
    // Location and language are read before the clear so that values set earlier through
    // setLocation or setLang win over meta-data and defaults.
    String location = getLocation();
    String lang = getLang();
    BeldelinConf.getBundle("").clear();
    BeldelinConf.setParam("v", _VERSION);
    // The manifest location is used only when none was set.
    BeldelinConf.setParam("location", TextUtils.isEmpty(location)?metaData.get("Beldelin.location"):location);
    BeldelinConf.setParam("debug", metaData.getBoolean("Beldelin.debugMode"));
    BeldelinConf.setParam("pid", metaData.get("Beldelin.productId"));
    BeldelinConf.setParam("u", metaData.get("Beldelin.unionId"));
    BeldelinConf.setParam("u2", metaData.get("Beldelin.unionSid"));
    BeldelinConf.setParam("gamecode", metaData.get("Beldelin.gameCode"));
    BeldelinConf.setParam("payChannel", metaData.get("Beldelin.payChannel"));
    BeldelinConf.setParam("appkey", metaData.get("Beldelin.appKey"));
    BeldelinConf.setParam("fbappid", metaData.get("com.facebook.sdk.ApplicationId"));
    BeldelinConf.setParam("package", context.getPackageName());
    BeldelinConf.setParam("width", context.getResources().getDisplayMetrics().widthPixels);
    BeldelinConf.setParam("height", context.getResources().getDisplayMetrics().heightPixels);
    BeldelinConf.setParam("density", context.getResources().getDisplayMetrics().density);
    // Config init comes after the parameters it reads, and lang is set after it because its
    // default comes from the initialised config.
    BeldelinConf.init();
    BeldelinConf.setParam("lang", TextUtils.isEmpty(lang)?BeldelinConf.getConf().getLanguage():lang);
    orderListUtil = BeldelinOrderListUtil.getInstance(context);
    BeldelinSdkTracker.init(context, 0);
    
    // The notice is posted to the handler so its toasts come from that handler's thread.
    BeldelinToastUtil.handler.post(new Runnable(){
    
      @Override
      public void run() {
        showConfigNotice(context);
      }
    }); 

    // Debug logging follows the debug parameter just set from meta-data.
    BeldelinUtil.debugMode = isDebug();
    // logging is also enabled when a log marker file for today is packaged
    BeldelinUtil.logFileEnabled = !TextUtils.isEmpty(BeldelinUtil.getSourceFile(context, "META-INF/kunlunlog" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())));
    BeldelinUtil.logd("Beldelin", "beldelin init complate:"+BeldelinConf.getBundle(""));
  }

  /**
   * Reports device ids, the install referrer and an app id to the ad endpoint; the response is
   * only logged.
   */
  public static void initAd(Context context, String appid){
    String referrer = BeldelinReceiver.getReferrer(context);
    Bundle b = new Bundle();
    // Each raw id is passed through rot47 and then rot13 before being sent.
    b.putString("udid", BeldelinUtil.rot13(BeldelinUtil.rot47(BeldelinUtil.getLocalDeviceId(context))));
    b.putString("udid2", BeldelinUtil.rot13(BeldelinUtil.rot47(BeldelinUtil.getLocalAndroidId(context))));
    b.putString("openudid", getOpenUDID(context));
    b.putString("mac", BeldelinUtil.getLocalMacAddress(context));
    b.putString("gaid", BeldelinUtil.getGoogleAdvertisingId(context));
    b.putString("referrer", referrer);
    b.putString("appid", appid);
    b.putString("act", "User.getAdReport");

    asyncRequest(BeldelinConf.getConf().getMadUrl().buildUrl(), b, "GET", new RequestListener(){
      
      @Override
      public void onComplete(String response) {
        BeldelinUtil.logd("Beldelin", ":initAd:onComplete:" + response);
      }
      
      @Override
      public void onFileNotFoundException(FileNotFoundException e) {
        BeldelinUtil.logd("Beldelin", ":initAd:" + e.getMessage());
      }
      
      @Override
      public void onIOException(IOException e) {
        BeldelinUtil.logd("Beldelin", ":initAd:" + e.getMessage());
      }
      
      @Override
      public void onMalformedURLException(MalformedURLException e) {
        BeldelinUtil.logd("Beldelin", ":initAd:" + e.getMessage());
      }
    });
  }

  /**
   * Stores the chosen server id and, after a server list request and with a session, reports the
   * server login.
   */
  public static void initServer(final String rid) {
    // The id is stored even when nothing is sent, so later payment URLs use it.
    BeldelinConf.setParam("rid", rid);
    BeldelinUtil.logd("Beldelin", ":INIT_SERVER_ID:"+rid);
    if (!serverListRequested) {
      return;
    }
    if (!isLogin()) {
      return;
    }
    Bundle params = BeldelinConf.getBundle("location,lang,pid,rid,uid,uname,klsso,package");
    params.putString("act", "User.login");
    // The timestamp is in whole seconds, so 12345678 milliseconds becomes 12345.
    params.putString("timestamp", String.valueOf(System.currentTimeMillis()/1000));
    params.putString("unionid", BeldelinConf.getParam("u"));
    params.putString("unionsid", BeldelinConf.getParam("u2"));
    asyncRequest(BeldelinConf.getConf().getMcenterUrl().buildUrl(), params,
        "GET", new RequestListener() {
        
          @Override
          public void onComplete(String response) {
            BeldelinUtil.logd("Beldelin", ":initServer:onComplete:" + response);
          }
        
          @Override
          public void onFileNotFoundException(
              FileNotFoundException e) {
            BeldelinUtil.logd("Beldelin", ":initServer:" + e.getMessage());
          }
        
          @Override
          public void onIOException(IOException e) {
            BeldelinUtil.logd("Beldelin", ":initServer:" + e.getMessage());
          }
        
          @Override
          public void onMalformedURLException(
              MalformedURLException e) {
            BeldelinUtil.logd("Beldelin", ":initServer:" + e.getMessage());
          }
        });
  }

  /**
   * parseBoolean gives true only for the text true in any case; a missing or empty value gives
   * false.
   */
  public static boolean isDebug(){
    return Boolean.parseBoolean(BeldelinConf.getParam("debug"));
  }

  /**
   * Only klsso is checked; logout clears it through saveUserEntity, which makes this false.
   */
  public static boolean isLogin() {
    if (userEntity == null)
      return false;
    if (TextUtils.isEmpty(getKLSSO()))
      return false;
    return true;
  }

  /**
   * Starts the KT purchase activity with the app id and item id; a missing library closes the
   * purchase with retcode 0 so the listener hears back.
   */
  public static void kTPurchase(Context context, String appId, String diid){
    Class<?> cls = null;
    try {
      cls = Class.forName("com.beldelin.platform.android.kt.KTIAPActivity");
    } catch (ClassNotFoundException e) {
      BeldelinUtil.logd("Beldelin", "KT lib not available");
      BeldelinToastUtil.showMessage(context, "Please add KT SDK.");
      purchaseClose(0, "kTPurchase");
    }
    if (null != cls) {
      Bundle bundle = new Bundle();
      bundle.putString("app_id", appId);
      bundle.putString("di_id", diid);
      Intent intent = new Intent();
      intent.setClass(context, cls);
      PackageManager pm = context.getPackageManager();
      if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
          .size() > 0) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        intent.putExtra("isLandscape", context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels);
        context.startActivity(intent);
      }
    }
  }

  /**
   * Starts the Kakao purchase activity through BeldelinActivityUtil, so the context must be an
   * Activity.
   */
  public static void kakaoPurchase(final Context context, final String itemCode){
    Class<?> cls = null;
    try {
      cls = Class.forName("com.beldelin.platform.android.kakao.KakaoIAPActivity");
    } catch (ClassNotFoundException e) {
      BeldelinUtil.logd("Beldelin", "kakao lib not available");
      BeldelinToastUtil.showMessage(context, "Please add kakao SDK.");
      purchaseClose(0, "naverPurchase");
    }
    if (null != cls) {
      Intent intent = new Intent();
      intent.setClass(context, cls);
      PackageManager pm = context.getPackageManager();
      if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
          .size() > 0) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("itemCode", itemCode+"");
        intent.putExtra("isLandscape", context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels);
        BeldelinActivityUtil.startActivity((Activity) context, intent);
      }
    }
  }

  /**
   * Sends the username with an md5 digest of the password.
   */
  public static void login(final Context context, final String username, final String password,
      final LoginListener listener) {
    Bundle b = new Bundle();
    b.putString("username", username);
    b.putString("userpass", BeldelinUtil.md5(password));
    loginRequst(context, b, listener);
  }

  /**
   * Adds the u and u2 parameters to the caller's bundle, which changes it, and posts it to the
   * phone login URL.
   */
  public static void loginRequst(final Context context, Bundle b, final LoginListener listener){
    b.putAll(BeldelinConf.getBundle("u,u2"));
    asyncRequest(BeldelinConf.getConf().getPhoneLoginUrl()
      .buildUrl("location,lang,pid"), b, "POST",
      new RequestListener() {

        @Override
        public void onComplete(String response) {
          BeldelinEntity entity = new BeldelinEntity(response);
          // Server responses go through the wrapper; the network branches call the raw listener
          // and leave the session unchanged.
          wrapLoginListener(context, listener).onComplete(entity.getRetCode(),
              entity.getRetMsg(), entity);
        }

        @Override
        public void onFileNotFoundException(
            FileNotFoundException e) {
          listener.onComplete(-3,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onIOException(IOException e) {
          listener.onComplete(-2,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onMalformedURLException(
            MalformedURLException e) {
          listener.onComplete(-4,
              "Connect network failure. Please try again.", null);
        }
      });
  }

  /**
   * Ends the session locally and in each channel; each step after the first three catches its own
   * errors, so a missing SDK does not stop the rest.
   */
  public static void logout(Context context) {
    // Storing null sets an empty entity, which clears uid, uname, klsso and klperson.
    saveUserEntity(null);
    // Saved credentials are replaced with empty strings.
    BeldelinLoginAppDialog.saveCredentials(context, "", "");
    // createInstance must come before CookieSyncManager.getInstance on older platform versions,
    // and sync flushes the removal.
    CookieSyncManager.createInstance(context);
    CookieManager instance = CookieManager.getInstance();
    instance.removeAllCookie();
    CookieSyncManager.getInstance().sync();
    facebookLogout(context);
    googlePlusLogout(context);
    naverLogout(context);
    vmgLogout(context);
    weixinLogout(context);
  }

  /**
   * Calls the bridge's static naverLogin with an Activity and the wrapped listener; any failure
   * gives -10.
   */
  public static void naverLogin(Context context, LoginListener listener){
    
    Class<?> login;
    try {
      login = Class.forName("com.beldelin.platform.android.naver.NaverLoginIAP");
      Method method = login.getDeclaredMethod("naverLogin", new Class[]{Activity.class, LoginListener.class});
      method.setAccessible(true);
      method.invoke(login, new Object[] { (Activity) context, wrapLoginListener(context, listener) });
    } catch (Exception e) {
      listener.onComplete(-10, "Naver Sdk not available", null);
      BeldelinUtil.logd("Beldelin", "NaverLoginSdk not available" + e.getMessage());
    }
  }

  /**
   * True only when the Naver client id meta-data exists and the OAuth login activity loads and is
   * declared.
   */
  static boolean hasNaver(Context context){
    boolean hasNaver = false;
    if (BeldelinUtil.getMetadata(context, "naver.client_id") == null){
      return hasNaver;
    }
    try{
      Class<?> cls = Class.forName("com.nhn.android.naverlogin.ui.OAuthLoginActivity");
      
      Intent intent = new Intent(context, cls);
      PackageManager pm = context.getPackageManager();
      if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
        hasNaver = true;
      }
    }catch (ClassNotFoundException e) {
      BeldelinUtil.logd("Beldelin", e.getMessage());
    }
    return hasNaver;
  }

  /**
   * Runs only when hasNaver is true and the OAuth class loads; errors are only logged.
   */
  public static void naverLogout(Context context){
    try {
      if (hasNaver(context)){
        Class.forName("com.nhn.android.naverlogin.OAuthLogin");
        Class<?> loginCls = Class.forName("com.beldelin.platform.android.naver.NaverLoginIAP");
        Method method = loginCls.getDeclaredMethod("naverLogout", new Class[]{Context.class});
        method.invoke(loginCls, new Object[]{context});
      }
    } catch (Exception e) {
      BeldelinUtil.logd("Beldelin", "NaverLoginSdk not available");
    }
  }

  /**
   * Starts the Naver purchase activity through BeldelinActivityUtil; a missing library closes the
   * purchase with retcode 0.
   */
  public static void naverPurchase(final Context context, final String itemCode){
    Class<?> cls = null;
    try {
      cls = Class.forName("com.beldelin.platform.android.naver.NaverIAPActivity");
    } catch (ClassNotFoundException e) {
      BeldelinUtil.logd("Beldelin", "naver lib not available");
      BeldelinToastUtil.showMessage(context, "Please add naver SDK.");
      purchaseClose(0, "naverPurchase");
    }
    if (null != cls) {
      Intent intent = new Intent();
      intent.setClass(context, cls);
      PackageManager pm = context.getPackageManager();
      if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
          .size() > 0) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("goodsId", itemCode+"");
        intent.putExtra("isLandscape", context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels);
        BeldelinActivityUtil.startActivity((Activity) context, intent);
      }
    }
  }

  /**
   * Does the same setup as startPurchase without showing a dialog, so a channel purchase called
   * afterwards can report through purchaseClose.
   */
  public static void prepareSingleChannelPurchase(Context context, String partnersOrderId, PurchaseDialogListener listener){
    BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
    BeldelinConf.setParam("partnersOrderId", partnersOrderId);
    Beldelin.purchaseDialogListener = listener;
  }

  /**
   * Passing null replaces any listener registered earlier.
   */
  public static void purchase(Context context, final String partnersOrderId){
    startPurchase(context, 0, partnersOrderId, null);
  }
  
  public static void purchase(Context context, final String partnersOrderId, PurchaseDialogListener listener){
    startPurchase(context, 0, partnersOrderId, listener);
  }

  /**
   * Reports the end of a purchase to the registered dialog listener; retcode 88888 also reopens
   * the payment dialog for the current order.
   */
  public static void purchaseClose(int retcode, String retinfo){
    BeldelinUtil.logd("Beldelin", ":retCode:"+retcode+":purchaseClose:"+retinfo);
    // reopen the payment dialog for the same order
    if (retcode == 88888 && BeldelinProxy.getInstance().isRunning()){
      final Activity activity = BeldelinProxy.getInstance().activityRef.get();
      if (activity != null){
        // runOnUiThread runs at once when already on the UI thread and is queued otherwise; the
        // reopen uses the order id and listener current when it runs.
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            purchase(activity, getPartenersOrderId(), purchaseDialogListener);
          }
        });
      }
    }
    // The listener is notified for every close, including 88888.
    if (purchaseDialogListener != null){
      purchaseDialogListener.onComplete(retcode, retinfo);
    }
  }

  /**
   * Closes with retcode 0 and the order id as the message.
   */
  public static void purchaseClose(final String partnersOrderId){
    purchaseClose(0, partnersOrderId);
  }

  public static void qqPurchase(final Context context, final String drawable, final String title, final String price){
    try {
      Class<?> tenpay = Class.forName("com.tenpay.paybyqq.Tenpay");
      if (null != tenpay) {
        Class<?> payByQQIAP = Class.forName("com.beldelin.platform.android.paybyqq.PayByQQIAP");
        Method method = payByQQIAP.getDeclaredMethod("purchase",
            new Class[] { Context.class, String.class, String.class, String.class });
        Object obj = payByQQIAP.newInstance();
        method.invoke(obj, new Object[] {context, drawable, title, price});
      }
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "QQPurchase", e);
    }
  }

  public static void redirectUrl(Context context, String url){
    redirectUrl(context, url, null);
  }

  public static void redirectUrl(Context context, String url, DialogListener listener){
    String loginUrl = BeldelinConf.getConf().getGoUrl().buildUrl("location,lang,pid,klsso,v", "&ref=", url);
    try {
      BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, loginUrl);
      dialog.showWeb(listener);
    } catch (Exception e) {
    }
  }

  /**
   * Sends the username with an md5 digest of the password.
   */
  public static void regist(Context context, final String username, final String password,
      final RegistListener listener){
    Bundle b = new Bundle();
    b.putString("user_name", username);
    b.putString("password", BeldelinUtil.md5(password));
    registRequest(context, b, listener);
  }

  /**
   * Adds u and u2 to the caller's bundle and routes server responses through wrapRegistListener.
   */
  public static void registRequest(final Context context, Bundle b, final RegistListener listener){
    b.putAll(BeldelinConf.getBundle("u,u2"));
    asyncRequest(BeldelinConf.getConf().getPhoneRegisterUrl()
      .buildUrl("location,lang,pid"), b, "POST",
      new RequestListener() {

        @Override
        public void onComplete(String response) {
          final BeldelinEntity entity = new BeldelinEntity(response);
          wrapRegistListener(context, listener).onComplete(entity.getRetCode(),
              entity.getRetMsg(), entity);
        }

        @Override
        public void onFileNotFoundException(
            FileNotFoundException e) {
          listener.onComplete(-3,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onIOException(IOException e) {
          listener.onComplete(-2,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onMalformedURLException(
            MalformedURLException e) {
          listener.onComplete(-4,
              "Connect network failure. Please try again.", null);
        }
      });
  }

  public static void setCompany(final String company){
    BeldelinConf.setParam("company", company);
  }


  /**
   * Sets an inherit password for the logged-in account; without a session the listener gets -100
   * at once, and both passwords are sent as md5 digests.
   */
  public static void setInherit(final Context context, final String password, final String rePassword, final RequestDataListener listener){
    if (!isLogin()){
      listener.onComplete(-100, "User not login", null);
      return;
    }
    Bundle b = BeldelinConf.getBundle("pid,klsso");
    b.putString("pass", BeldelinUtil.md5(password));
    b.putString("rpass", BeldelinUtil.md5(rePassword));
    asyncRequest(BeldelinConf.getConf().getInheritUrl().buildUrl("location,lang,pid"), b, "POST", new RequestListener() {

      @Override
      public void onComplete(String response) {
        BeldelinDataEntity entity = new BeldelinDataEntity(response);
        final int retcode = entity.getRetCode();
        String retmsg = entity.getRetMsg();
        listener.onComplete(retcode, retmsg, entity);
      }
      
      @Override
      public void onFileNotFoundException(
          FileNotFoundException e) {
        listener.onComplete(-3,
            "Connect network failure. Please try again.", null);
      }
      
      @Override
      public void onIOException(IOException e) {
        listener.onComplete(-2,
            "Connect network failure. Please try again.", null);
      }
      
      @Override
      public void onMalformedURLException(
          MalformedURLException e) {
        listener.onComplete(-4,
            "Connect network failure. Please try again.", null);
      }
    });
  }

  /**
   * Uses an empty user code.
   */
  public static void setInheritByPwd(Context context, String rePassword, LoginListener loginListener){
    setInheritByPwd(context, rePassword, "", loginListener);
  }

  /**
   * Logs in on this device with an inherit password and user code; the result goes through the
   * wrapper.
   */
  public static void setInheritByPwd(final Context context, final String password, final String usercode, final LoginListener loginListener){
    Bundle b = BeldelinConf.getBundle("pid");
    // The device id is sent as is when no code URL is configured, and encrypted with the public
    // key otherwise.
    if (TextUtils.isEmpty(BeldelinConf.getConf().getCodeUrl().buildUrl()))
      b.putString("deviceId", BeldelinUtil.getAutoId(context));
    else {
      b.putString("deviceId", BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.publicKey));
    }
    // This password is encrypted with the public key rather than md5 hashed as in setInherit.
    b.putString("pass", BeldelinUtil.encryptByPublic(password, BeldelinUtil.publicKey));
    b.putString("usercode", usercode);
    asyncRequest(BeldelinConf.getConf().getNewSetInheritUrl()
      .buildUrl("location,lang,pid,u,u2"), b, "POST",
      new RequestListener() {

        @Override
        public void onComplete(String response) {
          BeldelinEntity entity = new BeldelinEntity(response);
          wrapLoginListener(context, loginListener).onComplete(entity.getRetCode(),
              entity.getRetMsg(), entity);
        }

        @Override
        public void onFileNotFoundException(
            FileNotFoundException e) {
          loginListener.onComplete(-3,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onIOException(IOException e) {
          loginListener.onComplete(-2,
              "Connect network failure. Please try again.", null);
        }

        @Override
        public void onMalformedURLException(
            MalformedURLException e) {
          loginListener.onComplete(-4,
              "Connect network failure. Please try again.", null);
        }
      });
  }

  /**
   * Stores the code that BeldelinLangsMap maps the given language to.
   */
  public static void setLang(final String lang){
    BeldelinConf.setParam("lang", BeldelinLangsMap.getInstance().getBeldelinLangCode(lang));
    BeldelinLang.getInstance();
  }


  /**
   * Stores the code that BeldelinLocationsMap maps the given location to.
   */
  public static void setLocation(final String location){
    BeldelinConf.setParam("location", BeldelinLocationsMap.getInstance().getBeldelinLocationCode(location));
  }

  public static void setPartenersOrderId(final String partenersOrderId) {
    BeldelinConf.setParam("partnersOrderId", partenersOrderId);
  }

  /**
   * Stored as JSON and sent as customDataExt1 with every getOrder call until replaced.
   */
  public static void setPayOrderExt(final List<?> exts){
    BeldelinConf.setParam("payOrderExt", BeldelinUtil.listToJson(exts));
  }

  public static void setPurchaseSuccessListener(final PurchaseListener listener){
    Beldelin.purchaseListener = listener;
  }

  /**
   * Opens the payment history page for the orders saved under the current uid and server id,
   * passed as the ids parameter.
   */
  public static void showPurchaseHistory(final Context context){
    String orderListId = BeldelinOrderListUtil.getInstance(context).getOrderListId(getUserId(), getServerId());
    String url = BeldelinConf.getConf().getPayHistoryUrl().buildUrl(
        "debug,location,lang,pid,rid,width,height,v", "&token=", BeldelinConf.getParam("klsso"));
    url += "&ids=" + orderListId;
    BeldelinUtil.logd("Beldelin", ":HISTORY_URL:" + url);
    try {
      BeldeLinPaymentDialog dialog = new BeldeLinPaymentDialog(context, url, false);
      dialog.show();
    } catch (Exception e) {
    }
  }

  /**
   * Opens the user center with the session token; it reports -1 when no URL is configured and -10
   * without a session, both synchronously.
   */
  public static void showUserCenter(final Context context, final DialogListener listener){
    String centerUrl =  BeldelinConf.getConf().getUserCenterUrl().buildUrl();
    if (TextUtils.isEmpty(centerUrl)){
      listener.onComplete(-1, "User center url not found");
      return;
    }
    String klsso = getKLSSO();
    if (TextUtils.isEmpty(klsso)){
      listener.onComplete(-10, "Please login first");
      return;
    }
    String url = BeldelinConf.getConf().getUserCenterUrl().buildUrl("location,lang,pid,rid,package,v", "&sso=", klsso);
    try {
      BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, url);
      dialog.showWeb(listener);
    } catch (Exception e) {
    }
  }

  /**
   * Blocking request that returns the response text, or the -1 failure JSON when the URL is empty
   * or any exception occurs, so callers always get text to parse.
   */
  public static String syncRequest(final String url, final Bundle b, final String method){
    String str = "{\"retcode\":-1,\"retmsg\":\"Connect network failure.\"}";
    if (url.equals("")) {
      BeldelinUtil.logd("Beldelin", ":Sync Request Error: Beldelin Class not init.");
      return str;
    }
    
    try {
      str = BeldelinUtil.openUrl(url, method, b, "");
    } catch (MalformedURLException e) {
      BeldelinUtil.logd("Beldelin", ":MalformedURLException:" + e.getMessage());
    } catch (IOException e) {
      BeldelinUtil.logd("Beldelin", ":IOException:" + e.getMessage());
    } catch (Exception e) {
      BeldelinUtil.logd("Beldelin", ":Exception:" + e.getMessage());
    }
    return str;
  }

  public static void tStorePurchase(Context context, String appId, String pCode){
    tStroePurchaseV13(context, appId, pCode);
  }

  /**
   * Calls the bridge's static purchase with the app id and product code; failures are only logged.
   */
  public static void tStroePurchaseV13(Context context, String appId, String pCode){
    Class<?> tClass;
    try {
      tClass = Class.forName("com.beldelin.platform.android.tstorev13.TStoreIAP");
      Method method = tClass.getDeclaredMethod("purchase",
          new Class[] { Context.class, String.class, String.class });
      method.invoke(tClass, new Object[] { context, appId, pCode });
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "TStoreIAP:" + e.getMessage() + ":", e);
    }
  }

  /**
   * Sends a third-party check signature and channel suffix as a GET; isDebug travels as the text
   * true or false, and the entity is stored, but the listener is not wrapped, so onAuthenticated
   * does not run.
   */
  public static void thirdPartyLogin(final Context context, String checkSign, String channel, boolean isDebug,
      final RegistListener listener){
    Bundle b = new Bundle();
    b.putString("checkSign", checkSign);
    b.putString("suffix", channel);
    b.putString("isDebug", String.valueOf(isDebug));
    asyncRequest(BeldelinConf.getConf().getThirdPartyLoginUrl()
      .buildUrl("location,lang,pid,u,u2"), b, "GET",
      new RequestListener(){
    
        @Override
        public void onComplete(String response) {
          final BeldelinEntity entity = new BeldelinEntity(response);
          saveUserEntity(entity);
          final int retcode = entity.getRetCode();
          String retinfo = entity.getRetMsg();
          listener.onComplete(retcode, retinfo, entity);
        }
    
        @Override
        public void onFileNotFoundException(
            FileNotFoundException e) {
          BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
          listener.onComplete(-3,
              "Connect network failure. Please try again.", null);
        }
    
        @Override
        public void onIOException(IOException e) {
          BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
          listener.onComplete(-2,
              "Connect network failure. Please try again.", null);
        }
    
        @Override
        public void onMalformedURLException(
            MalformedURLException e) {
          BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
          listener.onComplete(-4,
              "Connect network failure. Please try again.", null);
        }
      });
  }

  /**
   * Runs only when the TWM login class loads, then calls the bridge's purchase on a new instance.
   */
  public static void tiantianzhuanPurchase(final Activity activity, final String productId) {
    try {
      Class<?> twmLogin = Class.forName("com.twm.login.LoginActivity");
      if (null != twmLogin) {
        Class<?> payByTiantianzhuanIAP = Class.forName("com.beldelin.platform.android.payBytiantianzhuan.PayByTiantianzhuanIAP");
        Method method = payByTiantianzhuanIAP.getDeclaredMethod("purchase",
            new Class[] { Activity.class, String.class });
        Object obj = payByTiantianzhuanIAP.newInstance();
        method.invoke(obj, new Object[] {activity, productId});
      }
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "Tiantianzhuan Purchase", e);
    }
  }

  /**
   * Starts the Taiwan Mobile purchase activity with the goods id; a missing library closes the
   * purchase with retcode 0.
   */
  public static void twMobilePurchase(Context context, String sn) {
    Class<?> cls = null;
    try {
      cls = Class.forName("com.beldelin.platform.android.taiwanmobile.TaiWanMobileActivity");
    } catch (ClassNotFoundException e) {
      BeldelinUtil.logd("Beldelin", "TaiWanMobile lib not available");
      BeldelinToastUtil.showMessage(context, "Please add TaiwanMobile SDK.");
      purchaseClose(0, "twMobilePurchase");
    }
    if (null != cls) {
      Bundle bundle = new Bundle();
      bundle.putString("goodsId", sn);
      Intent intent = new Intent();
      intent.setClass(context, cls);
      PackageManager pm = context.getPackageManager();
      if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
          .size() > 0) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        intent.putExtra("isLandscape", context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels);
        context.startActivity(intent);
      }
    }
  }

  /**
   * Runs only when the Upay activity class loads, then calls the bridge's purchase on a new
   * instance.
   */
  public static void upayPurchase(final Activity activity, final String productId) {
    try {
      Class<?> upay = Class.forName("com.upay.billing.UpayActivity");
      if (null != upay) {
        Class<?> payByUpayIAP = Class.forName("com.beldelin.platform.android.payByUpay.PayByUpayIAP");
        Method method = payByUpayIAP.getDeclaredMethod("purchase",
            new Class[] { Activity.class, String.class });
        Object obj = payByUpayIAP.newInstance();
        method.invoke(obj, new Object[] {activity, productId});
      }
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "upay Purchase", e);
    }
  }

  /**
   * Builds the connect login URL on the configured domain with the passport URL, flagged vk,
   * URL-encoded as ref; dialog errors here are not caught and reach the caller.
   */
  public static void vkWebLogin(Context context, LoginListener listener){
    String loginUrl = "https://connect." + BeldelinConf.getParam("domain") + "/?act=login.vkontakte&" +
        "u=" + BeldelinConf.getParam("u") +
        "&u2=" + BeldelinConf.getParam("u2") +
        "&ref=" + URLEncoder.encode(BeldelinConf.getConf().getPassportUrl().buildUrl("location,lang,pid,u,u2,width,height,v", "&vk=true"));
    BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, loginUrl);
    dialog.showLogin(wrapLoginListener(context, listener));
  }

  /**
   * Same connect flow with the yahoo flag.
   */
  public static void yahooWebLogin(Context context, LoginListener listener){
    String loginUrl = "https://connect." + BeldelinConf.getParam("domain") + "/?act=login.yahoo&" +
        "u=" + BeldelinConf.getParam("u") +
        "&u2=" + BeldelinConf.getParam("u2") +
        "&ref=" + URLEncoder.encode(BeldelinConf.getConf().getPassportUrl().buildUrl("location,lang,pid,u,u2,width,height,v", "&yahoo=true"));
    BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, loginUrl);
    dialog.showLogin(wrapLoginListener(context, listener));
  }

  /**
   * Same connect flow with the facebook flag.
   */
  public static void facebookWebLogin(Context context, LoginListener listener){
    String loginUrl = "https://connect." + BeldelinConf.getParam("domain") + "/?act=login.facebook&" +
        "u=" + BeldelinConf.getParam("u") +
        "&u2=" + BeldelinConf.getParam("u2") +
        "&ref=" + URLEncoder.encode(BeldelinConf.getConf().getPassportUrl().buildUrl("location,lang,pid,u,u2,width,height,v", "&facebook=true"));
    BeldeLinLoginDialog dialog = new BeldeLinLoginDialog(context, loginUrl);
    dialog.showLogin(wrapLoginListener(context, listener));
  }

  /**
   * Same stub flow as dianhunLogin with the VMG stub class; failures give -10.
   */
  public static void vmgLogin(final Context context, final LoginListener loginListener) {

    try {
      final BeldelinProxyStub stub = (BeldelinProxyStub) Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg").newInstance();
      stub.init((Activity)context, new initCallback(){

        @Override
        public void onComplete(int retcode, Object retinfo) {
          stub.doLogin((Activity)context, wrapLoginListener(context, loginListener));
        }
      });
    } catch (final Exception e) {
      loginListener.onComplete(-10, "VMG Sdk not available", null);
      BeldelinUtil.logd("Beldelin", "VMGLoginSdk not available" + e.getMessage());
    }
  }

  /**
   * True when the VMG client id meta-data exists and the stub class loads; no manifest check is
   * made.
   */
  static boolean hasVmg(Context context){
    boolean hasVmg = false;
    if (BeldelinUtil.getMetadata(context, "Beldelin.vmg.clientId") == null){
      return hasVmg;
    }
    try{
      @SuppressWarnings("unused")
      Class<?> cls = Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg");
      hasVmg = true;
    }catch (ClassNotFoundException e) {
      BeldelinUtil.logd("Beldelin", e.getMessage());
    }
    return hasVmg;
  }

  /**
   * Calls logout on a new stub instance when hasVmg is true; errors are only logged.
   */
  public static void vmgLogout(Context context){
    try {
      if (hasVmg(context)){
        Class<?> loginCls = Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg");
        Method method = loginCls.getDeclaredMethod("logout", new Class[]{Context.class});
        method.invoke(loginCls.newInstance(), new Object[]{context});
      }
    } catch (Exception e) {
      BeldelinUtil.logd("Beldelin", "VMGLoginSdk not available");
    }
  }

  /**
   * Builds the Weibo control with the wrapped listener and starts it in BeldelinActivity; any
   * failure gives -10.
   */
  public static void weiboLogin(Context context, LoginListener listener){
    try {
      Class<?> weiboLogin = Class.forName("com.beldelin.platform.android.control.WeiboControl");
      Constructor<?> constructor = weiboLogin.getConstructor(new Class[]{LoginListener.class});
      BeldelinActivityControl control = (BeldelinActivityControl)constructor.newInstance(new Object[]{wrapLoginListener(context, listener)});
      BeldelinActivity.start(context, control);
    } catch (Exception e) {
      listener.onComplete(-10, "Weibo Sdk not available", null);
      BeldelinUtil.logd("Beldelin", "weibo SDK not available");
    }
  }

  /**
   * The IWXAPI lookup only checks that the library is present; the bridge's static instance
   * factory supplies the object whose doLogin gets the wrapped listener.
   */
  public static void weixinLogin(Context context, LoginListener listener){
    try {
      Class<?> api = Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
      Class<?> wxSdk = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
      Method instance = wxSdk.getMethod("instance", new Class[]{Context.class});
      Object obj = instance.invoke(wxSdk, new Object[]{context});
      Method doLogin = wxSdk.getMethod("doLogin", new Class[]{Context.class, LoginListener.class});
      doLogin.invoke(obj, new Object[]{context, wrapLoginListener(context, listener)});
    } catch (Exception e) {
      listener.onComplete(-10, "IWXAPI not available", null);
      BeldelinUtil.logd("Beldelin", "weixin sdk not available" + e.getMessage());
    }
  }

  /**
   * Same presence check and factory as weixinLogin, then logout; errors are only logged.
   */
  public static void weixinLogout(Context context){
    try {
      Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
      Class<?> wxSdk = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
      Method instance = wxSdk.getMethod("instance", new Class[]{Context.class});
      Object obj = instance.invoke(wxSdk, new Object[]{context});
      Method logout = wxSdk.getMethod("logout", new Class[]{Context.class});
      logout.invoke(obj, new Object[]{context});
    } catch (Exception e) {
      BeldelinUtil.logd("Beldelin", "weixin sdk not available" + e.getMessage());
    }
  }

  /**
   * Same factory, then purchase with the item code and amount; failures are only logged.
   */
  public static void weixinPurchase(final Context context, String itemCode, final int amount){
    try {
      Class<?> api = Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
      
      Class<?> wxSdk = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
      Method instance = wxSdk.getMethod("instance", new Class[]{Context.class});
      Object obj = instance.invoke(wxSdk, new Object[]{context});
      Method purchase = wxSdk.getMethod("purchase", new Class[]{Context.class, String.class, int.class});
      purchase.invoke(obj, new Object[]{context, itemCode, amount});
    } catch (Exception e) {
      android.util.Log.e("Beldelin", "wxPurchase Error", e);
    }
  }

  /**
   * Two-button dialog whose positive handler receives the context, channel and item and whose
   * negative handler receives only the context.
   */
  static void showParentConsentDialog(Context context, String item, int channel){
    BeldelinDialog dialog = new BeldelinDialog(context);
    dialog.setMessage("本ゲームのゲームポイント購入について、保護者の方の同意を得ていますか？");
    dialog.setPositiveButton("はい", new parentAgreed(context, channel, item));
    dialog.setNegativeButton("いいえ", new parentDisagreed(context));
    dialog.show();
  }

  /**
   * Shown on the UI thread by the Google Play and Amazon purchases with channel 0 or 1, and both
   * handlers receive the item and channel.
   */
  static void showAgeConfirmDialog(Context context, String item, int channel){
    BeldelinDialog dialog = new BeldelinDialog(context);
    dialog.setTitle("年齢確認");
    dialog.setMessage("未成年のお客様は、コインの購入について保護者の同意が必要です。\nあなたは20歳以上ですか？");
    dialog.setPositiveButton("はい", new youAreOlder(context, channel, item));
    dialog.setNegativeButton("いいえ", new youAreYounger(context, item, channel));
    dialog.show();
  }

  /**
   * Unless Beldelin.notShowConfigNotice is set, shows a toast in debug mode and another when
   * BeldelinActivity is missing from the manifest.
   */
  static void showConfigNotice(Context context){
    if (!metaData.getBoolean("Beldelin.notShowConfigNotice")){
      if (isDebug()){
        BeldelinToastUtil.showMessage(context, "您正在使用DEBUG模式");
      }
      List<ResolveInfo> list = context.getPackageManager()
          .queryIntentActivities(new Intent(context, BeldelinActivity.class), PackageManager.MATCH_DEFAULT_ONLY);
      // An empty result means BeldelinActivity is not declared.
      if (list != null && list.size() <= 0){
        BeldelinToastUtil.showMessage(context,
            "请在AndroidManifest.xml中添加配置\n<activity android:name=\"com.beldelin.platform.android.BeldelinActivity\"\nandroid:configChanges=\"orientation|screenSize|locale|layoutDirection\"\nandroid:theme=\"@style/android:Theme.Translucent.NoTitleBar.Fullscreen\"/>");
      }
    }
  }

  /**
   * Reads the age cached per user id, defaulting to -1; on a miss it asks BeldelinUserDBHelper and
   * caches the answer, so a cached 25 skips the database, while a database -1 is cached and looked
   * up again next time.
   */
  private static int getCachedUserAge(Context context){
    SharedPreferences sp = context.getSharedPreferences("BELDELIN_USER_AGE", Context.MODE_PRIVATE);
    int age = sp.getInt(getUserId(), -1);
    if (age < 0){
      BeldelinUserDBHelper dbHelper = new BeldelinUserDBHelper(context);
      age = dbHelper.getUserAge(getUserId());
      // apply writes in the background, so the value is in memory at once and saved to disk later.
      sp.edit().putInt(getUserId(), age).apply();
    }
    return age;
  }

  /**
   * Rewrites the four session parameters and the userEntity field together; null becomes an empty
   * entity, which clears the session.
   */
  static void saveUserEntity(BeldelinEntity userEntity) {
    BeldelinEntity e;
    if (userEntity != null){
      e = userEntity;
    }else{
      e = new BeldelinEntity();
    }
    BeldelinConf.setParam("uid", e.getUserId());
    BeldelinConf.setParam("uname", e.getUname());
    BeldelinConf.setParam("klsso", e.getKLSSO());
    BeldelinConf.setParam("klperson", e.getKLPERSON());
    Beldelin.userEntity = e;
  }

  /**
   * Post-login steps run by the wrapped listeners after a successful result.
   */
  static void onAuthenticated(Context context, boolean isNewUser){
    Context ctx = context;
    // While the proxy is running, its Activity is used in place of the context passed in.
    if (BeldelinProxy.getInstance().isRunning()){
      ctx = BeldelinProxy.getInstance().activityRef.get();
    }
    BeldelinUser.getInstance().init(ctx);
    BeldelinSdkTracker.userLogin(ctx, isNewUser ? "reg" : "login", 0);
    // Pending purchases are retried once the user is known.
    BeldelinOrderListUtil.getInstance(ctx).doUnFinishedPurchase();
    if (isNewUser){
      // Only new users trigger initAd, with the package name as the app id.
      initAd(ctx, ctx.getPackageName());
    }
  }

}
