/*
 * Connects Beldelin login and purchase requests to TBLUserCenter.initClient, using mode 1 to open
 * login and mode 2 to open payment. It also maps the SDK's callback statuses onto Beldelin
 * listener codes. init must run first because it sets beldelinProxy, which loginCallBack and
 * reLogin read. A login goes doLogin, then the SDK, then loginCallBack, then
 * Beldelin.thirdPartyLogin, then the login listener. A purchase goes purchase, then
 * Beldelin.getOrder, then the SDK on the UI thread, then payCallBack or cancelPayCallBack.
 */
package com.beldelin.platform.android.gamecenter.buka;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.tongbulv.ITBLCallback;
import com.tongbulv.TBLUserCenter;
import com.tongbulv.bean.ResultMsg;
import com.tongbulv.bean.Transfer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges Beldelin login and purchase to TBLUserCenter; one ITBLCallback serves both flows and
 * reports results through the listeners stored by the latest doLogin and purchase.
 */
public class BeldelinProxyStubImpl4buka implements BeldelinProxyStub {

    /**
     * Set by init and doLogin; loginCallBack uses it as the context for the progress dialog and
     * thirdPartyLogin, while purchase uses its own activity argument instead.
     */
    private Activity mActivity;

    /**
     * Stays null until init runs; loginCallBack reads TBL_SUPPLY_ID from its metadata and reLogin
     * reads its logoutListener.
     */
    private BeldelinProxy beldelinProxy;

    /**
     * Replaced on every doLogin; loginCallBack calls it without a null check, while
     * cancelLoginCallBack checks for null first.
     */
    Beldelin.LoginListener mLoginListener;

    /**
     * Assigned in purchase only after the goods id passes validation; payCallBack calls it without
     * a null check, whereas cancelPayCallBack checks.
     */
    private Beldelin.PurchaseDialogListener purchaseDialogListener;

    ITBLCallback tblCallback=new ITBLCallback() {

        @Override
        public void payCallBack(ResultMsg resultMsg) {
            // Status 1 (the payment screen closed) is reported as code 0 and status -1 as code -2;
            // any other status is ignored, so the listener hears nothing.
            switch (resultMsg.status) {
                case 1:
                    //支付界面关闭
                    purchaseDialogListener.onComplete(0, "buka onPaymentClose");

                    break;

                case -1:
                    //支付错误
                    purchaseDialogListener.onComplete(-2, "buka onPayment error");
                    break;

                default:
                    break;
            }

        }

        @Override
        public void loginCallBack(ResultMsg resultMsg) {
            String uid = resultMsg.uid;
            String token = resultMsg.access_token;
            // Only status 1 counts as success; every other status, failures included, reaches the
            // listener as -2 with a null entity.
            switch (resultMsg.status) {
                case 1:
                    //登录成功，对接，参数为uid token  appID
                    List<String> list = new ArrayList<String>();
                    // Each entry is already shaped as key":"value so that BeldelinUtil.listToJson
                    // joins them into key/value pairs for the buka third-party login.
                    list.add("uid\":\"" + uid);
                    list.add("token\":\"" + token);
                    // The int is appended as decimal text, so a supply id of 1234 yields the entry
                    // appid":"1234.
                    list.add("appid\":\"" + beldelinProxy.getMetaData().getInt("TBL_SUPPLY_ID"));
                    String params = BeldelinUtil.listToJson(list);
                    // The dialog stays up until Beldelin.thirdPartyLogin answers and is hidden in
                    // its onComplete before the result is passed on.
                    BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
                    Beldelin.thirdPartyLogin(mActivity, params, "buka", Beldelin.isDebug(), new Beldelin.RegistListener() {
                        @Override
                        public void onComplete(int code, String msg, BeldelinEntity entity) {
                            BeldelinToastUtil.hideProgressDialog();
                            mLoginListener.onComplete(code, msg, entity);
                        }
                    });

                    break;

                default:
                    mLoginListener.onComplete(-2, "登录错误", null);
                    break;
            }

        }

        @Override
        public void cancelPayCallBack() {
            //支付取消，对接
            if (purchaseDialogListener != null) {
                purchaseDialogListener.onComplete(-1, "buka onPayment cancel");
            }

        }

        @Override
        public void cancelLoginCallBack() {
            //登录取消，对接
            if (mLoginListener != null) {
                mLoginListener.onComplete(-1, "取消登录", null);
            }


        }
    };


