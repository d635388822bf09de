/*
 * Shows a full-screen payment dialog with the product name, the price in yuan, the user id and a
 * pay button. A second dialog lists the payment channels the SDK reports as available. Choosing a
 * channel, either the default first one or a row in that list, sends message 0 to the main-thread
 * handler, which labels the pay button and stores the channel code. The pay button sends message
 * 1, which starts the purchase. The static payChannels map links each shown label to its code and
 * is shared by all instances.
 */
package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.platform.widget.BeldelinProgressDialog;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeldelinPaymentAppDialog extends Dialog {
	Context mContext;
	Dialog channelListDialog;
	Handler handler = new BeldelinPaymentAppDialogHandler(this, Looper.getMainLooper());
	// 所有充值渠道列表
	static final Map<String, String> payChannels = new LinkedHashMap<String, String>();
	/**
	 * Null until onCreate builds it; the handler ignores channel messages while it is null.
	 */
	TextView payButton;
	// 价格(单位-分)
	int price;
	String productName;
	// 选中的支付渠道
	String selectedChannel = "";
	/**
	 * Shown while the layout is built and hidden afterwards; dismiss() closes it together with the
	 * dialog.
	 */
	private BeldelinProgressDialog loadingDialog;


	/**
	 * Each construction rewrites the shared map. It stores the channel code when the SDK reports
	 * that channel available and an empty string otherwise. The insertion order (Alipay, QQ
	 * Wallet, WeChat) is the display order and decides the default channel.
	 */
	public BeldelinPaymentAppDialog(Context context, final String productName, int price) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.productName = productName;
		this.price = price;
		payChannels.put("支付宝支付", Beldelin.hasAliPay() ? "alipay" : "");
		payChannels.put("QQ钱包支付", Beldelin.hasQQPay() ? "qqpay" : "");
		payChannels.put("微信支付", Beldelin.hasWeixinPay() ? "weixin" : "");
	}

	/**
	 * A radius of 0 or less leaves square corners.
	 */
	private static GradientDrawable roundedBackground(int radius, int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(color);
		if (radius > 0) {
			gradientDrawable.setCornerRadius(radius);
		}
		return gradientDrawable;
	}

	// 构建充值渠道列表
	private int buildChannelList() {
		// Builds the channel-list dialog with one 45 dp row per available channel and a 1 px grey
		// divider between rows, then returns the row count. The first available label is sent as
		// message 0, so the pay button starts with that channel. With no channel available, obj
		// stays null and the handler ignores it, leaving selectedChannel empty.
		RelativeLayout mParentView = new RelativeLayout(getContext());
		channelListDialog = new Dialog(getContext());
		channelListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		channelListDialog.setContentView(mParentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Message message = new Message();
		message.what = 0;

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				dip2px(180), LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(param);
		linearLayout.setBackgroundColor(Color.WHITE);
		mParentView.addView(linearLayout);

		int rowCount = 0;
		LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		optionParams.leftMargin = dip2px(10);
		optionParams.rightMargin = dip2px(10);
		for (final String channelName : payChannels.keySet()) {
			if (payChannels.get(channelName).equals("")) {
				continue;
			}
			// 如果就一条记录,就不显示Line
			if (rowCount > 0) {
				LinearLayout line = new LinearLayout(getContext());
				LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(lineParam);
				line.setBackgroundColor(Color.parseColor("#C2C2C2"));
				linearLayout.addView(line);
			}
			rowCount++;
			//记录作为渠道,用于初始化充值项目.
			if (message.obj == null) {
				message.obj = channelName;
			}
			TextView option = new TextView(getContext());
			option.setLayoutParams(optionParams);
			option.setGravity(Gravity.CENTER);
			option.setHeight(dip2px(45));
			option.setTextColor(Color.parseColor("#567ea8"));
			option.setTextSize(20);
			option.setText(channelName);
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row closes the list and selects that channel through the same
					// message the default uses.
					channelListDialog.dismiss();
					Message message = new Message();
					message.what = 0;
					message.obj = channelName;
					handler.sendMessage(message);
				}
			});
			linearLayout.addView(option);
		}
		// The handler runs this later on the main thread, after onCreate has already created
		// payButton.
		handler.sendMessage(message);
		return rowCount;
	}

	/**
	 * Rounds to the nearest pixel; e.g. 45 dp at density 1.5 gives 67.5 + 0.5 = 68 px.
	 */
	private int dip2px(int dpValue) {
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void dismiss() {
		// loadingDialog is only hidden at the end of onCreate, so it is closed here.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reports code 2 with a cancel message to the SDK after the dialog closes.
		Beldelin.purchaseClose(2, "取消充值");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Bad input or a lost login skips the layout entirely. The toast, the close callback and
		// dismiss are posted 100 ms later on the main looper.
		if (TextUtils.isEmpty(productName) || price <= 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					BeldelinToastUtil.showMessage(getContext(), "参数错误");
					Beldelin.purchaseClose(-1, "参数错误");
					dismiss();
				}
			}, 100);
			return;
		}
		if (!Beldelin.isLogin()) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					BeldelinToastUtil.showMessage(getContext(), "用户登录信息失效，请重新登录");
					Beldelin.purchaseClose(-1, "用户登录信息失效，请重新登录");
					dismiss();
				}
			}, 100);
			return;
		}
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		loadingDialog = new BeldelinProgressDialog(getContext(), "加载中...");
		loadingDialog.show();

		RelativeLayout mParentView = new RelativeLayout(getContext());
		mParentView.setGravity(Gravity.CENTER);
		mParentView.setBackgroundColor(Color.BLACK);
		// Alpha 50 of 255 dims the screen behind the card.
		mParentView.getBackground().setAlpha(50);

		setContentView(mParentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		final LinearLayout vertical = new LinearLayout(getContext());
		vertical.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				dip2px(290), LinearLayout.LayoutParams.WRAP_CONTENT);
		vertical.setLayoutParams(param);
		vertical.setPadding(dip2px(15), dip2px(15), dip2px(15), 0);

		vertical.setBackgroundDrawable(roundedBackground(dip2px(3), Color.WHITE));
		mParentView.addView(vertical);

		// One params object is shared by every row and by the pay button, giving each a 12 dp
		// bottom margin.
		LinearLayout.LayoutParams topParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topParam.bottomMargin = dip2px(12);

		vertical.removeAllViews();

		LinearLayout title = new LinearLayout(getContext());
		vertical.addView(title);
		title.setLayoutParams(topParam);
		title.setGravity(Gravity.CENTER);
		title.setOrientation(LinearLayout.HORIZONTAL);

		TextView content = new TextView(getContext());
		content.setText("游戏支付");
		content.setTextColor(Color.parseColor("#567ea8"));
		content.setTextSize(24);
		title.addView(content);

		LinearLayout priceRow = new LinearLayout(getContext());
		vertical.addView(priceRow);
		priceRow.setLayoutParams(topParam);
		priceRow.setOrientation(LinearLayout.HORIZONTAL);

		TextView priceLabel = new TextView(getContext());
		priceLabel.setTextSize(18);
		priceLabel.setTextColor(Color.parseColor("#b8b8b8"));
		priceLabel.setText("订单金额：");
		priceRow.addView(priceLabel);

		TextView priceNumber = new TextView(getContext());
		priceNumber.setTextSize(18);
		priceNumber.setTextColor(Color.parseColor("#313131"));
		// price is in fen; e.g. 1999 becomes 19.99 and shows as ¥19.99.
		priceNumber.setText("¥" + new DecimalFormat("0.00").format((float) this.price / 100));
		priceRow.addView(priceNumber);


		LinearLayout goods = new LinearLayout(getContext());
		vertical.addView(goods);
		goods.setLayoutParams(topParam);
		goods.setOrientation(LinearLayout.HORIZONTAL);

		TextView goodsLabel = new TextView(getContext());
		goodsLabel.setTextSize(18);
		goodsLabel.setTextColor(Color.parseColor("#b8b8b8"));
		goodsLabel.setText("商品名称：");
		goods.addView(goodsLabel);

		TextView goodsDesc = new TextView(getContext());
		goodsDesc.setTextSize(18);
		goodsDesc.setTextColor(Color.parseColor("#313131"));
		goodsDesc.setText(productName);
		goods.addView(goodsDesc);

		LinearLayout id = new LinearLayout(getContext());
		vertical.addView(id);
		id.setLayoutParams(topParam);
		id.setOrientation(LinearLayout.HORIZONTAL);

		TextView idLabel = new TextView(getContext());
		idLabel.setTextSize(18);
		idLabel.setTextColor(Color.parseColor("#b8b8b8"));
		idLabel.setText("用户ＩＤ：");
		id.addView(idLabel);

		String userId = Beldelin.getUserId();
		TextView idNumber = new TextView(getContext());
		idNumber.setTextSize(18);
		idNumber.setTextColor(Color.parseColor("#313131"));
		idNumber.setText(userId);
		id.addView(idNumber);

		payButton = new TextView(getContext());
		payButton.setLayoutParams(topParam);
		payButton.setGravity(Gravity.CENTER);
		payButton.setHeight(dip2px(42));
		payButton.setTextColor(Color.WHITE);
		payButton.setTextSize(22);
		GradientDrawable shape = roundedBackground(dip2px(2), Color.parseColor("#5d86b1"));
		payButton.setBackgroundDrawable(shape);

		// Sends message 1 to the handler, which starts the purchase for selectedChannel.
		payButton.setOnClickListener(new PayButtonClickListener(this));
		vertical.addView(payButton);

		LinearLayout other = new LinearLayout(getContext());
		vertical.addView(other);
		other.setLayoutParams(topParam);
		other.setOrientation(LinearLayout.HORIZONTAL);

		// An empty weighted spacer that pushes the link to the right end of the row.
		LinearLayout icon = new LinearLayout(getContext());
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		icon.setLayoutParams(iconParams);
		other.addView(icon);

		TextView label = new TextView(getContext());
		label.setText("更多支付方式");
		label.setTextColor(Color.parseColor("#5d86b2"));
		label.setOnClickListener(new MoreChannelsClickListener(this));

		// The link to the channel list is shown only when more than one channel is available.
		if (buildChannelList() > 1) {
			other.addView(label);
		}
		// hide keeps the loading dialog object, so dismiss() can still close it later.
		loadingDialog.hide();
	}
}
