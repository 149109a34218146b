/*
 * Runs one offline keep-alive poll on a TaskRunner thread under a wake lock. It waits up to 8
 * seconds for a network, then polls only if the poller is not pending and its interval has passed
 * since the last poll; otherwise it calls finish.
 */
package com.rallano.kk.service.poll;

import android.content.Context;
import android.os.SystemClock;

import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;

class OfflinePollTask
    implements Runnable
{

    OfflinePollTask(MessagePollService pollService, Context serviceContext, PollTask pollTask)
    {
        service = pollService;
        context = serviceContext;
        poller = pollTask;
    }

    @Override
    public void run()
    {
        boolean flag;
        try
        {
            WakeLockManager.acquire();
            if(NetworkUtils.getNetworkType(context) == NetworkType.UNAVAILABLE)
            {
                // wait up to 8 seconds for the network to come back
                for(int i = 8000; i > 0 && NetworkUtils.getNetworkType(context) == NetworkType.UNAVAILABLE; i -= 1000)
                {
                    SystemClock.sleep(1000L);
                }

                // Still offline after the wait, so this alarm's poll is skipped and the poller is
                // only told to finish.
                if(NetworkUtils.getNetworkType(context) == NetworkType.UNAVAILABLE)
                {
                    poller.finish();
                    return;
                }
            }
            flag = false;
            // KeepAlivePoller keeps the 300,000 ms default. A last poll 4 minutes ago gives
            // 240,000 < 300,000 and sends nothing; 5 minutes or more polls.
            if(System.currentTimeMillis() - poller.getLastPollTime() >= poller.getInterval())
                flag = true;
            if(poller.isPending() || !flag)
            {
                poller.finish();
                return;
            } else
            {
                // Stamped before poll, so the next due check counts from when this request
                // started.
                poller.setLastPollTime(System.currentTimeMillis());
                poller.poll(false);
                return;
            }
        }
        finally
        {
            // Released in finally, so every return path, including the early ones, drops the wake
            // lock.
            WakeLockManager.release();
        }
    }

    final PollTask poller;
    final MessagePollService service;
    final Context context;
}
