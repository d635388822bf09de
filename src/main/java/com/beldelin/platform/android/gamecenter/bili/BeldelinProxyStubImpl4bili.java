/*
 * Connects the Beldelin platform calls to BSGameSdk. init reads the Beldelin.bili.* meta-data,
 * creates the SDK and registers an account listener that reports invalid accounts as a logout.
 * Login runs sdk.login, wraps the returned access_token with app, merchant and server ids into a
 * JSON string for Beldelin.thirdPartyLogin, and forwards that result. Purchase asks Beldelin for a
 * "bili" order, reads order_id, then starts sdk.pay on the UI thread with the role and server last
 * stored by submitRoleInfo. The nested OrderListener, PayStarter and PayListener classes express
 * that same order-to-payment chain as named classes.
 */
package com.beldelin.platform.android.gamecenter.bili;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bsgamesdk.android.BSGameSdk;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes Beldelin login, role reporting and payment through BSGameSdk. init must run first, because
 * it sets beldelinProxy and sdk; calls made before it throw NullPointerException on those fields.
 */
public class BeldelinProxyStubImpl4bili implements BeldelinProxyStub {
    /**
     * Holds the meta-data server id after init; submitRoleInfo later replaces it. The login JSON
     * and every pay call read whichever value is current.
     */
    String serverId;
    private String app_id;// appId
    private String merchant_id;
    private String app_key;//appKey
    BeldelinProxy beldelinProxy;

    private String serverName;
    /**
     * Null until submitRoleInfo runs, and sdk.pay sends it as it stands, so role info should be
     * submitted before purchase.
     */
    String roleName;
    private String roleId;

