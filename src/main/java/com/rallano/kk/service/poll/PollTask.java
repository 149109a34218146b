/*
 * Base class for pollers, holding the state the poll tasks check before each poll: a pending flag
 * set while a request is in flight, and the time of the last poll. Subclasses implement poll to
 * send a request and finish to react when a poll is skipped. They may override the 5-minute
 * default interval.
 */
package com.rallano.kk.service.poll;

import android.content.Context;

public abstract class PollTask
{

    public PollTask(Context serviceContext)
    {
        context = serviceContext;
    }

    protected Context getContext()
    {
        return context;
    }

    public boolean isPending()
    {
        return pending;
    }

    public void setPending(boolean flag)
    {
        pending = flag;
    }

    public void setLastPollTime(long l)
    {
        lastPollTime = l;
    }

    public long getLastPollTime()
    {
        return lastPollTime;
    }

    public long getInterval()
    {
        return 300000L;
    }

    public abstract void finish();

    public abstract void poll(boolean flag);

    private boolean pending;
    private Context context;
    private long lastPollTime;
}
