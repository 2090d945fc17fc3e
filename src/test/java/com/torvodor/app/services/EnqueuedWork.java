package com.torvodor.app.services;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayDeque;
import java.util.Deque;

import unnamed.BackgroundIntentService;

/**
 * Robolectric's job scheduler drops the work that JobIntentService.enqueueWork hands it. This shadow
 * (use it with {@code @Config(shadows = EnqueuedWork.class)}) keeps each enqueued work item, and
 * {@link #runAll()} hands them, in order, to a fresh instance of the service the job names, as the
 * system's job service would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class EnqueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final Deque<Object[]> queued = new ArrayDeque<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (queued) {
            queued.add(new Object[]{job, work.getIntent()});
        }
        return super.enqueue(job, work);
    }

    /** The number of work items waiting. */
    public static int waiting() {
        synchronized (queued) {
            return queued.size();
        }
    }

    /** Runs every waiting work item (and any they enqueue) on its service; gives how many ran. */
    @SuppressWarnings("unchecked")
    public static int runAll() throws ClassNotFoundException {
        int ran = 0;
        while (true) {
            Object[] next;
            synchronized (queued) {
                next = queued.poll();
            }
            if (next == null) {
                return ran;
            }
            Class<? extends BackgroundIntentService> type = (Class<? extends BackgroundIntentService>)
                    Class.forName(((JobInfo) next[0]).getService().getClassName());
            Robolectric.buildService(type).create().get().onHandleIntent((Intent) next[1]);
            ran++;
        }
    }
}
