/*
 * Stand-in for the WeChat app, which IWXAPI.sendReq opens: it shows the request (sign in to the app, share the
 * message, pay the order) with a confirm and a cancel button, then opens the caller's <package>.wxapi.WXEntryActivity
 * (WXPayEntryActivity for a payment) with the response. A sign-in answers a new code of this device's WeChat user
 * (the user's id, '.', a UUID made for this sign-in) and the request's state, a share answers sent, and a payment
 * answers a failure (ERR_COMM), as a billing stand-in is unpaid; cancel answers ERR_USER_CANCEL.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.Random;
import java.util.UUID;

public class WXAppActivity extends Activity implements View.OnClickListener {
	/** The WeChat user signed in on this device; only tests sign in another. */
	public static String user = String.valueOf(100000 + new Random().nextInt(900000));
	private static final String[] SCENES = { "chat", "moments", "favorites" };
	private Bundle request;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = getIntent().getExtras();
		type = request.getInt("wx_type");
		String shown;
		String confirm;
		if (type == 1) {
			shown = "Sign in to app " + request.getString("wx_appid") + " (" + request.getString("wx_scope") + ")";
			confirm = "Allow";
		} else if (type == 2) {
			shown = "Share to " + SCENES[request.getInt("wx_scene")] + ":\n" + request.getString("wx_title") + "\n"
					+ request.getString("wx_description") + "\n" + request.getString("wx_object");
			confirm = "Send";
		} else {
			shown = "Pay order " + request.getString("wx_prepayid") + " to merchant " + request.getString("wx_partnerid");
			confirm = "Pay";
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(shown);
		layout.addView(text);
		layout.addView(button(android.R.id.button1, confirm));
		layout.addView(button(android.R.id.button2, "Cancel"));
		setContentView(layout);
	}

	private Button button(int id, String label) {
		Button button = new Button(this);
		button.setId(id);
		button.setText(label);
		button.setOnClickListener(this);
		return button;
	}

	public void onClick(View view) {
		boolean confirmed = view.getId() == android.R.id.button1;
		int errCode = !confirmed ? BaseResp.ErrCode.ERR_USER_CANCEL
				: type == 5 ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_OK;
		Bundle resp = new Bundle();
		resp.putInt("wx_type", type);
		if (type == 1 && confirmed) {
			resp.putString("wx_code", user + "." + UUID.randomUUID());
			resp.putString("wx_state", request.getString("wx_state"));
		}
		if (type == 5) {
			resp.putString("wx_extdata", request.getString("wx_extdata"));
		}
		resp.putInt("wx_errcode", errCode);
		String caller = request.getString("wx_caller");
		startActivity(new Intent().setClassName(caller, caller + (type == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
				.putExtras(resp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		finish();
	}
}
