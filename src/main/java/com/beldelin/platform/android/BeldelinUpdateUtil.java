/*
 * Checks a remote version endpoint for a newer build of the running app and walks the user through
 * updating. checkUpdate stores the activity, app id and listener in static fields, then
 * fetchUpdateInfo shows a progress dialog and queries the server on a background thread. When a
 * newer version exists, a non-cancelable dialog on the UI thread lets the user cancel, download
 * the package in-app, or open the update URL in a browser. Each outcome reaches the listener as a
 * status code posted to the UI thread. Because the state is static, a later checkUpdate call
 * replaces the activity and listener that a request still in flight will use.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.beldelin.platform.widget.BeldelinDialog;

import org.json.JSONObject;

public class BeldelinUpdateUtil {

    static String TAG = BeldelinUpdateUtil.class.getCanonicalName();
    /**
     * Static state read by every callback below; checkUpdate must set it before fetchUpdateInfo
     * runs, or mActivity and language are still null when the thread and dialogs use them.
     */
    static BeldelinLang language;
    static Activity mActivity;
    static UpdateListener updateListener;
    private static String mAppId;

    /**
     * Every onComplete call in this class is posted through runOnUiThread, so implementations run
     * on the UI thread; code 0 with an empty message means either no newer version or the update
     * URL was opened.
     */
    public interface UpdateListener {
        /**
         * @param statusCode -1.网络错误, -3.强制更新被取消, -4.强制更新下载失败, 0.无新版本或已打开更新地址, 1.取消非强制更新, 2.请求失败或下载失败
         */
        void onComplete(int statusCode, String msg);
    }

    /**
     * Entry point: records the caller's context, then starts the first fetch; the values stay in
     * place so the retry button can fetch again without them being passed.
     */
    public static void checkUpdate(Activity activity, String appId, UpdateListener listener) {
        BeldelinUpdateUtil.mActivity = activity;
        BeldelinUpdateUtil.updateListener = listener;
        BeldelinUpdateUtil.mAppId = appId;
        language = BeldelinLang.getInstance();

        fetchUpdateInfo();
    }

    /**
     * Package-private so the retry dialog can call it again; each call shows a new progress dialog
     * and starts a new thread.
     */
    static void fetchUpdateInfo() {
        BeldelinToastUtil.showProgressDialog(mActivity, "", language.checkingVersion());
        new Thread() {
            @Override
            public final void run() {
                try {
                    // The app id is appended as the only query parameter to the configured version
                    // URL; the response body is parsed as JSON.
                    String message = BeldelinUtil.openUrl(BeldelinConf.getConf().getVersionUrl().buildUrl() + "?appid=" + mAppId, "GET", null, "");
                    JSONObject json = BeldelinUtil.parseJson(message);
                    // A missing retcode or retmsg throws JSONException, which lands in the catch
                    // block and is shown to the user as a network error.
                    final int retcode = json.getInt("retcode");
                    final String retmsg = json.getString("retmsg");
                    // Hidden before branching so it is gone whether a dialog, a callback or
                    // nothing visible follows.
                    BeldelinToastUtil.hideProgressDialog();
                    switch (retcode) {
                        // All five data fields are required; any missing one throws and is handled
                        // like a network failure rather than as "no update".
                        case 0:
                            JSONObject data = json.getJSONObject("data");
                            final String lastVersion = data.getString("last_version");
                            final boolean isForceUpdate = data.getBoolean("force_update");
                            final int updateType = data.getInt("update_type");
                            final String updateUrl = data.getString("update_url");
                            final String updateNotice = data.getString("update_notice");
                            // Only a strictly greater server version shows the dialog; an equal or
                            // older one falls through to a status 0 callback.
                            if (isNewerVersion(lastVersion)) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BeldelinDialog gameDialog = new BeldelinDialog(mActivity);
                                        gameDialog.setTitle(language.versionUpdateNote());
                                        gameDialog.setMessage(updateNotice);
                                        // Not cancelable, so the user must press a button and a
                                        // status is always reported instead of the dialog being
                                        // dismissed silently.
                                        gameDialog.setCancelable(false);
                                        gameDialog.setNegativeButton(isForceUpdate ? language.exit() : language.cancel(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // A forced update that is refused closes the
                                                // activity and reports -3; an optional one leaves
                                                // the activity open and reports 1.
                                                if (isForceUpdate) {
                                                    mActivity.finish();
                                                    final String msg = language.updateCancel();
                                                    if (mActivity != null && updateListener != null) {
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                updateListener.onComplete(-3, msg);
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    final String msg = language.updateCancel();
                                                    if (mActivity != null && updateListener != null) {
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                updateListener.onComplete(1, msg);
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                        gameDialog.setPositiveButton(language.update(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // update_type 1 downloads the package in-app; any
                                                // other value opens update_url in a browser.
                                                if (updateType == 1) {
                                                    // 下载安装包，下载失败(-101)时改为在浏览器中打开更新地址
                                                    Beldelin.downloadApk(mActivity, updateUrl, lastVersion, false, new Beldelin.DownloadListener() {
                                                        @Override
                                                        public void onChangeStat(int stat, String info) {
                                                            BeldelinUtil.logd(TAG, "downloadApk onChangeStat:" + stat + "|" + info);
                                                            // Stat -101 first falls back to the browser, then
                                                            // still counts as a failure below; for example, with
                                                            // force_update true the browser opens, the activity
                                                            // finishes, and -4 is reported.
                                                            if (stat == -101) {
                                                                openInBrowser(updateUrl);
                                                            }
                                                            // Any negative stat is treated as a failure; zero
                                                            // and positive stats are only logged.
                                                            if (stat < 0) {
                                                                if (isForceUpdate) {
                                                                    mActivity.finish();
                                                                    final String msg = language.updateError();
                                                                    if (mActivity != null && updateListener != null) {
                                                                        mActivity.runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                updateListener.onComplete(-4, msg);
                                                                            }
                                                                        });
                                                                    }
                                                                } else {
                                                                    final String msg = language.updateError();
                                                                    if (mActivity != null && updateListener != null) {
                                                                        mActivity.runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                updateListener.onComplete(2, msg);
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // The browser path always reports 0, and a forced
                                                    // update also finishes the activity after handing
                                                    // the URL to the browser.
                                                    openInBrowser(updateUrl);
                                                    if (isForceUpdate) {
                                                        mActivity.finish();
                                                    }
                                                    if (mActivity != null && updateListener != null) {
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                updateListener.onComplete(0, "");
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                        gameDialog.show();
                                    }
                                });
                            } else {
                                // No newer version, or an empty last_version, ends quietly with
                                // status 0 and no dialog.
                                if (mActivity != null && updateListener != null) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateListener.onComplete(0, "");
                                        }
                                    });
                                }
                            }

                            break;

                        // Any non-zero retcode is reported as status 2 carrying the server's own
                        // retmsg, with no dialog shown.
                        default:
                            if (mActivity != null && updateListener != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateListener.onComplete(2, retmsg);
                                    }
                                });
                            }
                            break;
                    }
                } catch (Exception e) {
                    BeldelinToastUtil.hideProgressDialog();
                    BeldelinUtil.logd(TAG, ":onException:" + e.getMessage());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BeldelinDialog gameDialog = new BeldelinDialog(mActivity);

                            gameDialog.setTitle(language.networkError());
                            gameDialog.setMessage(language.versionInfoFailed());
                            gameDialog.setCancelable(false);

                            // Cancel finishes the activity even when the update would not have
                            // been forced, then reports -1.
                            gameDialog.setNegativeButton(language.cancel(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mActivity.finish();
                                    final String msg = language.networkError();
                                    if (mActivity != null && updateListener != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateListener.onComplete(-1, msg);
                                            }
                                        });
                                    }
                                }
                            });
                            // Retry reuses the stored activity, app id and listener; no callback
                            // fires until the new attempt completes.
                            gameDialog.setPositiveButton(language.retry(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    fetchUpdateInfo();
                                }
                            });
                            gameDialog.show();

                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Compares dot-separated numeric segments left to right, treating missing segments as 0, and
     * returns true only if the server version is strictly greater. For example, current 1.2
     * against 1.2.1 compares 1=1, 2=2, then 0<1 and returns true; current 1.10 against 1.9 stops
     * at 10>9 and returns false; equal versions finish the loop and return false.
     */
    private static boolean isNewerVersion(String version) {
        String currentVersion = BeldelinUtil.getApplicationVersion(mActivity);
        if (version == null || "".equals(version)) {
            return false;
        }

        String[] currentVersionString = currentVersion.split("\\.");
        String[] lastVersionString = version.split("\\.");

        // Loops over the longer of the two arrays so that trailing segments are still compared
        // against zero padding.
        int length = currentVersionString.length > lastVersionString.length ? currentVersionString.length : lastVersionString.length;
        try {
            for (int i = 0; i < length; i++) {
                // Parsing happens one segment at a time, so a decision reached before a
                // non-numeric segment still stands; for example, 2.x against current 1.0 returns
                // true at the first segment.
                int current = i >= currentVersionString.length ? 0 : Integer.parseInt(currentVersionString[i]);
                int last = i >= lastVersionString.length ? 0 : Integer.parseInt(lastVersionString[i]);
                if (last > current) {
                    return true;
                } else if (last < current) {
                    return false;
                }
            }
        } catch (Exception e) {
            // 版本号无法解析时视为没有新版本
        }
        return false;
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it, started from the stored
     * activity; the callers here run it from dialog click handlers or the download listener.
     */
    static void openInBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }
}
