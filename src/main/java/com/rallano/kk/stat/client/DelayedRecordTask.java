/*
 * Background retry that records a stat once the client's service connection appears.
 */
package com.rallano.kk.stat.client;

import android.os.SystemClock;

class DelayedRecordTask implements Runnable {
    final StatServiceClient owner;
    final String eventId;
    final boolean withTimestamp;
    final boolean urgent;

    DelayedRecordTask(StatServiceClient owner,String eventId,boolean withTimestamp,boolean urgent){
        this.owner =owner;
        this.eventId =eventId;
        this.withTimestamp=withTimestamp;
        this.urgent =urgent;
    }

    @Override
    public void run() {
        // The test --count >= 0 runs five times, waiting 3 s before each check, so up to 15 s in
        // all; after that it gives up and the event is not recorded.
        int count=5;
        while(--count>=0){
            SystemClock.sleep(3000);
            // Reads the field set by StatServiceConnection; the first non-null value records the
            // event once and stops the loop.
            if(owner.service!=null){
                owner.service.recordStat(eventId,withTimestamp,urgent);
                break;
            }
        }
    }
}
