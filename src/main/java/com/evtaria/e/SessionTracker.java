package com.evtaria.e;

import android.app.Application;
import android.os.Build;

import com.evtaria.c.Session2;
import com.evtaria.c.SessionStorage;
import com.evtaria.utils.Logger;
import com.evtaria.utils.StorageSource;

import java.util.UUID;

/**
 * Tracks a session across Activity lifecycles.
 */
public final class SessionTracker implements ActivityTracker.ForegroundListener {
	private SessionStorage storage;

	private SessionListener listener;

	private Session2 session;
	private long timeout;
	public boolean autoSession;

	/**
	 * Loads any stored session. autoSession is honoured only on API 14+.
	 */
	public SessionTracker(Application application, boolean autoSession, StorageSource storage, SessionListener sessionListener) {
		this.storage = new SessionStorage(storage);
		this.listener = sessionListener;
		// In milliseconds. Coming back to the foreground within 10 s of the last background
		// resumes the session instead of starting a new one.
		this.timeout = 10000L;

		this.session = this.storage.load();
		Logger.INSTANCE.debug("SessionTracker", "Retrieved session " + this.session + " from storage");

		this.autoSession = false;

		if (autoSession) {
			this.autoSession = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
			Logger.INSTANCE.debug("SessionTracker", "Session tracker will use autosession: " + this.autoSession);
		}
		// The listener is added even when auto session is off; callbacks are only registered when it is on.
		ActivityTracker.getInstance().registerCallbacks(application,this.autoSession).addListener(this);
	}

	public final void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public final Session2 getSession() {
		return this.session;
	}


	/**
	 * A resume needs a stored session with nonzero exit and start times, and a gap under the
	 * timeout. With exit at 1000 and foreground at 8000, the gap is 7000 < 10000, so it resumes.
	 * At 12000 the session ends and a new one starts. A session whose exit time is 0 is replaced
	 * without onSessionEnded.
	 */
	@Override
	public final void onForeground() {
		Logger.INSTANCE.info("SessionTracker", "foreground");
		boolean resume = false;

		// if session was previously started and not ended
		if (this.session != null && this.session.getExitTime() != 0){
			long lastExitTime = this.session.getExitTime();
			if (this.session.getStartTime() != 0) {
				// if the last session exit time is smaller than the timeout period
				if (System.currentTimeMillis() - lastExitTime < timeout) {
					resume = true;
				} else {
					// the background time interval is larger than the session timeout value.
					endCurrentSession();
				}
			}
		}

		if (!resume){
			startNewSession();
		} else {
			Logger.INSTANCE.info("SessionTracker", "resume session");
			if (session.getId() == null){
				Logger.INSTANCE.warn("SessionTracker", "Session Id is missing, creating new one");
				session.setId(UUID.randomUUID().toString());
			} else {
				Logger.INSTANCE.debug("SessionTracker", "state: Resuming session " + this.session.getId());
				this.session.setExitTime(0L);
				saveSession();
				if (listener != null) {
					listener.onSessionResumed(this.session);
				}
			}
		}
	}

	@Override
	public final void onBackground() {
		Logger.INSTANCE.info("SessionTracker", "background");
		if (this.session != null) {
			this.session.setExitTime(System.currentTimeMillis());
			saveSession();
		}
	}

	private void startNewSession(){
		Session2 newSession = new Session2();
		newSession.setStartTime(System.currentTimeMillis());
		newSession.setId(UUID.randomUUID().toString());
		newSession.setExitTime(0L);
		newSession.setAutoSession(autoSession);
		this.session = newSession;

		saveSession();
		Logger.INSTANCE.info("SessionTracker", "start session " + this.session.getId());
		if (listener != null) {
			listener.onSessionStarted(this.session);
		}
	}

	/**
	 * session is cleared before saveSession so storage is emptied, while the listener still gets the
	 * ended session.
	 */
	private void endCurrentSession(){
		if (this.session == null) {
			Logger.INSTANCE.warn("SessionTracker", "Cannot end null session");
		} else {
			if (this.session.getId() == null) {
				this.session.setId(UUID.randomUUID().toString());
			}
			// keep copy on hand
			Session2 endedSession = this.session;
			Logger.INSTANCE.info("SessionTracker", "end session " + this.session.getId());
			this.session = null;
			saveSession();
			if (listener != null) {
				listener.onSessionEnded(endedSession);
			}
		}
	}

	/**
	 * A null session clears storage instead of saving.
	 */
	private void saveSession() {
		//Updating current static session
		if (this.session != null) {
			this.storage.save(this.session);
		} else {
			this.storage.clear();
		}
	}

	public interface SessionListener {
		void onSessionStarted(Session2 session);
		void onSessionEnded(Session2 session);
		void onSessionResumed(Session2 session);
	}
}
