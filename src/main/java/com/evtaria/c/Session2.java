package com.evtaria.c;

/**
 * One session of use of the app: its id, when it started and when the app last went to the
 * background (0 while it is in front). Times are in milliseconds since the epoch.
 */
public class Session2 {
	private String id;
	private long startTime;
	private long exitTime;
	private boolean autoSession;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getExitTime() {
		return exitTime;
	}

	public void setExitTime(long exitTime) {
		this.exitTime = exitTime;
	}

	public void setAutoSession(boolean autoSession) {
		this.autoSession = autoSession;
	}

	@Override
	public String toString() {
		return "Session2{id=" + id + ", startTime=" + startTime + ", exitTime=" + exitTime + ", autoSession=" + autoSession + "}";
	}
}
