/*
 * Holds the one process-wide queue of sync tasks and ties it to the sync service. init builds the
 * instance once. It prefers a file in the app's files directory, storing tasks through Java
 * serialization, and falls back to a queue held in memory if that fails. It then starts the sync
 * service whenever a task is added, and whenever connectivity changes while a connection is
 * present. getInstance returns null until init has run.
 */
package com.evtaria.lormemex.sync;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtaria.lormemex.util.Utils;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.InMemoryObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.SerializedConverter;
import com.squareup.tape.TaskQueue;

import java.io.File;

public class SyncTaskQueue extends TaskQueue<SyncTask> {
    private static final String FILENAME = "sync_task_queue";
    private static SyncTaskQueue instance;

    private SyncTaskQueue(ObjectQueue<SyncTask> delegate) {
        super(delegate);
    }

    public static void init(final Context context) {

        // Later calls to init do nothing, so the add listener and the network receiver are each
        // set up only once.
        if (instance == null) {

            try {
                File queueFile = new File(context.getFilesDir(), FILENAME);
                instance = new SyncTaskQueue(new FileObjectQueue<SyncTask>(queueFile,
                        new SerializedConverter<SyncTask>()));

            } catch (Exception e) {
                // With this fallback, pending tasks live only in memory and are lost when the
                // process ends.
                instance = new SyncTaskQueue(new InMemoryObjectQueue<SyncTask>());
            }

            try {
                instance.setListener(new ObjectQueue.Listener<SyncTask>() {
                    @Override
                    public void onAdd(ObjectQueue<SyncTask> queue, SyncTask entry) {
                        Utils.startSyncService(context);
                    }

                    @Override
                    public void onRemove(ObjectQueue<SyncTask> queue) {
                        // Not used.
                    }
                });
            } catch (Exception e) {
            }

            try {
                // The listener is static state on the receiver class, so it fires for every
                // connectivity broadcast the registered receiver gets.
                NetworkStateChangeReceiver.addListener(new NetworkStateChangeListener() {
                    @Override
                    public void conectivityStateChanged(NetworkInfo info) {
                        if (Utils.connectionPresent(context)) {
                            Utils.startSyncService(context);
                        }
                    }
                });
                // Registering on the application context ties the receiver to the application
                // rather than to the Context that was passed in.
                context.getApplicationContext().registerReceiver(new NetworkStateChangeReceiver(),
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tasks are added from several threads (the main one, request callbacks), and the file queue
     * serializes each through one shared buffer: adds take turns, or a task is stored garbled and,
     * once at the head, stops the queue for good.
     */
    @Override
    public synchronized void add(SyncTask entry) {
        super.add(entry);
    }

    public static SyncTaskQueue getInstance() {
        return instance;
    }
}
