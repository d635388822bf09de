/*
 * Runs one Facebook action inside a transparent, title-less activity that shows only a progress
 * spinner, then reports the outcome to a listener taken from the launching intent. onCreate
 * restores or creates the active Facebook session, and doAction either performs the action named
 * by the "act" extra or opens the session first. The session status callback calls doAction again
 * once the session is usable, so doAction can run more than once per activity. Login posts the
 * token to a server URL, feed and request show web dialogs, and the friend actions run FQL
 * queries. onDestroy delivers any result not already reported by a callback.
 */
package com.beldelin.platform.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.widget.WebDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class FBActivity extends Activity {

    /**
     * Receives the outcome of the feed and request dialogs in onDestroy; onCreate sets at most one
     * of this and requestListener.
     */
    private Beldelin.DialogListener dialogListener;
    /**
     * Receives the login server response and the FQL query results; any of them may be null if the
     * intent carried no matching callback.
     */
    Beldelin.RequestListener requestListener;
    /**
     * The feed or request dialog currently showing, kept so closeDialog can dismiss it before a
     * new one is built and when the activity is destroyed.
     */
    private WebDialog dialog;
    /**
     * One shared handler instance, so the same object is added in onStart, removed in onStop and
     * passed to each open request.
     */
    private Session.StatusCallback statusCallback = new SessionStatusHandler();
    /**
     * Stays -1 unless a success path sets it to 0; onDestroy reads it to decide between the
     * failure report and the dialog result.
     */
    int resultCode = -1;
    /**
     * Default message reported to dialogListener when neither dialog set a success message.
     */
    String resultMessage = "Fail";
    /**
     * Reset to 0 at the start of each dialog completion and set to 1 only when an error closed an
     * open session; at 1 the completion handler skips finish().
     */
    int errorCount = 0;

    /**
     * Hands the login activity result to the active session so the SDK can finish the open it
     * started; assumes an active session exists, which onCreate sets.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Session activeSession = Session.getActiveSession();
        activeSession.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(this));

        // The intent carries only a numeric id (0 when missing); the listener object itself comes
        // back from BeldelinActivityUtil.removeCallback for that id.
        Object callbackObject = BeldelinActivityUtil.removeCallback(getIntent()
                .getLongExtra("callback", 0));
        if (null != callbackObject) {
            // Checks the dialog listener type first, so an object implementing both interfaces is
            // stored only as dialogListener.
            if (Beldelin.DialogListener.class.isInstance(callbackObject)) {
                dialogListener = (Beldelin.DialogListener) callbackObject;
            } else if (Beldelin.RequestListener.class.isInstance(callbackObject)) {
                requestListener = (Beldelin.RequestListener) callbackObject;
            }
        }

        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        // Existing active sessions are reused as they are; the block below runs only when none
        // exists yet.
        Session session = Session.getActiveSession();
        if (session == null) {
            // After the activity is recreated, the session saved by onSaveInstanceState is
            // restored with the status callback attached.
            if (savedInstanceState != null) {
                session = Session.restoreSession(this, null, statusCallback,
                        savedInstanceState);
            }

            if (session == null) {
                session = new Session(this);
            }

            Session.setActiveSession(session);

            // A session that found a cached token opens silently here, and the status callback
            // later runs doAction again once it is open.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                Session.OpenRequest openRequest = new Session.OpenRequest(this);
                openRequest.setCallback(statusCallback);
                session.openForRead(openRequest);
            }
        }

        // Runs right away; if the session is not yet open, doAction starts the open and the
        // callback completes the action later.
        doAction();

    }

    /**
     * Guards the login branch because doAction can run again from the status callback while the
     * first login post is already under way.
     */
    private boolean loginInProgress = false;

    /**
     * Dispatches on the "act" extra when the session is open; otherwise it starts a session open
     * requesting "user_friends", and the status callback returns here once the state changes.
     */
    private void doAction() {

        Session session = Session.getActiveSession();
        if (session.isOpened()) {
            String act = getIntent().getStringExtra("act");

            if ("login".equals(act)) {

                if (!loginInProgress) {
                    loginInProgress = true;

                    // Concatenation with "" turns the token into a String before the empty check.
                    String token = session.getAccessToken() + "";
                    if (token == null || "".equals(token)) {
                        loginInProgress = false;
                        finish();
                        return;
                    }
                    // Both the server URL and the Facebook app id come from intent extras set by
                    // the launcher.
                    String sUrl = getIntent().getStringExtra("facebookLoginUrl");
                    String sAppId = getIntent().getStringExtra("fbappid");

                    Bundle params = new Bundle();
                    params.putString("pid", Beldelin.getProductId());
                    params.putString("fb_app_id", sAppId);
                    params.putString("access_token", token);

                    // Keeps the token in the private "FacebookSdk" preferences under "fbtoken"
                    // before it is posted.
                    SharedPreferences prefs = getSharedPreferences(
                            "FacebookSdk", Context.MODE_PRIVATE);
                    prefs.edit().putString("fbtoken", token).commit();
                    // Set before finish() so onDestroy does not clear the session or report a
                    // login failure; the server reply reaches requestListener through
                    // asyncRequest.
                    resultCode = 0;
                    Beldelin.asyncRequest(sUrl, params, "POST", requestListener);
                    finish();
                }

            } else if ("feed".equals(act)) {
                // Dismisses any earlier dialog so only one web dialog is held in the dialog field.
                closeDialog();
                // All intent extras, including the ones this activity reads itself, are passed as
                // feed dialog parameters.
                Bundle params = getIntent().getExtras();

                WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(
                        FBActivity.this, Session.getActiveSession(), params);

                builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        errorCount = 0;
                        if (error == null) {
                            // A completed dialog without "post_id" is treated as a cancel, so
                            // resultCode stays -1.
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                resultCode = 0;
                                // Example: post id "123_456" gives "Publish
                                // success.postId:123_456", which onDestroy hands to dialogListener
                                // with resultCode 0.
                                resultMessage = "Publish success.postId:"
                                        + postId;
                                Toast.makeText(FBActivity.this,
                                        "Publish success", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(FBActivity.this
                                                .getApplicationContext(),
                                        "Publish cancelled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            Toast.makeText(
                                    FBActivity.this.getApplicationContext(),
                                    "Publish cancelled", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // For any other error the open session is closed and its token
                            // cleared, and errorCount becomes 1.
                            Session session = Session.getActiveSession();
                            if (session != null && !session.isClosed()) {
                                session.closeAndClearTokenInformation();
                                errorCount++;
                            }
                            Toast.makeText(
                                    FBActivity.this.getApplicationContext(),
                                    "Error posting story", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // When errorCount is 1 the activity is left open here instead of
                        // finishing.
                        if (errorCount != 1) {
                            finish();
                        }
                    }

                });

                dialog = builder.build();
                dialog.show();
            } else if ("request".equals(act)) {

                closeDialog();
                // As with the feed, every intent extra becomes a request dialog parameter.
                Bundle params = getIntent().getExtras();
                WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(
                        FBActivity.this, Session.getActiveSession(), params);
                builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    public void onComplete(Bundle values, FacebookException error) {
                        errorCount = 0;
                        if (error != null) {
                            // An error whose text contains "4201" is handled the same way as a
                            // cancel: a toast only, no session change.
                            if (error instanceof FacebookOperationCanceledException
                                    || error.toString().contains("4201")) {
                                Toast.makeText(FBActivity.this.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
                            } else {
                                // Other errors clear the session token and set errorCount to 1,
                                // like the feed branch.
                                Session session = Session.getActiveSession();
                                if (session != null && !session.isClosed()) {
                                    session.closeAndClearTokenInformation();
                                    errorCount++;
                                }
                                Toast.makeText(FBActivity.this.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null values bundle with no error shows nothing and leaves the
                            // result at its defaults.
                            if (values != null) {
                                final String requestId = values.getString("request");
                                if (requestId != null) {
                                    // Example: request id "987" gives resultMessage "Request
                                    // sent.requestId:987" and resultCode 0.
                                    resultCode = 0;
                                    resultMessage = "Request sent.requestId:"
                                            + requestId;
                                    Toast.makeText(
                                            FBActivity.this.getApplicationContext(),
                                            "Request sent" + requestId, Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(FBActivity.this.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Same rule as the feed dialog: only the error case that closed a session
                        // keeps the activity open.
                        if (errorCount != 1) {
                            finish();
                        }
                    }

                });

                dialog = builder.build();
                dialog.show();
            } else if ("getAppFriends".equals(act)) {
                // When the session is missing or closed, nothing is queried and no listener is
                // called from this branch.
                Session session_get = Session.getActiveSession();
                if (session_get != null && !session_get.isClosed()) {
                    Bundle params = getIntent().getExtras();
                    String query;
                    // A missing or false "isAppUser" selects friends with is_app_user = 0, so this
                    // query never returns app users and non-app users together.
                    if (params.containsKey("isAppUser")
                            && params.getBoolean("isAppUser")) {
                        query = "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) AND is_app_user = "
                                + "1";
                    } else {
                        query = "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) AND is_app_user = "
                                + "0";
                    }
                    // Paging is added only when both keys exist, limit is above 0 and offset is at
                    // least 0; example: offset 20 and limit 10 append " limit 20, 10".
                    if (params.containsKey("limit")
                            && params.containsKey("offset")
                            && params.getInt("limit") > 0
                            && params.getInt("offset") >= 0) {
                        query = query + " limit " + params.getInt("offset")
                                + ", " + params.getInt("limit");
                    }
                    // The query goes out as parameter "q" together with every other intent extra,
                    // since the same bundle is used for the request.
                    params.putString("q", query);
                    Request request = new Request(session_get, "/fql", params,
                            HttpMethod.GET, new Request.Callback() {
                        public void onCompleted(Response response) {

                            // A response that arrives after the activity is already finishing is
                            // dropped and never reaches the listener.
                            if (!isFinishing()) {
                                // Finishing before the listener calls means onDestroy runs on a
                                // non-login act and reports nothing further for this action.
                                finish();

                                if (requestListener != null) {
                                    if (response == null) {
                                        requestListener
                                                .onIOException(new IOException(
                                                        "Request error,response is null"));
                                    } else {
                                        // Each failure kind goes to its own listener method: a
                                        // Graph error goes to onMalformedURLException with the
                                        // error text, and missing response data goes to
                                        // onFileNotFoundException.
                                        if (response.getError() != null) {

                                            requestListener
                                                    .onMalformedURLException(new MalformedURLException(
                                                            ""
                                                                    + response
                                                                    .getError()));
                                        } else if (response
                                                .getGraphObject() == null
                                                || response.getGraphObject()
                                                .getInnerJSONObject() == null) {
                                            requestListener
                                                    .onFileNotFoundException(new FileNotFoundException(
                                                            "response data is null"));
                                        } else {
                                            // On success the listener gets the raw JSON of the
                                            // inner graph object as a string.
                                            requestListener.onComplete(response
                                                    .getGraphObject()
                                                    .getInnerJSONObject()
                                                    .toString());
                                        }
                                    }
                                }
                            }
                        }
                    });
                    request.executeAsync();
                }
            } else if ("getFriends".equals(act)) {
                Session session_get = Session.getActiveSession();
                if (session_get != null && !session_get.isClosed()) {
                    Bundle params = getIntent().getExtras();
                    String query;
                    // Same as getAppFriends but without the is_app_user filter, so all friends are
                    // returned.
                    query = "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
                    // Same paging rule as getAppFriends: both keys present, limit above 0, offset
                    // 0 or more.
                    if (params.containsKey("limit")
                            && params.containsKey("offset")
                            && params.getInt("limit") > 0
                            && params.getInt("offset") >= 0) {
                        query = query + " limit " + params.getInt("offset")
                                + ", " + params.getInt("limit");
                    }
                    params.putString("q", query);
                    Request request = new Request(session_get, "/fql", params,
                            HttpMethod.GET, new Request.Callback() {
                        public void onCompleted(Response response) {

                            // Reports through the same four listener paths as getAppFriends, and
                            // only while the activity is not yet finishing.
                            if (!isFinishing()) {
                                finish();
                                if (requestListener != null) {
                                    if (response == null) {
                                        requestListener
                                                .onIOException(new IOException(
                                                        "Request error,response is null"));
                                    } else {
                                        if (response.getError() != null) {

                                            requestListener
                                                    .onMalformedURLException(new MalformedURLException(
                                                            ""
                                                                    + response
                                                                    .getError()));
                                        } else if (response
                                                .getGraphObject() == null
                                                || response.getGraphObject()
                                                .getInnerJSONObject() == null) {
                                            requestListener
                                                    .onFileNotFoundException(new FileNotFoundException(
                                                            "response data is null"));
                                        } else {
                                            requestListener.onComplete(response
                                                    .getGraphObject()
                                                    .getInnerJSONObject()
                                                    .toString());
                                        }
                                    }
                                }
                            }
                        }
                    });
                    request.executeAsync();
                }
            } else if ("getFriendsByNamePrefix".equals(act)) {
                Session session_get = Session.getActiveSession();
                if (session_get != null && !session_get.isClosed()) {
                    Bundle params = getIntent().getExtras();
                    String query = "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
                    // An empty prefix adds no name filter, so the query returns all friends.
                    if (params.containsKey("namePrefix")
                            && params.getString("namePrefix").equals("") == false) {

                        // strpos(...) = 0 keeps friends whose lowercased name starts with the
                        // prefix; example: prefix "an" appends  and strpos(lower(name),"an") = 0.
                        query = query
                                + " and strpos(lower(name),\""
                                + escapeFqlString(params.getString("namePrefix"))
                                + "\") = 0";
                    }
                    // Paging is added after the name filter, with the same rule and format as the
                    // other friend queries.
                    if (params.containsKey("limit")
                            && params.containsKey("offset")
                            && params.getInt("limit") > 0
                            && params.getInt("offset") >= 0) {
                        query = query + " limit " + params.getInt("offset")
                                + ", " + params.getInt("limit");
                    }
                    params.putString("q", query);
                    Request request = new Request(session_get, "/fql", params,
                            HttpMethod.GET, new Request.Callback() {
                        public void onCompleted(Response response) {

                            // Result routing matches the other FQL actions: null response, Graph
                            // error, missing data or JSON string.
                            if (!isFinishing()) {
                                finish();
                                if (requestListener != null) {
                                    if (response == null) {
                                        requestListener
                                                .onIOException(new IOException(
                                                        "Request error,response is null"));
                                    } else {
                                        if (response.getError() != null) {

                                            requestListener
                                                    .onMalformedURLException(new MalformedURLException(
                                                            ""
                                                                    + response
                                                                    .getError()));
                                        } else if (response
                                                .getGraphObject() == null
                                                || response.getGraphObject()
                                                .getInnerJSONObject() == null) {
                                            requestListener
                                                    .onFileNotFoundException(new FileNotFoundException(
                                                            "response data is null"));
                                        } else {
                                            requestListener.onComplete(response
                                                    .getGraphObject()
                                                    .getInnerJSONObject()
                                                    .toString());
                                        }
                                    }
                                }
                            }
                        }
                    });
                    request.executeAsync();
                }
            } else if ("share".equals(act)) {

            }
        } else {
            // Reached when the session is not open; the status callback re-enters doAction once
            // the open succeeds.
            session = Session.getActiveSession();
            // A session that is neither open nor closed (for example still just created) is opened
            // in place with the "user_friends" permission.
            if (!session.isOpened() && !session.isClosed()) {
                Session.OpenRequest openRequest = new Session.OpenRequest(this);
                openRequest
                        .setPermissions(new String[]{"user_friends"})
                        .setCallback(statusCallback);
                session.openForRead(openRequest);
            } else {
                // A closed session cannot be reopened, so openActiveSession creates a new active
                // session with UI login allowed (true) and the same permission.
                List<String> permissions = new ArrayList<String>();
                permissions.add("user_friends");
                Session.openActiveSession(this, true, permissions,
                        statusCallback);
            }
        }

    }

    /**
     * Drives the activity from session state changes: failures and closes finish it, OPENING
     * waits, and every other state runs doAction again.
     */
    private final class SessionStatusHandler implements
            Session.StatusCallback {
        /**
         * Holds the outer activity so the handler can show toasts, finish it and call its private
         * doAction.
         */
        private FBActivity activity = FBActivity.this;

        public void call(Session session, SessionState state, Exception exception) {
            BeldelinUtil.logd(FBActivity.class.getName(), "SessionStatusCallback:" + state);
            // A failed login also clears any stored token before finishing, so onDestroy then
            // reports the login failure because resultCode is still -1.
            if (SessionState.CLOSED_LOGIN_FAILED.equals(state)) {
                BeldelinToastUtil.showMessage(activity, "Login failed");
                if (session != null) {
                    session.closeAndClearTokenInformation();
                }
                activity.finish();
            } else if (SessionState.CLOSED.equals(state)) {
                activity.finish();
            } else if (SessionState.OPENING.equals(state)) {

            } else {
                // Covers the opened and created states, among others; loginInProgress stops a
                // second login post when this fires more than once.
                activity.doAction();
            }
        }
    }

    /**
     * Registers the handler only while the activity is started; onStop removes it again.
     */
    public void onStart() {
        super.onStart();
        Session activeSession = Session.getActiveSession();
        activeSession.addCallback(statusCallback);
    }

    public void onStop() {
        super.onStop();
        Session activeSession = Session.getActiveSession();
        activeSession.removeCallback(statusCallback);
    }

    /**
     * Stores the session so onCreate can rebuild it with restoreSession after the activity is
     * recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session.saveSession(Session.getActiveSession(), outState);
    }

    /**
     * Delivers the final result once, based on the "act" extra, before the dialog is dismissed.
     */
    public void onDestroy() {
        String act = getIntent().getStringExtra("act");
        // A login that never reached the post (resultCode still -1) clears the session and reports
        // a fixed JSON failure with retcode -1 to requestListener.
        if ("login".equals(act) && resultCode != 0) {
            Session session = Session.getActiveSession();
            if (session != null) {
                session.closeAndClearTokenInformation();
            }
            if (requestListener != null) {
                requestListener
                        .onComplete("{\"retcode\":-1,\"retmsg\":\"Facebook Login fail\"}");
            }
        } else if (("feed".equals(act) || "request".equals(act)) && dialogListener != null) {
            dialogListener.onComplete(resultCode, resultMessage);
        }
        closeDialog();
        super.onDestroy();
    }

    /**
     * Escapes backslashes before quotes so the backslashes added for quotes are not doubled;
     * example: a"b\c becomes a\"b\\c, which fits inside the double-quoted FQL string.
     */
    private static String escapeFqlString(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Any exception from dismiss is ignored so teardown continues, and the field is cleared only
     * after a dismiss that did not throw.
     */
    private void closeDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static, so callers can sign out without this activity; closes the active session and clears
     * its stored token only when it is not already closed.
     */
    public static void logout() {
        Session session = Session.getActiveSession();
        if (session != null) {
            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
            }
        }
    }

}