    /**
     * Assigned only in init. Every SDK call in this class goes through it.
     */
    BSGameSdk sdk;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs a Looper. The handler is given to BSGameSdk.initialize, and each message
     * it receives is only logged as msg.obj's text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BeldelinUtil.logd(TAG, msg.obj.toString());
        }
    };

    /**
     * Every log line in this class uses this tag, and PayListener repeats the same literal.
     */
    protected static final String TAG = "KunlunProxyStubImpl4mzw";

    /**
     * No confirmation dialog is shown here. The callback is always told synchronously, through
     * onNodialog, that the caller should handle exit itself.
     */
    public void exit(final Activity activity,
                     final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd(TAG, "exit");

        callback.onNodialog();
    }

    /**
     * This hook and the lifecycle hooks below only log. Nothing is forwarded to the SDK.
     */
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);

    }

    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");

    }

    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");

    }

    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");

    }

    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");

    }

    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");

    }

    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");

    }

    /**
     * appRate is only logged, and partnersOrderId only goes to prepareSingleChannelPurchase.
     * Result codes to purchaseDialogListener: 0 paid, -1 cancelled or unreadable order, -2 SDK
     * error, or the server's own code when order creation fails.
     */
    public void purchase(final Activity activity, final String itemName,
                         final int price, int appRate, String partnersOrderId,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + ","
                + appRate + "," + partnersOrderId);
        Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId,
                purchaseDialogListener);
        // Every path through the order callback below hides this dialog before anything else,
        // whatever the result.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

        // A zero responseCode means data holds a JSON string whose order_id names the order to
        // pay.
        Beldelin.getOrder("bili", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int responseCode, String errorMsg,
                                   BeldelinDataEntity data) {
                BeldelinToastUtil.hideProgressDialog();
                if (responseCode == 0) {
                    String jsonStr = data.getData();
                    try {
                        org.json.JSONObject jsonObject = BeldelinUtil
                                .parseJson(jsonStr);
                        // A missing or non-string order_id raises JSONException, which the catch
                        // below turns into result -1.
                        final String orderId = jsonObject.getString("order_id");
                        // sdk.pay runs on the activity's main thread, whatever thread delivers
                        // this order callback.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                String userName = Beldelin.getUname();
                                // The Beldelin user id must be a numeric string. Otherwise parseInt
                                // throws NumberFormatException inside run, and no listener is
                                // told.
                                int userId = Integer.parseInt(Beldelin
                                        .getUserId().trim());
                                // The order id comes from the server, and itemName fills both of
                                // its argument slots. "extension_info" is a fixed literal, not
                                // caller data.
                                sdk.pay(userId,
                                        userName,
                                        roleName,
                                        serverId,
                                        price,
                                        price,
                                        orderId,
                                        itemName,
                                        itemName,
                                        "extension_info",
                                        new OrderCallbackListener() {

                                            @Override
                                            public void onSuccess(
                                                    String code, String message) {
                                                // Only success notifies the proxy-wide
                                                // purchaseListener, keyed by orderId. Failure and
                                                // error reach only purchaseDialogListener.
                                                if (beldelinProxy.purchaseListener != null) {
                                                    beldelinProxy.purchaseListener
                                                            .onComplete(
                                                                    0,
                                                                    orderId);
                                                }
                                                purchaseDialogListener.onComplete(
                                                        0,
                                                        "bili onPaymentCompleted");
                                                BeldelinToastUtil
                                                        .showMessage(activity, "支付成功");
                                            }

                                            // onFailed is reported as -1, the same code as a bad
                                            // order response, so callers can't tell the two apart
                                            // by code alone.
                                            @Override
                                            public void onFailed(String code,
                                                                 BSGameSdkError error) {
                                                BeldelinUtil
                                                        .logd(TAG,
                                                                "doPay onResult code:"
                                                                        + code
                                                                        + ":order:"
                                                                        + orderId);

                                                purchaseDialogListener
                                                        .onComplete(
                                                                -1,
                                                                "bili onPayment cancel");
                                                BeldelinToastUtil
                                                        .showMessage(activity, "取消支付");
                                            }

                                            // onError maps to -2. Unlike onFailed, the toast is
                                            // shown before the listener is called.
                                            @Override
                                            public void onError(String code,
                                                                BSGameSdkError error) {
                                                BeldelinUtil.logd(TAG,
                                                        "doPay onResult code:" + code+":order:"+orderId);
                                                BeldelinToastUtil.showMessage(activity,
                                                        "支付失败");
                                                purchaseDialogListener.onComplete(
                                                        -2,
                                                        "bili onPayment failed");

                                            }
                                        });
                            }

                        });

                    } catch (org.json.JSONException e) {
                        // Order creation fails here even though the server answered 0, because its
                        // data had no usable order_id.
                        System.out.println(e.getMessage());
                        BeldelinToastUtil
                                .showMessage(activity, "生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(
                                -1, "生成订单失败，请稍后再试");
                    }
                } else {
                    // Non-zero server codes and their messages pass through unchanged.
                    BeldelinToastUtil.showMessage(activity, errorMsg);
                    purchaseDialogListener.onComplete(responseCode,
                            errorMsg);
                }
            }
        });
    }

    /**
     * Bundle.getString gives null for an absent key, so a partial bundle clears the matching
     * fields. serverId from meta-data is overwritten here, and later logins and payments use the
     * new value.
     */
    public void submitRoleInfo(final Activity activity, Bundle bundle) {
        this.roleId = bundle.getString("roleId");
        this.serverName = bundle.getString("serverName");
        this.roleName = bundle.getString("roleName");
        this.serverId = bundle.getString("serverId");
        // The SDK is told about the same four values that are now stored for pay and login.
        sdk.notifyZone(serverId, serverName, roleId, roleName);
    }

    public void reLogin(final Activity activity,
                        final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "relogin");

        // doLogin runs only after the SDK confirms logout. On logout error or failure
        // loginListener hears -101, as from a failed login.
        sdk.logout(new CallbackListener() {
            @Override
            public void onError(BSGameSdkError error) {
                loginListener.onComplete(-101, "登录失败", null);
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                loginListener.onComplete(-101, "登录失败", null);
            }

            @Override
            public void onSuccess(Bundle bundle) {
                // Logout listeners hear "reLogin" before the new login starts, which distinguishes
                // this case from the "logout" reason sent on an invalid account.
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout("reLogin");
                }
                doLogin(activity, loginListener);
            }
        });
    }

    public void doLogin(final Activity activity,
                        final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "login");
        // Result codes: -101 for onError and most failures, -1 for failure code 6001, otherwise
        // whatever thirdPartyLogin reports.
        sdk.login(new CallbackListener() {
            @Override
            public void onError(BSGameSdkError error) {
                loginListener.onComplete(-101, "登录失败",
                        null);
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                // Only the exact error code 6001 maps to -1. Every other failure code maps to
                // -101.
                if (error.getErrorCode() == 6001) {
                    loginListener.onComplete(-1,
                            "取消登录", null);
                } else
                    loginListener.onComplete(-101, "登录失败",
                            null);
            }

            @Override
            public void onSuccess(Bundle bundle) {
                // Each element joins a key and a value with a quote-colon-quote pair, for example
                // app_id "123" gives appid":"123. listToJson then assembles the list into the JSON
                // string sent to thirdPartyLogin.
                List<String> logParams = new ArrayList();
                logParams.add("appid\":\"" + app_id);
                logParams.add("merchantId\":\"" + merchant_id);
                // Whichever server id is current is sent: the meta-data value, or the last value
                // from submitRoleInfo.
                logParams.add("serverId\":\"" + serverId);
                logParams.add("version\":\"" + "1");

                logParams.add("token\":\"" + bundle.getString("access_token"));
                final String loginResult = BeldelinUtil.listToJson(logParams);
                // The matching hide is in the RegistListener below, so the dialog stays up until
                // thirdPartyLogin answers.
                BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                Beldelin.thirdPartyLogin(activity, loginResult, "bili",
                        Beldelin.isDebug(),
                        new Beldelin.RegistListener() {

                            @Override
                            public void onComplete(int responseCode,
                                                   String errorMsg, BeldelinEntity data) {
                                BeldelinToastUtil.hideProgressDialog();
                                // responseCode, errorMsg and data pass through unchanged.
                                loginListener.onComplete(responseCode,
                                        errorMsg, data);
                            }
                        });
            }
        });
    }

    /**
     * Reads the Beldelin.bili.* meta-data. String.valueOf turns a missing key into the text "null"
     * rather than null, and that text is handed to the SDK.
     */
    public void init(final Activity activity,
                     final Beldelin.initCallback callback) {
        // The proxy singleton is needed before any meta-data read and by all later listener
        // lookups.
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");
        merchant_id = String.valueOf(beldelinProxy.getMetaData().get(
                "Beldelin.bili.merchantId"));
        app_id = String.valueOf(beldelinProxy.getMetaData().get(
                "Beldelin.bili.appid"));
        this.serverId = String.valueOf(beldelinProxy.getMetaData().get(
                "Beldelin.bili.serverId"));// 服务器id
        app_key = String.valueOf(
                beldelinProxy.getMetaData().get("Beldelin.bili.appKey"));
        // getBoolean yields false when Beldelin.debugMode is absent.
        sdk = BSGameSdk.initialize(beldelinProxy.getMetaData().getBoolean(
                "Beldelin.debugMode"), activity, merchant_id, app_id,
                this.serverId, app_key, mHandler);
        // When the SDK reports the account invalid, logout listeners get the reason "logout".
        // Nothing else is reset here.
        sdk.setAccountListener(new AccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout("logout");
                }
            }
        });

        // Success is reported as soon as the account listener is registered. The SDK instance
        // returned above is not inspected first.
        callback.onComplete(0, "初始化完成");
    }

    /**
     * Platform login result handler. It hides the progress dialog and passes resultCode on.
     */
    static final class PlatformLoginListener implements Beldelin.RegistListener {
        private final Beldelin.LoginListener loginListener;

        PlatformLoginListener(Beldelin.LoginListener loginListener) {
            this.loginListener = loginListener;
        }

        public final void onComplete(int resultCode, String msg, BeldelinEntity entity) {
            BeldelinToastUtil.hideProgressDialog();
            this.loginListener.onComplete(resultCode, msg, entity);
        }
    }

    /**
     * Handles an order response the same way purchase's inline listener does. stub gives
     * PayStarter access to sdk, roleName and serverId.
     */
    static final class OrderListener implements Beldelin.GetOrderListener {
        /**
         * Package-private so PayStarter can read it through its orderListener field.
         */
        BeldelinProxyStubImpl4bili stub;
        private final Activity activity;
        /**
         * Carried on to PayStarter, where it is stored but not sent to the SDK.
         */
        private final int appRate;
        private final String itemName;
        private final int price;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;

        OrderListener(BeldelinProxyStubImpl4bili stub, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, String itemName, int price, int appRate) {
            this.stub = stub;
            this.activity = activity;
            this.purchaseDialogListener = purchaseDialogListener;
            this.itemName = itemName;
            this.price = price;
            this.appRate = appRate;
        }

        public final void onComplete(int responseCode, String errorMsg, BeldelinDataEntity data) {
            BeldelinToastUtil.hideProgressDialog();
            if (responseCode == 0) {
                String jsonStr = data.getData();
                try {
                    String orderId = BeldelinUtil.parseJson(jsonStr).getString("order_id");
                    // The order id moves with the rest of the purchase state into PayStarter,
                    // which runs on the UI thread. The return stops the error toast below from
                    // running.
                    this.activity.runOnUiThread(new PayStarter(this, this.activity, this.itemName, this.price, this.appRate, orderId, this.purchaseDialogListener));
                    return;
                } catch (JSONException e) {
                    System.out.println(e.getMessage());
                    BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                    // -1 here matches the code purchase uses for the same parse failure.
                    this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    return;
                }
            }
            // Reached only for a non-zero responseCode.
            BeldelinToastUtil.showMessage(this.activity, errorMsg);
            this.purchaseDialogListener.onComplete(responseCode, errorMsg);
        }
    }

    /**
     * Starts SDK payment for an order already created on the server. price is sent as both original
     * and actual price. The result goes to PayListener.
     */
    static final class PayStarter implements Runnable {
        private final Activity activity;
        private final String itemName;
        private final int price;

        private final int appRate;

        private final String orderId;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;
        /**
         * The only route by which PayStarter reaches the stub instance and its SDK.
         */
        private  OrderListener orderListener;

        PayStarter(OrderListener orderListener, Activity activity, String itemName, int price,
                                     int appRate, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
            this.orderListener = orderListener;
            this.activity = activity;
            this.itemName = itemName;
            this.price = price;
            this.appRate = appRate;
            this.orderId = orderId;
            this.purchaseDialogListener = purchaseDialogListener;
        }

        public final void run() {
            // Role name and server id are read when run executes, not when the order arrives, so a
            // submitRoleInfo call in between changes what is paid for.
            BeldelinProxyStubImpl4bili stub = this.orderListener.stub;

            String userName = Beldelin.getUname();
            // The Beldelin user id must parse as int. Otherwise NumberFormatException escapes run and no
            // listener is called.
            int userId = Integer.parseInt(Beldelin.getUserId().trim());
            stub.sdk.pay(userId, userName, stub.roleName, stub.serverId, this.price, this.price, this.orderId, this.itemName, this.itemName,
                    "extension_info", new PayListener(stub, this.orderId, this.activity, this.purchaseDialogListener));
        }
    }

    /**
     * Turns SDK payment outcomes into purchaseDialogListener codes: 0 success, -1 failed, -2
     * error.
     */
    static final class PayListener implements OrderCallbackListener {
        private final Activity activity;
        private BeldelinProxyStubImpl4bili stub;
        private final String orderId;
        private final Beldelin.PurchaseDialogListener purchaseDialogListener;

        PayListener(BeldelinProxyStubImpl4bili stub, String orderId, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener) {
            this.stub = stub;
            this.orderId = orderId;
            this.activity = activity;
            this.purchaseDialogListener = purchaseDialogListener;
        }

        public final void onError(String code, BSGameSdkError error) {
            // Only the SDK code and order id are logged. The BSGameSdkError details are dropped.
            BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "doPay onResult code:" + code + ":order:" + this.orderId);
            BeldelinToastUtil.showMessage(this.activity, "支付失败");
            this.purchaseDialogListener.onComplete(-2, "bili onPayment failed");
        }

        public final void onFailed(String code, BSGameSdkError error) {
            BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "doPay onResult code:" + code + ":order:" + this.orderId);
            // The listener is told before the toast appears, the reverse of the order in onError.
            this.purchaseDialogListener.onComplete(-1, "bili onPayment cancel");
            BeldelinToastUtil.showMessage(this.activity, "取消支付");
        }

        public final void onSuccess(String code, String message) {
            // Only the success path carries the order id to the proxy-wide purchaseListener, and
            // only when one is registered.
            if (this.stub.beldelinProxy.purchaseListener != null) {
                this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
            }
            // purchaseDialogListener is told on every outcome, after the proxy listener on
            // success.
            this.purchaseDialogListener.onComplete(0, "bili onPaymentCompleted");
            BeldelinToastUtil.showMessage(this.activity, "支付成功");
        }
    }
}
