/*
 * Runs one Google step behind a transparent screen, chosen by the "action" extra, and reports back
 * through the static state in GoogleSdk. "login" launches Google sign-in. A missing or empty
 * action launches the resolution for the ConnectionResult that GoogleSdk stored in pendingResult.
 * "showAchievements" and "showLeaderboards" open the Games screens with the shared
 * GoogleSdk.apiClient. Each launch uses a request code (9005 sign-in, 9001 resolution, 9002
 * achievements, 9003 leaderboards), and onActivityResult switches on that code to answer
 * GoogleSdk.pendingCallback or adjust the shared client before the activity finishes. GoogleSdk
 * must fill pendingResult and pendingCallback before it starts this activity without an action.
 */
package com.beldelin.platform.android.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class GoogleActivity extends Activity{  
	/**
	 * Set to this in onCreate and passed to GoogleSdk.connectGoogle after a successful sign-in.
	 */
	private Activity context;
	private String action;
   
	/**
	 * Shows or hides the shared progress dialog; onDestroy hides it so it closes together with the
	 * activity.
	 */
	private void setWaitScreen(boolean visible){
    	if(visible) BeldelinToastUtil.showProgressDialog(this, "", "Please wait...");
    	else BeldelinToastUtil.hideProgressDialog();
    }

    /**
     * Handles the request codes started from onCreate. For 9005 the sign-in result goes to
     * pendingCallback: -101 on cancel, 0 with the account email on success, and -102 otherwise.
     * For example, RESULT_OK carrying an unsuccessful GoogleSignInResult gives -102.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        BeldelinUtil.logd("beldelin.GoogleActivity", "onActivityResult:requestCode:"+requestCode+"|resultCode:"+resultCode+"|intent:"+intent);
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==9005){
    		//Google原生登录,返回结果
			if(GoogleSdk.pendingCallback==null) {
				finish();
				return;
			}
    		if(resultCode == Activity.RESULT_CANCELED){
    			GoogleSdk.pendingCallback.onComplete(-101, "Login cancel.");
    		}else if(resultCode==Activity.RESULT_OK && intent!=null){
	    		if (resultCode == RESULT_OK) {
	    			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
	    			if (result != null && result.isSuccess()) {
	    				GoogleSignInAccount acct = result.getSignInAccount();
	    				GoogleSdk.pendingCallback.onComplete(0, acct.getEmail());
		    			// After sign-in the Games client is connected as well, with no callback of
		    			// its own; if that connection fails, GoogleSdk relaunches this activity to
		    			// resolve it.
		    			GoogleSdk.connectGoogle(context, false, null);
	    			} else {
	    				GoogleSdk.pendingCallback.onComplete(-102, "Login error,please try again later.");
	    			}
	    		}
    		}else{
    			GoogleSdk.pendingCallback.onComplete(-102, "Login error,please try again later.");
    		}
		}

        // finish only schedules the close, so the branches below still run in this same call.
        finish();

        // 9001 is the resolution launched from onCreate. On success the shared client connects
        // again, and its onConnected listener answers the callback of the original GoogleSdk call.
        if(requestCode == 9001){
    		if(resultCode == Activity.RESULT_CANCELED){
        		if(GoogleSdk.pendingCallback!=null) GoogleSdk.pendingCallback.onComplete(-101, "Login cancel.");
    		}else if(resultCode != Activity.RESULT_OK){
        		//未登录成功
	    		if(GoogleSdk.pendingCallback!=null) GoogleSdk.pendingCallback.onComplete(-102, "Login error,please try again later.");
    		}else{
        		if (resultCode == RESULT_OK) {
        			// A connect already in progress is left alone rather than started a second
        			// time.
        			if(GoogleSdk.apiClient!=null
        					&& !GoogleSdk.apiClient.isConnecting()){
        			    GoogleSdk.apiClient.connect();
        			}
        		}
    		}
        }
    	// 9002 and 9003 are the Games screens. A reconnect-required result disconnects the shared
    	// client, so the next GoogleSdk call finds it unconnected and builds a new one.
    	if(requestCode == 9002||requestCode==9003){
    		if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED
    				&& GoogleSdk.apiClient != null) {
    			//需要重新连接
    			GoogleSdk.apiClient.disconnect();
    		}
    	}
    }  
    
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);
        context = this;

        // Must be requested before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fully transparent, so only the wait dialog shows over the caller.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog stays up during sign-in and is hidden in the branches that open another
        // screen.
        setWaitScreen(true);

	    action = getIntent().getStringExtra("action");
        if("login".equals(action)){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
						requestEmail().requestScopes(Games.SCOPE_GAMES).build();
            // This client is used only to build the sign-in intent. It is separate from
            // GoogleSdk.apiClient and is not connected here.
            GoogleApiClient mGoogleSignInClient = new GoogleApiClient.Builder(this).
					addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleSignInClient);
            startActivityForResult(signInIntent, 9005);
        }
        else if(action==null || "".equals(action)){
        	// The resolution path needs both the stored failure and the shared client that failed.
        	if(GoogleSdk.pendingResult != null && GoogleSdk.apiClient != null) {
			    try {
			    	BeldelinUtil.logd("beldelin.GoogleActivity", "GoogleApiClient onConnectionFailed startIntentSenderForResult");
			    	setWaitScreen(false);
			        startIntentSenderForResult(
			        		GoogleSdk.pendingResult.getResolution().getIntentSender(),
			        		9001, null, 0, 0, 0);
			    } catch (IntentSender.SendIntentException e) {
			        // The resolution could not be started, so the shared client simply retries its
			        // connection.
			        Log.e("beldelin.GoogleActivity", "GoogleApiClient onConnectionFailed", e);
			        GoogleSdk.apiClient.connect();
			        finish();
			    }
			    // Cleared whether or not the launch worked, so a later launch cannot replay the
			    // same failure.
			    GoogleSdk.pendingResult = null;
	    	}else if(GoogleSdk.pendingCallback!=null){
	    		finish();
	    		GoogleSdk.pendingCallback.onComplete(-100, "Error.");
	    	}
        }else{
	   		setWaitScreen(false);
        	BeldelinUtil.logd("beldelin.GoogleActivity", "doConnected:"+action);
        	if("showAchievements".equals(action)){
	        	startActivityForResult(Games.Achievements.getAchievementsIntent(GoogleSdk.apiClient), 9002);
        	}else if("showLeaderboards".equals(action)){
                // Put on the intent by GoogleSdk.showLeaderboards.
                String leaderboardId = getIntent().getStringExtra("leaderboardId");
                startActivityForResult(Games
                        .Leaderboards
                        .getLeaderboardIntent(GoogleSdk.apiClient, leaderboardId), 9003);
            }

        }

    }
    
    /**
     * Hides the dialog before the activity goes away.
     */
    protected void onDestroy() {  
    	setWaitScreen(false);
        super.onDestroy(); 
    }
}
