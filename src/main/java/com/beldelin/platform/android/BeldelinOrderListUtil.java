/*
 * Keeps a disk-backed queue of payment orders and posts them to the payment server. Each order
 * submitted through platFormPurchase is first written as a URL-encoded file in the cache
 * directory. The file is deleted once the server returns retcode 0, so an order whose request
 * fails stays on disk. After every reported result, doUnFinishedPurchase restarts a timer whose
 * task re-reads each remaining file and resubmits it with growing delays. The single instance
 * holds the directory and the timer, while the retry counter is static and guarded by the instance
 * lock.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BeldelinOrderListUtil {
    /**
     * Created by the first getInstance call that succeeds; later calls return it whatever
     * directory they pass.
     */
    private static BeldelinOrderListUtil instance;
    private File cacheDir;

    private Timer timer = new Timer();
    /**
     * Delays in milliseconds between retry scans, 14 entries, from 5 seconds up to 30 minutes.
     */
    private static final int[] retryDelays = new int[]{5000, 5000, 10000, 10000, 10000, 20000, 20000, 40000, 60000,
            120000, 300000, 600000, 1200000, 1800000};
    /**
     * Index of the next delay to use. It is reset to 0 when the queue is empty or the list is used
     * up, which ends the chain of scans.
     */
    private static int nextDelay = 0;

    /**
     * Timer task that resubmits each saved order and then schedules itself again while orders
     * remain.
     */
    private final class UnfinishedPurchaseTask extends TimerTask {
        @Override
        public final void run() {
            File[] fs = cacheDir.listFiles();
            if (fs != null) {
                for (File file : fs) {
                    // Saved params still contain their "time", so the resubmission reuses this
                    // file instead of writing a new one. No listener is passed, so results reach
                    // only the log and the global purchase listener.
                    Bundle params = BeldelinUtil.decodeUrl(BeldelinUtil.readFile(file));
                    submitOrder(params, file, null);
                }
            }

            synchronized (BeldelinOrderListUtil.this) {
                // fs was listed before the submissions, which run on their own threads, so a pass
                // that empties the queue still schedules one more scan. Example:
                // doUnFinishedPurchase schedules 5 s with nextDelay 0; this block then uses index
                // 0 again and moves to 1. The scans therefore come 5, 5, 5, 10, 10, 10, 20 ...
                // seconds apart until index 14 resets the counter.
                if (nextDelay < retryDelays.length && fs != null && fs.length > 0) {
                    if (timer != null) {
                        timer.schedule(new UnfinishedPurchaseTask(), retryDelays[nextDelay++]);
                    }
                } else {
                    nextDelay = 0;
                }
            }
            BeldelinUtil.logd(BeldelinOrderListUtil.class.getSimpleName(), "doUnFinishedPurchase:" + nextDelay + ":s:"
                    + (fs != null ? fs.length : 0));
        }
    }

    private BeldelinOrderListUtil(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * create BeldelinOrderlist use context
     */
    public static synchronized BeldelinOrderListUtil getInstance(Context context) {
        if (instance == null) {
            // Only the first call picks the directory; mkdirs leaves an existing directory as it
            // is.
            File f = new File(context.getFilesDir() + "/beldelin_order_list/");
            f.mkdirs();
            instance = new BeldelinOrderListUtil(f);
        }

        return instance;
    }

    /**
     * create BeldelinOrderlist use file
     */
    public static synchronized BeldelinOrderListUtil getInstance(File cacheDir) {
        // With no instance yet and a null directory this returns null.
        if (instance == null && cacheDir != null) {
            cacheDir.mkdirs();
            instance = new BeldelinOrderListUtil(cacheDir);
        }

        return instance;
    }

    /**
     * Fills missing identity fields from the current session. For a new order (no "time" key) it
     * stamps the current time and writes the encoded params to a file named by the MD5 of that
     * content, then returns that file. For an order already on disk it deletes the file once its
     * time is more than 7 days old; an unparsable time leaves 0 and also deletes it. In that case
     * it returns the passed file, and null when a time is present but no file was given.
     */
    public static synchronized File saveDate(File cacheDir, File file, Bundle params) {

        if (!params.containsKey("user_id")) {
            params.putString("user_id", Beldelin.getUserId());
        }

        if (!params.containsKey("user_name")) {
            params.putString("user_name", Beldelin.getUname());
        }

        if (!params.containsKey("rid")) {
            params.putString("rid", Beldelin.getServerId());
        }
        BeldelinUtil.logd(BeldelinOrderListUtil.class.getSimpleName(), ":saveDate:" + params);

        if (!params.containsKey("time")) {
            params.putString("time", System.currentTimeMillis() + "");
            String content = BeldelinUtil.encodeUrl(params);
            // The name comes from the full content, time included, so the same order params saved
            // at another millisecond get another file.
            file = BeldelinUtil.writeFile(cacheDir + "/" + BeldelinUtil.md5(content), content);
            BeldelinUtil.logd(BeldelinOrderListUtil.class.getSimpleName(), "writeFile:" + file);
        } else if (file != null && file.exists()) {
            long actionTime = 0;
            try {
                actionTime = Long.parseLong(params.getString("time"));
            } catch (Exception e) {
            }
            // saved orders are kept for 7 days
            if (System.currentTimeMillis() - actionTime > 7 * 24 * 60 * 60 * 1000) {
                file.delete();
            }
        }

        // These four values are added after the file was written, so they are not stored and are
        // filled again from the config on each resubmission.
        params.putString("ac_id", BeldelinConf.getParam("acid"));
        params.putString("pid", BeldelinConf.getParam("pid"));
        params.putString("package", BeldelinConf.getParam("package"));
        params.putString("pay_platform", BeldelinConf.getParam("domain"));
        return file;
    }

    /**
     * get order list ID
     */
    public String getOrderListId(String user_id, String rid) {
        StringBuilder ids = new StringBuilder();
        File[] fs = cacheDir.listFiles();
        if (fs != null) {
            for (File file : fs) {
                Bundle params = BeldelinUtil.decodeUrl(BeldelinUtil.readFile(file));
                if ((TextUtils.isEmpty(user_id) || user_id.equals(params.get("user_id")))
                        && (TextUtils.isEmpty(rid) || rid.equals(params.get("rid")))) {
                    ids.append(params.get("oid")).append(",");
                }
            }
        }

        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        return ids.toString();
    }

    /**
     * Cancelling discards any pending scan and makes that Timer unusable, so a new one is created.
     * The counter restarts and the first scan runs after 5 seconds. Holding the same lock as the
     * task's rescheduling block keeps the two from racing over timer and nextDelay.
     */
    public void doUnFinishedPurchase() {
        synchronized (this) {
            timer.cancel();
            timer = new Timer();
            timer.schedule(new UnfinishedPurchaseTask(), retryDelays[nextDelay = 0]);
        }
    }

    /**
     * Submits a new order and wraps the caller's listener, so every reported result, success or
     * failure, first restarts the retry scan. When submitOrder returns early for null params or an
     * empty channel, neither listener is called.
     */
    public void platFormPurchase(Bundle params, Beldelin.PurchaseListener purchaseListener) {
        submitOrder(params, null, new Beldelin.PurchaseListener() {
            @Override
            public final void onComplete(int errorCode, String errorMsg) {
                doUnFinishedPurchase();
                if (purchaseListener != null) {
                    purchaseListener.onComplete(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 真正提交定单
     */
    private void submitOrder(Bundle params, final File submitorderFile, final Beldelin.PurchaseListener listener) {
        if (params == null) {
            return;
        }

        final String channel = params.getString("channel");
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        // ucpay and the SMS channel skip the user id check, the global purchase listener and
        // purchase tracking.
        boolean isBuyGold = "ucpay".equals(channel) || channel.equals(BeldelinSmsProxy.getChannel());
        // a user id is required except for ucpay and SMS payments
        if (!isBuyGold && TextUtils.isEmpty(Beldelin.getUserId()) && !params.containsKey("user_id")) {
            BeldelinUtil.logd("BeldelinOrderListUtil", ":platFormPurchase:userId is empty.");
            if (listener != null) {
                listener.onComplete(-1, "System error. Please try again.");
            }
            return;
        }

        // A non-empty "location" setting replaces every channel-specific endpoint, with the
        // channel appended as a query parameter.
        String url = BeldelinConf.getConf().getSettings().getString("location");
        if (!"".equals(url)) {
            url += "&channel=" + channel;
        } else if ("googleplay".equals(channel)) {

            // googleplay uses the configured pay channel instead of the order's channel name.
            url = Beldelin.getPayInterfaceUrl(BeldelinConf.getConf().getPayChannel(), "/payinterfacev3.php");
        } else if ("naver".equals(channel)) {

            url = Beldelin.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("kt".equals(channel)) {

            url = Beldelin.getPayInterfaceUrl(channel, "/payinterface2047.php");
        } else if ("kakao".equals(channel)) {

            url = Beldelin.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("tstore".equals(channel)) {

            url = Beldelin.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("twmobile".equals(channel)) {

            url = Beldelin.getPayInterfaceUrl(channel, "/payinterfacev11816.php");
        } else if ("amazon".equals(channel)) {

            url = Beldelin.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("ucpay".equals(channel)) {

            url = Beldelin.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if ("qihoodanji".equals(channel)) {

            url = Beldelin.getPayInterfaceUrl(channel, "/payinterface.php");
        } else if (channel.equals(BeldelinSmsProxy.getChannel())) {

            url = Beldelin.getPayInterfaceUrl("/sms/payinterface.php");
        } else {
            // Unknown channels fall back to the order-check endpoint, which the worker thread
            // treats specially.
            url = Beldelin.getPayInterfaceUrl("/checkorder.php");
        }

        if (!TextUtils.isEmpty(url)) {
            final String finalUrl = url;
            new Thread() {
                @Override
                public final void run() {
                    // The file is saved on the worker thread before posting, so a failed request
                    // still leaves the order queued for the retry scan.
                    File file = saveDate(cacheDir, submitorderFile, params);
                    // check order interface
                    if (finalUrl.equals(Beldelin.getPayInterfaceUrl("/checkorder.php")) && file != null && file.exists()) {
                        try {
                            long time = Long.parseLong(params.getString("time"));
                            if (System.currentTimeMillis() - time > 3 * 60 * 60 * 1000) {
                                file.delete();
                            }
                        } catch (Exception e) {
                        }
                    }

                    try {
                        String response = BeldelinUtil.openUrl(finalUrl, "POST", params, "");
                        JSONObject json = BeldelinUtil.parseJson(response);
                        // getInt and getString throw when the keys are missing, which leads to the
                        // -3 result.
                        int retcode = json.getInt("retcode");
                        String retmsg = json.getString("retmsg");
                        JSONObject data = json.optJSONObject("data");
                        // Only retcode 0 removes the order from disk; any other code keeps it for
                        // the next scan and is still passed to the listener.
                        if (retcode == 0) {
                            if (file != null && file.exists()) {
                                file.delete();
                                BeldelinUtil.logd(BeldelinOrderListUtil.class.getSimpleName(), ":delete file:" + file);
                            }

                            if (Beldelin.purchaseListener != null && !isBuyGold) {
                                Beldelin.purchaseListener.onComplete(0, response);
                            }

                            if (data != null && !isBuyGold) {
                                BeldelinSdkTracker.trackPurchase(data.optString("pay_coins"), data.optString("history_id"), channel);
                            }
                        }
                        if (listener != null) {
                            listener.onComplete(retcode, retmsg);
                        }
                    } catch (Exception e) {
                        BeldelinUtil.logd(BeldelinOrderListUtil.class.getSimpleName(),
                                ":platFormPurchase error:" + e.getMessage());

                        // The exception text is shown only when its class is exactly
                        // RuntimeException, not a subclass; anything else reports a generic
                        // network message.
                        String msg = "RuntimeException".equals(e.getClass().getSimpleName()) ? e.getMessage()
                                : "Connect network failure.Please wait.";

                        if (listener != null) {
                            listener.onComplete(-3, msg);
                        }
                    }
                }
            }.start();

        } else {

            if (listener != null) {
                listener.onComplete(-2, "System error. Please try again.");
            }
        }
    }
}
