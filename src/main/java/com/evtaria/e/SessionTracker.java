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

	private Session2 s;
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

		this.s = this.storage.load();
		Logger.INSTANCE.debug("SessionTracker", "Retrieved session " + this.s + " from storage");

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
		return this.s;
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
		if (this.s != null && this.s.getExitTime() != 0){
			long lastExitTime = this.s.getExitTime();
			if (this.s.getStartTime() != 0) {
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
			if (s.getId() == null){
				Logger.INSTANCE.warn("SessionTracker", "Session Id is missing, creating new one");
				s.setId(UUID.randomUUID().toString());
			} else {
				Logger.INSTANCE.debug("SessionTracker", "state: Resuming session " + this.s.getId());
				this.s.setExitTime(0L);
				saveSession();
				if (listener != null) {
					listener.onSessionResumed(this.s);
				}
			}
		}
	}

	@Override
	public final void onBackground() {
		Logger.INSTANCE.info("SessionTracker", "background");
		if (this.s != null) {
			this.s.setExitTime(System.currentTimeMillis());
			saveSession();
		}
	}

	private void startNewSession(){
		Session2 newSession = new Session2();
		newSession.setStartTime(System.currentTimeMillis());
		newSession.setId(UUID.randomUUID().toString());
		newSession.setExitTime(0L);
		newSession.setAutoSession(autoSession);
		this.s = newSession;

		saveSession();
		Logger.INSTANCE.info("SessionTracker", "start session " + this.s.getId());
		if (listener != null) {
			listener.onSessionStarted(this.s);
		}
	}

	/**
	 * s is cleared before saveSession so storage is emptied, while the listener still gets the
	 * ended session.
	 */
	private void endCurrentSession(){
		if (this.s == null) {
			Logger.INSTANCE.warn("SessionTracker", "Cannot end null session");
		} else {
			if (this.s.getId() == null) {
				this.s.setId(UUID.randomUUID().toString());
			}
			// keep copy on hand
			Session2 endedSession = this.s;
			Logger.INSTANCE.info("SessionTracker", "end session " + this.s.getId());
			this.s = null;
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
		if (this.s != null) {
			this.storage.save(this.s);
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
