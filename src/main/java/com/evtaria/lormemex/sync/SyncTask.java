package com.evtaria.lormemex.sync;

import com.squareup.tape.Task;

/**
 * A unit of work for the server: run at once by its caller, or kept in {@link SyncTaskQueue} (and
 * so serialized to its file) until {@link SyncService} runs it. Subclasses do their work on their
 * own thread and report through {@link #suceess} or {@link #failure}, which call the callback on
 * that thread.
 */
public abstract class SyncTask implements Task<SyncTask.Callback> {

	private static final long serialVersionUID = 1L;

	@Override
	public abstract void execute(Callback cb);

	protected void suceess(Callback cb, String data) {
		cb.onSuccess(data);
	}

	protected void failure(Callback cb, Exception e) {
		cb.onFailure(e);
	}

	public interface Callback {
		void onSuccess(String result);

		void onFailure(Exception error);
	}
}
