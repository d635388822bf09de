/*
 * Static entry points for Google Play Games that share one GoogleApiClient. Each game call first
 * resolves an explicit Intent for GoogleActivity, then goes through connectClient. connectClient
 * checks that Play services are available, answers at once when the shared client is already
 * connected, and otherwise builds and connects a new client. The caller's work runs inside a
 * Callback once the result is code 0. When a connection fails, the callback and ConnectionResult
 * are stored in pendingCallback and pendingResult and GoogleActivity is started to resolve them;
 * after a successful resolution it reconnects the client, whose onConnected listener finishes the
 * original request.
 */
package com.beldelin.platform.android.google;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleSdk{

    /**
     * Shared by every call. connectClient replaces it when it is not connected, disconnecting the
     * old one so that its listeners stay silent, and logout sets it to null.
     */
    static GoogleApiClient apiClient;
    /**
     * Set by onConnectionFailed and consumed and cleared by GoogleActivity when it is started
     * without an action.
     */
    static ConnectionResult pendingResult;
    /**
     * The callback GoogleActivity answers once it has handled a failed connection or a sign-in.
     */
    static Callback pendingCallback;

    /**
     * Produces exactly one of three outcomes: code 1 when Play services are unavailable, an
     * immediate 0 when the shared client is connected, or a fresh asynchronous connection whose
     * listeners answer later.
     */
    private static void connectClient(final Context context,
                                      final Intent intent,
                                      final Callback callback){
        int resultCode = GoogleApiAvailability.getInstance().
                isGooglePlayServicesAvailable(context);
        if(resultCode != ConnectionResult.SUCCESS){
            GoogleApiAvailability.getInstance().showErrorNotification(context, resultCode);
            callback.onComplete(1, BeldelinLang.getInstance().notSupport());
        }
        else if(apiClient!=null
                && apiClient.isConnected()
                && callback!=null){
            callback.onComplete(0, "success");
        }else{
            // Stale state from an earlier failure is dropped so GoogleActivity cannot act on it.
            pendingCallback = null;
            pendingResult = null;
            // The connecting popup is shown unless the metadata value is "true" in any letter
            // case. For example, "TRUE" hides it, while a missing value makes equalsIgnoreCase
            // false and keeps the popup.
            boolean connectPopup = !"true".equalsIgnoreCase(BeldelinUtil.getMetadata(context, "GooglePlay.notShowConnectingPopup"));
            Games.GamesOptions options =  Games.GamesOptions
                    .builder()
                    .setShowConnectingPopup(connectPopup)
                    .build();
            if(apiClient!=null) apiClient.disconnect();
            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        // a reconnection after a suspension does not run the request again
                        private boolean answered;

                        public final void onConnectionSuspended(int cause) {
                            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleApiClient onConnectionSuspended:" + cause);
                        }

                        public final void onConnected(Bundle connectionHint) {
                            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleApiClient onConnected");
                            // The reconnect that GoogleActivity performs after a successful
                            // resolution also ends here, completing the request that failed.
                            if(callback!=null && !answered) callback.onComplete(0, "success");
                            answered = true;
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        public final void onConnectionFailed(ConnectionResult result) {
                            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleApiClient onConnectionFailed:"+result);
                            // Stored before launching GoogleActivity, which reads both values in
                            // onCreate.
                            pendingCallback = callback;
                            pendingResult = result;
                            // Every caller in this class passes a non-null intent; with a null one
                            // the failure is reported as code 1 instead of being resolved.
                            if(intent!=null){
                                context.startActivity(intent);
                            }else if(callback!=null){
                                callback.onComplete(1, "onConnectionFailed");
                            }
                        }
                    })
                    .addApi(Games.API, options)
                    .build();
            // Returns at once; the outcome arrives through one of the listeners above.
            apiClient.connect();
        }
    }

    /**
     * With clearAccount true, logout runs first, so a connected client is dropped and a new one is
     * built. The wrapper lets callback be null, as GoogleActivity passes after sign-in.
     */
    public static void connectGoogle(final Context context, boolean clearAccount, final Callback callback){
        final Intent intent = resolveActivityIntent(context);

        // When the activity cannot be resolved only a toast appears and callback is not called;
        // the other game calls behave the same way.
        if(intent==null){
            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleSdk not available");
            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");
        }else{
            if(clearAccount){
                logout(context);
            }
            connectClient(context, intent, new GoogleSdk.Callback(){
                public final void onComplete(int returnCode, String msg) {
                    if(callback!=null) callback.onComplete(returnCode, msg);
                }
            });
        }
    }

    /**
     * Code 0 is reported as soon as increment returns, without waiting for a server result. A
     * thrown exception logs out and reports 2, and a failed connection passes its own code
     * through.
     */
    public static void incrementAchievements(final Context context, final String achievementId, final int increment, final Callback callback) {
        final Intent intent = resolveActivityIntent(context);

        if(intent==null){
            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleSdk not available");
            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");
        }else{
            connectClient(context, intent, new Callback(){
                public final void onComplete(int returnCode, String msg) {
                    if(returnCode==0){
                        try{
                            Games.Achievements.increment(apiClient, achievementId, increment);
                            callback.onComplete(0, "Achievements.increment success:" + achievementId);
                        }catch(Exception ex){
                            Log.e("beldelin.GoogleSdk", "doIncrementAchievements:"+achievementId, ex);
                            logout(context);
                            callback.onComplete(2, "Achievements.increment error:"+ex.getMessage());
                        }
                    }else{
                        callback.onComplete(returnCode, msg);
                    }
                }});
        }
    }

    /**
     * The progress dialog covers the connection and is shown again for the server login, which
     * runs on a new thread because await() blocks.
     */
    protected static void login(final Context context, final Beldelin.LoginListener loginListener){
        final Intent intent = resolveActivityIntent(context);

        if(intent==null){
            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleSdk not available");
            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");
        }else{
            BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
            connectClient(context, intent, new GoogleSdk.Callback() {
                public final void onComplete(final int returnCode, final String msg) {
                    BeldelinToastUtil.hideProgressDialog();
                    if(returnCode == 0){
                        BeldelinUtil.logd("beldelin.GoogleSdk", "doBeldelinLogin account:"+msg);
                        BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
                        new Thread(){
                            public void run(){
                                try{
                                    String appId = BeldelinUtil.getMetadata(context, "com.google.android.gms.games.APP_ID");
                                    String clientId = BeldelinUtil.getMetadata(context, "com.google.android.gms.games.SERVER_CLIENTID");
                                    String authCode = "";
                                    // The auth code is requested at most twice; if both attempts
                                    // fail, authCode stays empty and the login still goes ahead
                                    // with it.
                                    Games.GetServerAuthCodeResult result = Games.getGamesServerAuthCode(apiClient, clientId).await();

                                    if(result.getStatus().isSuccess()){
                                        authCode = result.getCode();
                                    }else{
                                        Games.GetServerAuthCodeResult tryAgainResult = Games.getGamesServerAuthCode(apiClient, clientId).await();
                                        if(tryAgainResult.getStatus().isSuccess()){
                                            authCode = tryAgainResult.getCode();
                                        }
                                    }

                                    // Each entry is a pre-quoted key and value fragment, which
                                    // BeldelinUtil.listToJson turns into the token.
                                    List<String> params = new ArrayList<String>();
                                    params.add("appId\":\""+appId);
                                    params.add("authCode\":\""+authCode);
                                    params.add("clientId\":\""+clientId);
                                    String token = BeldelinUtil.listToJson(params);

                                    Beldelin.thirdPartyLogin(context, token, "google", Beldelin.isDebug(), new Beldelin.RegistListener(){
                                        public void onComplete(int returnCode, String retinfo, BeldelinEntity entity){
                                            BeldelinToastUtil.hideProgressDialog();
                                            if(returnCode != 0){
                                                // A rejected login drops the Games client so the
                                                // next attempt starts from a new connection.
                                                logout(context);
                                            }
                                            loginListener.onComplete(returnCode, retinfo, entity);
                                        }
                                    });
                                }catch(Exception ex){
                                    Log.e("beldelin.GoogleSdk", "doBeldelinLogin", ex);
                                    BeldelinToastUtil.hideProgressDialog();
                                    logout(context);
                                    // Any exception in this thread ends the login with -6 and the
                                    // exception message.
                                    loginListener.onComplete(-6, "login faild["+ex.getMessage()+"]", null);
                                }
                            }
                        }.start();
                    }else{
                        loginListener.onComplete(returnCode, msg, null);
                    }
                }});
        }
    }

    /**
     * Acts only on a connected client. It clears the default account so the next connect has to
     * choose one again, then nulls the field so connectClient builds a new client. An unconnected
     * client is left in place.
     */
    public static void logout(Context context){
        // 如果已经连接，则注销登录
        if (apiClient!=null && apiClient.isConnected()) {
            apiClient.clearDefaultAccountAndReconnect();
            apiClient.disconnect();
            apiClient=null;
        }
    }

    /**
     * Returns null unless the "com.google.android.gms.version" metadata exists, GoogleActivity
     * loads by name, and the package manager finds a matching activity. Any exception on the way
     * also gives null.
     */
    private static Intent resolveActivityIntent(Context context){
        Intent intent = null;

        //check googlePlayService
        if(BeldelinUtil.getMetadata(context, "com.google.android.gms.version")!=null){
            try {
                Class clazz = Class.forName("com.beldelin.platform.android.google.GoogleActivity");
                if(clazz != null){
                    intent = new Intent();
                    intent.setClass(context, clazz);

                    List<ResolveInfo> acts = context.getPackageManager().queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if(acts.size() <= 0) intent = null;

                }
            } catch (Exception ex) {
                intent = null;
            }
        }

        return intent;
    }

    /**
     * Opens GoogleActivity with the achievements action once connected; a non-zero result opens
     * nothing and is not reported.
     */
    public static void showAchievements(final Context context) {
        final Intent intent = resolveActivityIntent(context);

        if(intent == null){
            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleSdk not available");
            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");
        }else{
            connectClient(context, intent, new Callback(){
                public final void onComplete(int returnCode, String msg) {
                    if(returnCode==0){
                        intent.putExtra("action", "showAchievements");
                        context.startActivity(intent);
                    }
                }});
        }
    }

    /**
     * Same as showAchievements, but also passes leaderboardId, which GoogleActivity reads when it
     * opens the leaderboard screen.
     */
    public static void showLeaderboards(final Context context, final String leaderboardId) {
        final Intent intent = resolveActivityIntent(context);

        if(intent == null){
            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleSdk not available");
            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");
        }else{
            connectClient(context, intent, new Callback(){
                public final void onComplete(int returnCode, String msg) {
                    if(returnCode==0){
                        intent.putExtra("action", "showLeaderboards");
                        intent.putExtra("leaderboardId", leaderboardId);
                        context.startActivity(intent);
                    }
                }});
        }
    }

    /**
     * Code 0 is reported once submitScore returns, without waiting for the server. An exception
     * logs out and reports 2, and connection codes pass through unchanged.
     */
    public static void submitScore(final Context context, final String leaderboardId, final int score, final Callback callback) {
        final Intent intent = resolveActivityIntent(context);

        if(intent == null){
            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleSdk not available");
            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");
        }else{
            connectClient(context, intent, new Callback(){
                public final void onComplete(int returnCode, String msg) {
                    if(returnCode==0){
                        try{
                            Games
                                    .Leaderboards
                                    .submitScore(apiClient, leaderboardId, score);
                            callback.onComplete(0, "Leaderboards.submitScore success:" + leaderboardId);
                        }catch(Exception ex){
                            Log.e("beldelin.GoogleSdk", "doSubmitScore:"+leaderboardId, ex);
                            logout(context);
                            callback.onComplete(2, "Leaderboards.submitScore error:" + ex.getMessage());
                        }
                    }else{
                        callback.onComplete(returnCode, msg);
                    }
                }});
        }
    }

    /**
     * Follows the same pattern as submitScore: 0 after unlock returns, 2 with logout on an
     * exception, otherwise the connection code.
     */
    public static void unlockAchievements(final Context context, final String achievementId, final Callback callback) {
        final Intent intent = resolveActivityIntent(context);

        if(intent == null){
            BeldelinUtil.logd("beldelin.GoogleSdk", "GoogleSdk not available");
            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");
        }else{
            connectClient(context, intent, new Callback(){
                public final void onComplete(int returnCode, String msg) {
                    if(returnCode==0){
                        try{
                            Games.Achievements.unlock(apiClient, achievementId);
                            callback.onComplete(0, "Achievements.unlock success:" + achievementId);
                        }catch(Exception ex){
                            Log.e("beldelin.GoogleSdk", "doUnlockAchievements:"+achievementId, ex);
                            logout(context);
                            callback.onComplete(2, "Achievements.unlock error:" + ex.getMessage());
                        }
                    }else{
                        callback.onComplete(returnCode, msg);
                    }
                }});
        }
    }

    /**
     * Codes seen here: 0 success, 1 unavailable or failed connection, 2 a Games call threw, and
     * negative values from GoogleActivity or login.
     */
    public static interface Callback {
        void onComplete(int returnCode, String msg);
    }
}
