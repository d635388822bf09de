/*
 * Stand-in for the vivo channel's account SDK (a sign-in service that no registry serves), written from the calls in
 * gamecenter/vivo. Its login screen (activity.LoginActivity) tells the registered listeners onAccountLogin with a user
 * id and a token made for that sign-in. The assist view is not drawn; role info is accepted.
 */
package com.vivo.account.base.accounts;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoAccountManager {
	private static VivoAccountManager instance;
	private final List<OnVivoAccountChangedListener> listeners = new CopyOnWriteArrayList<OnVivoAccountChangedListener>();
	private final String uid = String.valueOf(100000 + new Random().nextInt(900000));

	public static synchronized VivoAccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new VivoAccountManager();
		}
		return instance;
	}

	public void registeListener(OnVivoAccountChangedListener listener) {
		listeners.add(listener);
	}

	public void unRegistListener(OnVivoAccountChangedListener listener) {
		listeners.remove(listener);
	}

	/** Called by the login screen once the user has signed in. */
	public void signedIn() {
		String token = uid + "." + UUID.randomUUID();
		for (OnVivoAccountChangedListener listener : listeners) {
			listener.onAccountLogin("vivo_" + uid, uid, token);
		}
	}

	public static void vivoAccountStartAssistView(Activity activity) {
	}

	public static void vivoAccountCloseAssistView(Activity activity) {
	}

	public static void vivoAccountreportRoleInfo(String roleId, String roleLevel, String serverName, String roleName,
			Activity activity, String serviceAreaName) {
	}
}
