/*
 * Runs queued sync tasks one at a time. Each start command calls executeNext, which peeks at the
 * head of the shared queue and runs it with this service as its callback. Both callbacks clear the
 * running flag, drop the head and move on, so the queue drains in order. The service stops itself
 * when the queue is empty, when there is no connection, or when a step throws.
 */
package com.evtaria.lormemex.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtaria.lormemex.util.Utils;
import com.squareup.tape.TaskQueue;

public class SyncService extends Service implements SyncTask.Callback {

    private TaskQueue<SyncTask> queue;
    private boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        queue = SyncTaskQueue.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executeNext();
        return START_STICKY;
    }

    public void executeNext() {
        SyncTask task;

        try {
            // The running flag stops a second start command from running the head task again while
            // that task is still in flight.
            if (!running) {
                task = queue.peek();

                if (task != null) {
                    // Set before execute so that a callback fired synchronously inside execute can
                    // reset it without being overwritten.
                    running = true;

                    if (Utils.connectionPresent(getApplicationContext())) {
                        task.execute(this);

                    } else {
                        stopSelf();
                    }

                } else {
                    stopSelf();
                }
            }

        } catch (Exception e) {
            stopSelf();
        }
    }

    @Override
    public void onSuccess(String result) {
        running = false;
        queue.remove();
        executeNext();
    }

    @Override
    public void onFailure(Exception error) {
        running = false;
        // A failed task is removed just like a successful one, so it is dropped and not retried.
        queue.remove();
        executeNext();
    }
}
