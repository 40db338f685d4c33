/*
 * Keeps a list of (activity, executor, consumer) entries and uses it to register each activity's
 * window with the host once, when the first consumer for that activity is added. A later consumer
 * for the same activity does not trigger a new registration; instead it is sent the last layout
 * stored on an older entry. Removing a consumer unregisters its activity only when no remaining
 * entry refers to it. One static lock serializes all adds and removes across every instance. A
 * context that is not an Activity, or a missing host, gets an empty layout straight away.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;

public final class ActivityWindowTracker implements HealthClient {
    /**
     * Static, so every tracker instance shares this single lock.
     */
    public static final ReentrantLock lock;
    public static volatile ActivityWindowTracker instance;
    public final ClientCandidate host;
    /**
     * Holds ListenerEntry objects in insertion order. It is copy-on-write, so each for-each below
     * walks a snapshot taken when the loop starts.
     */
    public final CopyOnWriteArrayList listeners;

    public ActivityWindowTracker(ClientCandidate host) {
        this.host = host;
        this.listeners = new CopyOnWriteArrayList();
        // With a null host nothing is ever registered, and both addListener and removeListener
        // return early.
        if (host != null) {
            host.setCallback(new ClientHolder(this));
        }
    }

    @Override
    public final void addListener(Context context, Executor callbackExecutor, WindowInfoConsumer windowInfoConsumer) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        Object result = null;
        if (activity != null) {
            ActivityWindowTracker.lock.lock();
            try {
                ClientCandidate windowHost = this.host;
                // The early return still releases the lock through the finally block. No entry is
                // stored, so a later removeListener has nothing to find.
                if (windowHost == null) {
                    windowInfoConsumer.accept(new WindowLayoutInfo(CollectionsKt.emptyList()));
                    return;
                }
                CopyOnWriteArrayList entries = this.listeners;
                boolean alreadyRegistered = false;
                for (Object item : entries) {
                    if (((ListenerEntry) item).activity.equals(activity)) {
                        alreadyRegistered = true;
                        break;
                    }
                }
                // The entry is appended even when the activity is already known, so one activity
                // can own several entries, one per consumer.
                ListenerEntry newEntry = new ListenerEntry(activity, callbackExecutor, windowInfoConsumer);
                entries.add(newEntry);
                if (alreadyRegistered) {
                    // Replay the last known layout of this activity to the new listener
                    ListenerEntry existing = null;
                    // The new entry sits at the end of the list, so this search finds an older
                    // entry for the same activity first.
                    for (Object item : entries) {
                        if (activity.equals(((ListenerEntry) item).activity)) {
                            existing = (ListenerEntry) item;
                            break;
                        }
                    }
                    WindowLayoutInfo lastInfo = null;
                    if (existing != null) {
                        lastInfo = existing.lastInfo;
                    }
                    // If the older entry has no layout yet, nothing is sent now and the new entry
                    // keeps a null lastInfo.
                    if (lastInfo != null) {
                        newEntry.lastInfo = lastInfo;
                        newEntry.consumer.accept(lastInfo);
                    }
                } else {
                    IBinder token = null;
                    Window window = activity.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        if (attributes != null) {
                            token = attributes.token;
                        }
                    }
                    if (token != null) {
                        windowHost.registerWindow(token, activity);
                    } else {
                        // Window not attached yet: register once the decor view is attached
                        WindowAttachListener attachListener = new WindowAttachListener(windowHost, activity);
                        activity.getWindow().getDecorView().addOnAttachStateChangeListener(attachListener);
                    }
                }
            } finally {
                ActivityWindowTracker.lock.unlock();
            }
            result = Unit.INSTANCE;
        }
        // result stays null only when the context is not an Activity, so such callers get an empty
        // layout and no entry.
        if (result == null) {
            windowInfoConsumer.accept(new WindowLayoutInfo(CollectionsKt.emptyList()));
        }
    }

    @Override
    public final void removeListener(WindowInfoConsumer windowInfoConsumer) {
        // Taken with lock() like addListener, so adding and removing exclude each other.
        ActivityWindowTracker.lock.lock();
        try {
            // No entries can exist without a host, because addListener never stores one in that
            // case.
            if (this.host == null) {
                return;
            }
            // Matches are collected first and removed in one removeAll, so the pass below knows
            // exactly which entries went away.
            ArrayList entries = new ArrayList();
            for (Object item : this.listeners) {
                ListenerEntry entry = (ListenerEntry) item;
                // Compares by identity, so a distinct consumer object that merely equals this one
                // is left in place.
                if (entry.consumer == windowInfoConsumer) {
                    entries.add(entry);
                }
            }
            CopyOnWriteArrayList remainingEntries = this.listeners;
            remainingEntries.removeAll(entries);

            // For example, with two consumers on activity A, removing one leaves the other entry
            // for A, so A stays registered. Removing the second entry unregisters A.
            for (Object item : entries) {
                ListenerEntry removed = (ListenerEntry) item;
                Activity act = removed.activity;
                boolean activityFoundInRemaining = false;
                for (Object remaining : remainingEntries) {
                    if (((ListenerEntry) remaining).activity.equals(act)) {
                        activityFoundInRemaining = true;
                        break;
                    }
                }
                if (!activityFoundInRemaining) {
                    ClientCandidate hostInstance = this.host;
                    if (hostInstance != null) {
                        hostInstance.unregisterActivity(act);
                    }
                }
            }
        } finally {
            ActivityWindowTracker.lock.unlock();
        }
    }

    static {
        lock = new ReentrantLock();
    }
}
