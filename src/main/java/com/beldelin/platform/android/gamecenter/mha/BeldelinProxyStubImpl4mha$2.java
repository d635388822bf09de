package com.beldelin.platform.android.gamecenter.mha;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

final class BeldelinProxyStubImpl4mha$2 implements Beldelin.GetOrderListener {

    private final Activity activity;

    private final String itemName;

    private final int price;

    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4mha stubImpl;

    BeldelinProxyStubImpl4mha$2(BeldelinProxyStubImpl4mha stubImpl,
            int price, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener,
            String itemName){
        super();
        this.stubImpl = stubImpl;
        this.price = price;
        this.activity = activity;
        this.purchaseDialogListener = purchaseDialogListener;
        this.itemName = itemName;
    }

    /**
     * On code 0, fills payInfo from the server with login details and starts payment. Any other
     * code shows msg and passes code on unchanged.
     */
    public final void onComplete(int code, String msg, BeldelinDataEntity entity){
        BeldelinToastUtil.hideProgressDialog();
        if(code == 0){
            String data = entity.getData();
            JSONObject loginDataObj;
            try {
                JSONObject payInfoObj = BeldelinUtil.parseJson(data);
                loginDataObj = BeldelinUtil.parseJson(this.stubImpl.loginData);
                String channel = loginDataObj.optString("channel", "");
                // For vivo, username is always overwritten from the login data. Other channels
                // only fill fields that are missing.
                if("vivo".equals(channel)) {
                    payInfoObj.put("username", loginDataObj.optString("username", ""));
                }
                if(!payInfoObj.has("username")) {
                    // Missing fields are filled from loginData: username from open_id, openid from
                    // user_name.
                    payInfoObj.put("username", loginDataObj.optString("open_id", ""));
                }
                if(!payInfoObj.has("openid")) {
                    payInfoObj.put("openid", loginDataObj.optString("user_name", ""));
                }
                if(!payInfoObj.has("access_token")) {
                    String payAccessToken = loginDataObj.optString("access_token", "");
                    // coolpad pays with the access_token kept at login
                    if("coolpad".equals(channel)) {
                        payAccessToken = stubImpl.accessToken;
                    }
                    payInfoObj.put("access_token", payAccessToken);
                }

                // order_id is required. If it is absent, getString throws and the purchase ends
                // with -1.
                String ougOrderId = payInfoObj.getString("order_id");
                // price is in cents. For example, 600 becomes "6.00", but only when the server
                // sent no amount.
                String amount_str = payInfoObj.optString("amount", String.format(Locale.US, "%.2f", Float.valueOf(((float)this.price)/100.0f)));
                // amount, company and goods_id are taken out of payInfo because they travel
                // separately in ProductInfo.
                payInfoObj.remove("amount");
                String company = payInfoObj.optString("company", "示例公司");
                payInfoObj.remove("company");
                // Without a server goods_id, the price in cents is used, e.g. "600".
                String goodsId = payInfoObj.optString("goods_id", "" + price);
                payInfoObj.remove("goods_id");
                String payInfo = payInfoObj.toString();
                this.activity.runOnUiThread(new BeldelinProxyStubImpl4mha$2$1(this, this.itemName, amount_str, company, goodsId, ougOrderId, this.activity, payInfo, this.purchaseDialogListener));
            } catch(JSONException e) {
                BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else{
            BeldelinToastUtil.showMessage(this.activity, msg);
            this.purchaseDialogListener.onComplete(code, msg);
        }
    }
}
