/*
 * Runs OBD command jobs on one background thread that onCreate starts and that calls the
 * subclass's executeQueue. Callers on other threads add jobs through queueJob, and the jobs queue
 * is the state they share with that thread. Clients bind to get the service object itself, then
 * call startService to open the adapter link and stopService to close it. onDestroy interrupts the
 * thread, and an InterruptedException out of executeQueue ends it with one debug line. Subclasses
 * set isRunning.
 */
package com.evtavio.android.common.OBD;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommandJob;
import com.evtavio.android.common.logger.Log;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import roboguice.RoboGuice;

/**
 * Bound service that runs queued OBD jobs one after the other on its own thread. Subclasses open
 * the link to the adapter (startService) and run each job (executeQueue).
 */
public abstract class AbstractGatewayService extends Service {

    private static final String TAG = AbstractGatewayService.class.getName();

    /**
     * Filled by RoboGuice in onCreate, so it is null until onCreate has run.
     */
    @Inject
    protected NotificationManager notificationManager;

    protected Context ctx;
    protected boolean isRunning = false;
    /**
     * An unbounded LinkedBlockingQueue, so add never refuses a job for lack of room. Callers on
     * any thread can add while the queue thread takes.
     */
    protected final BlockingQueue<ObdCommandJob> jobsQueue = new LinkedBlockingQueue<>();
    private final IBinder binder = new AbstractGatewayServiceBinder();
    private Thread t;

    @Override
    public void onCreate() {
        super.onCreate();
        // The base injector can be set up only once per process, and a second setup throws
        // IllegalStateException, which is caught here.
        try {
            RoboGuice.setupBaseApplicationInjector(getApplication());
        } catch (IllegalStateException alreadySetUp) {
            // the first screen or service of the process has set it up
        }
        // Must follow the injector setup: without it, the @Inject fields of this service stay
        // null.
        RoboGuice.getInjector(this).injectMembers(this);
        t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    executeQueue();
                } catch (InterruptedException e) {
                    Log.d(TAG, "queue thread stopped");
                }
            }
        });
        t.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only interrupts the queue thread and returns without waiting for it to end.
        t.interrupt();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setContext(Context c) {
        ctx = c;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void queueJob(ObdCommandJob job) {
        // LinkedBlockingQueue rejects null with a NullPointerException, so a null job fails here
        // in the caller's thread.
        jobsQueue.add(job);
    }

    public abstract void startService() throws IOException;

    public abstract void stopService();

    protected abstract void executeQueue() throws InterruptedException;

    /**
     * Returns the outer instance, so a client in the same process calls the service's methods
     * directly, with no messages in between.
     */
    public class AbstractGatewayServiceBinder extends Binder {
        public AbstractGatewayService getService() {
            return AbstractGatewayService.this;
        }
    }
}
