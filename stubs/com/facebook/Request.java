/*
 * Stand-in for the Facebook SDK 3.x graph request (com.facebook.Request): runs the FQL friend queries that FBActivity
 * sends to "/fql" over the friends that the stand-in holds (storedFriends, empty unless something stores one), with
 * their is_app_user, name prefix (strpos(lower(name),"...") = 0) and "limit offset, count" clauses, and answers on the
 * main thread as executeAsync does. A session that is not open gets an error response.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	/** The signed-in user's friends as graph rows (uid, name, pic_square, is_app_user). */
	public static final List<JSONObject> storedFriends = new CopyOnWriteArrayList<JSONObject>();
	private static final Pattern FRIENDS_QUERY = Pattern.compile(
			"SELECT (.+?) FROM user WHERE uid IN \\(SELECT uid2 FROM friend WHERE uid1 = me\\(\\)\\)(.*)",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern APP_USER = Pattern.compile("(?i)\\band is_app_user = (\\d)");
	private static final Pattern PREFIX = Pattern.compile("(?i)\\band strpos\\(lower\\(name\\),\"((?:[^\"\\\\]|\\\\.)*)\"\\) = 0");
	private static final Pattern LIMIT = Pattern.compile("(?i)\\blimit (\\d+), (\\d+)");

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response response = execute();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError(190, "An active access token must be used"));
		}
		Matcher query = FRIENDS_QUERY.matcher(parameters.getString("q", ""));
		if (!"/fql".equals(graphPath) || httpMethod != HttpMethod.GET || !query.matches()) {
			return new Response(null, new FacebookRequestError(601, "Parser error: unsupported query"));
		}
		String[] fields = query.group(1).split("\\s*,\\s*");
		Matcher appUser = APP_USER.matcher(query.group(2));
		Matcher prefix = PREFIX.matcher(query.group(2));
		Matcher limit = LIMIT.matcher(query.group(2));
		boolean byAppUser = appUser.find();
		String start = prefix.find() ? prefix.group(1).replaceAll("\\\\(.)", "$1") : "";
		boolean limited = limit.find();
		int skip = limited ? Integer.parseInt(limit.group(1)) : 0;
		int count = limited ? Integer.parseInt(limit.group(2)) : Integer.MAX_VALUE;
		try {
			JSONArray data = new JSONArray();
			for (JSONObject friend : storedFriends) {
				if (byAppUser && friend.optInt("is_app_user") != Integer.parseInt(appUser.group(1))
						|| !friend.optString("name").toLowerCase(Locale.ROOT).startsWith(start) || skip-- > 0) {
					continue;
				}
				if (data.length() == count) {
					break;
				}
				JSONObject row = new JSONObject();
				for (String field : fields) {
					row.put(field, friend.opt(field));
				}
				data.put(row);
			}
			final JSONObject result = new JSONObject().put("data", data);
			return new Response(new GraphObject() {
				public JSONObject getInnerJSONObject() {
					return result;
				}
			}, null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(1, e.getMessage()));
		}
	}
}
