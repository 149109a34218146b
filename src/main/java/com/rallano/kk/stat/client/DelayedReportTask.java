/*
 * Same retry as DelayedRecordTask, but it sends the event through recordNetStat: five checks 3 s
 * apart, and then the event is dropped.
 */
package com.rallano.kk.stat.client;

import android.os.SystemClock;

class DelayedReportTask implements Runnable {
    final StatServiceClient owner;
    final String eventId;

    DelayedReportTask(StatServiceClient client,String eventId){
        this.owner=client;
        this.eventId=eventId;
    }

    @Override
    public void run() {
        int count=5;

        while(--count>=0){
            SystemClock.sleep(3000);

            // Records at most once, on the first check that finds the service bound.
            if(owner.service!=null){
                owner.service.recordNetStat(eventId);
                break;
            }
        }
    }
}