    @Override
    public void init(Activity activity, final Beldelin.initCallback cb) {
        // Only caches the proxy singleton and reports success straight away with code 0; the SDK
        // is opened later by doLogin or purchase.
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "init");
        this.mActivity = activity;
        cb.onComplete(0, "success");
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "login");
        this.mLoginListener = loginListener;
        this.mActivity = activity;


        // Login mode passes a Transfer whose frm and fdata are empty strings and whose goods
        // fields are left unset.
        Transfer transfer = new Transfer();
        transfer.frm = "";
        transfer.fdata = "";

        // 1: login
        TBLUserCenter.initClient(this.mActivity, 1,
                tblCallback, transfer);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results are only logged here and are not passed on to TBLUserCenter.
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "onRestart");
    }


    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "exit");
        // No SDK exit dialog is shown; onNodialog hands the exit decision back to the caller.
        callback.onNodialog();
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "onCreate");
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        //注销登录，对接
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("relog");
        }
        doLogin(activity, loginListener);
    }

    @Override
    public void purchase(final Activity activity, String productName, final int price, final int rate, String partnersOrderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {

        BeldelinUtil.logd("KunlunProxyStubImpl4buka", "purchase:" + productName + "," + price + "," + rate + "," + partnersOrderId);

        Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId, purchaseDialogListener);


        // This dialog is hidden either on the validation failure below or when getOrder answers.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

        //支付界面所需参数为商品名称_商品ID  产品ID为纯数字
        final String goodsInfo = productName;
        // The split is on "_": "Gem pack_1001" gives name "Gem pack" and id "1001", "Gems" gives
        // id "", and "Gems_12_x" gives id "12" because later segments are ignored.
        String[] arr = goodsInfo.split("_");
        final String goodsName = arr[0];
        final String goodsId = arr.length > 1 ? arr[1] : "";

        // An empty or non-numeric id ends the purchase after hiding the dialog, and the purchase
        // listener is not called.
        if (!isInteger(goodsId)) {
            BeldelinUtil.logd("KunlunProxyStubImpl4buka", "充值参数为：商品的条目名称_商品id,并且商品id为纯数字！");
            BeldelinToastUtil.hideProgressDialog();
            return;
        }

        // Stored here so that tblCallback's payment results reach this purchase's listener.
        this.purchaseDialogListener = purchaseDialogListener;
        Beldelin.getOrder("buka", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int code, String message, BeldelinDataEntity data) {
                BeldelinToastUtil.hideProgressDialog();

                // Code 0 means the server created an order; its JSON "order_id" becomes both
                // cp_param and ordernum of the Transfer.
                if (0 == code) {

                    String orderData = data.getData();
                    try {
                        JSONObject jsonObject = BeldelinUtil.parseJson(orderData);
                        final String orderId = jsonObject.getString("order_id");
                        // The payment SDK is opened on the activity's UI thread, whichever thread
                        // delivered the getOrder result.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The price is divided by 100 and rounded half up: 650 becomes 6.5
                                // and then 7, and 649 becomes 6.49 and then 6.
                                float yuan = (float) price / 100;
                                int amount = Math.round(yuan);
                                Transfer transfer = new Transfer();
                                transfer.frm = "";
                                transfer.fdata = "";
                                transfer.goodsName = goodsName;// 商品名称
                                transfer.goodsDetail = goodsName; // 商品描述 默认为商品名称
                                transfer.cp_param = orderId;
                                // goodsId has already passed isInteger, so this parse succeeds;
                                // Beldelin.getServerId() must also hold a decimal int.
                                transfer.goodsId = Integer.parseInt(goodsId);
                                // rate is passed through unchanged as the gold amount.
                                transfer.gold = rate;
                                transfer.sid = Integer.parseInt(Beldelin.getServerId());
                                transfer.pay_amount = amount;
                                transfer.gameName = BeldelinUtil.getApplicationName(activity);
                                transfer.goodsItem = goodsName;
                                transfer.ordernum = orderId;
                                // 2: pay
                                TBLUserCenter.initClient(activity,
                                        2, tblCallback, transfer);
                            }
                        });
                    } catch (JSONException e) {
                        // Covers unparsable order data or a missing "order_id"; the user sees a
                        // toast and the listener gets -1.
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");

                    }
                } else {
                    // Any non-zero getOrder code and its message go to the listener unchanged.
                    BeldelinToastUtil.showMessage(activity, message);
                    purchaseDialogListener.onComplete(code, message);
                }
            }
        });


    }


    /**
     * Returns true for anything Integer.parseInt accepts, including signed text such as "-5" or
     * "+5". It returns false for "", null and out-of-range text such as "3000000000", because each
     * of these throws NumberFormatException.
     */
    public static boolean isInteger(String str) {
        boolean result = false;
        try {
            Integer.parseInt(str);
            result = true;
        } catch (NumberFormatException e) {
        }
        return result;
    }


}
