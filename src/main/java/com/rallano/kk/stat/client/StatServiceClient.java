/*
 * Sends stat events to StatService through a bound connection. Binding starts in the constructor
 * and completes later, when StatServiceConnection sets service. Until then each report binds again
 * and hands the event to a background task that waits for the connection.
 */
package com.rallano.kk.stat.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.service.stat.StatService;

public class StatServiceClient {
    private Context context;
    /**
     * Package-visible so the connection and the delayed tasks can set and read it; it is null
     * until bound and after a disconnect.
     */
    StatService service;
    private ServiceConnection connection;

    public StatServiceClient(Context context) {
        this.context=context;
        connection = new StatServiceConnection(this);

        Intent statService=new Intent(context, StatService.class);

        context.bindService(statService, connection, Context.BIND_AUTO_CREATE);
    }

    public void report(String eventId) {
        // report sends with a timestamp and urgency; reportQuietly sends with neither.
        reportWithOptions(eventId, true, true);
    }

    public void reportQuietly(String eventId) {
        reportWithOptions(eventId, false, false);
    }

    public void reportWithOptions(String eventId, boolean withTimestamp, boolean urgent) {
        if (service != null) {
            service.recordStat(eventId,withTimestamp,urgent);
        } else {
            // Binds again in case the earlier connection was lost, then retries off the calling
            // thread because the task sleeps.
            context.bindService(new Intent(context, StatService.class), connection, Context.BIND_AUTO_CREATE);
            TaskRunner.execute(new DelayedRecordTask(this, eventId, withTimestamp, urgent));
        }
    }

    public void reportWhenConnected(String eventId) {
        if (service != null) {
            service.recordNetStat(eventId);
        } else {
            context.bindService(new Intent(context,StatService.class), connection, Context.BIND_AUTO_CREATE);
            TaskRunner.execute(new DelayedReportTask(this, eventId));
        }
    }

    public StatService getService() {
        return service;
    }
}
