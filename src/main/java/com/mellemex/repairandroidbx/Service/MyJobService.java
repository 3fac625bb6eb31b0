/*
 * When started with startService, it asks the JobScheduler for a periodic job whose runs come back
 * to this same class. The scheduler then calls onStartJob about once per PERIOD, and each run
 * starts LiveService and KeepLiveService again. The service itself is sticky, so a restart
 * schedules the job once more.
 */
package com.mellemex.repairandroidbx.Service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Started like a plain service, it schedules itself as a periodic job; each run starts the
 * keep-alive services again in case the system stopped them.
 */
public class MyJobService extends JobService {
    /**
     * The job id is fixed, so scheduling again under it replaces the pending job rather than
     * adding a second one; repeated starts leave one periodic job.
     */
    private static final int JOB_ID = 1001;
    /**
     * 15 * 60 * 1000 = 900000 ms, fifteen minutes between runs.
     */
    private static final long PERIOD = 15 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // If getSystemService gives null, no job is scheduled and only the sticky start remains.
        if (scheduler != null) {
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(this, MyJobService.class))
                    .setPeriodic(PERIOD)
                    .build();
            scheduler.schedule(jobInfo);
        }
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("live_app_restart", "报修端：MyJobService onStartJob");
        startService(new Intent(this, LiveService.class));
        startService(new Intent(this, KeepLiveService.class));
        // false tells the scheduler the run's work is done; both startService calls return at
        // once, so nothing keeps running under this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means a run stopped early is not rescheduled; the periodic schedule itself goes
        // on.
        return false;
    }
}
