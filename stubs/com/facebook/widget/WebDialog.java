/*
 * Stand-in for the Facebook SDK 3.x web dialogs (com.facebook.widget.WebDialog). The feed dialog shows the story its
 * parameters give and "Post" answers a new post_id; the requests dialog shows the message and "Send" sends it to the
 * ids in "to" (else to the stored friends, Request.storedFriends), answering the request id and the recipients as
 * to[i], or no id when there is nobody to send to. "Cancel" or back answers FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the dialog as plain text with two buttons, where the SDK loads a web page. With no "to"
 * ids, a requests dialog sends to every stored friend instead of letting the user pick. Post and
 * request ids are made on the device, not returned by a server: the post id is the hex hash of the
 * token, then "_" and a counter that starts at the clock time.
 */
public class WebDialog extends Dialog implements View.OnClickListener {
	private static long lastId = System.currentTimeMillis();
	private final boolean feed;
	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	static class Builder {
		private final Context context;
		private final boolean feed;
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		Builder(Context context, boolean feed, Session session, Bundle parameters) {
			this.context = context;
			this.feed = feed;
			this.session = session;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, feed, session, parameters, listener);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, true, session, parameters);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, false, session, parameters);
		}
	}

	WebDialog(Context context, boolean feed, Session session, Bundle parameters, OnCompleteListener listener) {
		super(context);
		this.feed = feed;
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(feed ? parameters.getString("name") + "\n" + parameters.getString("caption") + "\n"
				+ parameters.getString("description") + "\n" + parameters.getString("link")
				: parameters.getString("message") + "\nTo: " + TextUtils.join(", ", recipients()));
		layout.addView(text);
		layout.addView(button(android.R.id.button1, feed ? "Post" : "Send"));
		layout.addView(button(android.R.id.button2, "Cancel"));
		setContentView(layout);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				complete(null, new FacebookOperationCanceledException("User canceled the dialog"));
			}
		});
	}

	private Button button(int id, String label) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(label);
		button.setOnClickListener(this);
		return button;
	}

	private List<String> recipients() {
		List<String> to = new ArrayList<String>();
		for (String id : parameters.getString("to", "").split(",")) {
			if (id.length() > 0) {
				to.add(id);
			}
		}
		if (to.isEmpty()) {
			for (JSONObject friend : Request.storedFriends) {
				to.add(friend.optString("uid"));
			}
		}
		return to;
	}

	public void onClick(View view) {
		if (view.getId() != android.R.id.button1) {
			cancel();
			return;
		}
		Bundle values = new Bundle();
		if (feed) {
			values.putString("post_id", Integer.toHexString(String.valueOf(session.getAccessToken()).hashCode())
					+ "_" + (++lastId));
		} else {
			List<String> to = recipients();
			if (!to.isEmpty()) {
				values.putString("request", String.valueOf(++lastId));
				for (int i = 0; i < to.size(); i++) {
					values.putString("to[" + i + "]", to.get(i));
				}
			}
		}
		dismiss();
		complete(values, null);
	}

	private void complete(Bundle values, FacebookException error) {
		if (listener != null) {
			listener.onComplete(values, error);
		}
	}
}
