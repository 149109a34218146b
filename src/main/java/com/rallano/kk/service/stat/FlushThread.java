/*
 * Background loop that, every five minutes or sooner when interrupted, moves in-memory counters
 * from StatService into their files and uploads the files once their send interval has passed.
 * General stats are handled on every pass. Network stats are handled only between startFlushing
 * and stopFlushing, with a one-hour limit. The counter maps, files, last send times and intervals
 * all live in the service and are shared with this thread. setRunning(true) must be called before
 * start, or the loop exits at once.
 */
package com.rallano.kk.service.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rallano.kk.core.CoreApi;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.NetworkChecker;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.lib.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

class FlushThread extends Thread {
    final StatService service;

    /**
     * Checked once per pass, so setRunning(false) ends the thread only after the current sleep and
     * flush.
     */
    private boolean running;
    private volatile boolean flushing;
    private long flushStartTime;

    FlushThread(StatService service) {
        this.service = service;
        this.setName("FlushStatThread");
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 刷新网络统计信息
     */
    public void startFlushing() {
        flushing = true;
        // Start time for the one-hour limit that run checks.
        flushStartTime = System.currentTimeMillis();
    }

    public void stopFlushing() {
        flushing = false;
        flushStartTime = 0;
        // Turns off collection for the path returned by getNetStatFilePath and disables
        // NetworkChecker.
        CoreApi.setCollectNetworkStat(service.getNetStatFilePath(), false);
        NetworkChecker.setEnabled(false);
    }

    public boolean isFlushing() {
        return flushing;
    }

    @Override
    public void run() {
        while (running) {
            try {
                try {
                    // recordStat interrupts this sleep to flush early; the interrupt is absorbed
                    // and the pass runs as usual.
                    Thread.sleep(5 * 60 * 1000);
                } catch (InterruptedException e) {
                    // someone interrupted us ...
                }

                // 1.写入统计信息至文件
                flushMap(service.statCounts, service.statFile);
                // 2.上传统计信息
                flushSettings();
                if (flushing) {
                    // 最长网络统计检测模式限时1个小时,超时自动停止,防止其他错误
                    if (System.currentTimeMillis() - flushStartTime > 60 * 60 * 1000) {
                        stopFlushing();
                        continue;
                    }
                    flushMap(service.netCounts, service.netStatFile);
                    flushNetStats();
                }
            } catch (Exception e) {
                Logger.error("stat service exception");
            }
        }
    }

    /**
     * The size check takes the same map lock that the record methods hold. An empty map writes
     * nothing, so no empty chunk is appended.
     */
    private void flushMap(ConcurrentHashMap map, StatFile statFile) {
        boolean hasContent;
        synchronized (map) {
            hasContent = map.size() > 0;
        }
        if (hasContent) {
            // 把内存map的信息写入文件
            StatUploader.writeStatsToFile(map, statFile);
        }
    }

    /**
     * 上传统计信息，每天附带一次设置信息
     */
    private void flushSettings() {
        Context context = service.getApplicationContext();

        long now = System.currentTimeMillis();

        // 是否需要发送统计信息 1) 超过发送间隔才发送 2)网络不可用时不发送
        boolean needSend = service.lastSendTime == 0L
                || (now - service.lastSendTime) > service.sendInterval;
        // A lastSendTime of 0, set at start or by recordStat, forces a send. With a 30-minute
        // interval, a send made 20 minutes ago waits.
        if (!needSend || NetworkUtils.getNetworkType(context) == NetworkType.UNAVAILABLE) {
            return;
        }

        String statUrl = AppUtils.buildUploadLogUrl(context, 0);
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        // 是否需要发送设置信息 1)每天发送一次
        long lastSendSettingTime = pref.getLong(
                "pref_key_last_send_setting_stat_time", 0);
        // Settings are sent once per 24 hours, tracked in preferences so the timing survives
        // restarts.
        boolean needSendSetting = lastSendSettingTime == 0L
                || (now - lastSendSettingTime) > 1000 * 60 * 60 * 24;
        if (!needSendSetting) {
            // When settings are not due, only the stat file is uploaded, with no extra params.
            // lastSendTime moves only on success, so a failure is retried on the next pass.
            if (StatUploader.sendStats(new BinaryStatReader(service.statFile),
                    statUrl, null)) {
                service.lastSendTime = System.currentTimeMillis();
            }
            return;
        }

        // Settings are due, so the work is handed to collectSettings, which gives the gathered map
        // to StatSettingCallback, possibly from another thread after a package fetch.
        service.collectSettings(new StatSettingCallback(this, statUrl, now, pref));
    }

    /**
     * 上传网络统计相关内容
     */
    private void flushNetStats() {
        // 网络统计信息上传日志 1) 超过发送间隔才发送 2)网络不可用时不发送
        boolean needSend = service.lastNetSendTime == 0L
                || (System.currentTimeMillis() - service.lastNetSendTime) > service.networkSendInterval;

        if (!needSend || NetworkUtils.getNetworkType(service) == NetworkType.UNAVAILABLE) {
            return;
        }

        // Both network files go to the same URL; a success from either one updates
        // lastNetSendTime.
        String statUrl = AppUtils.buildUploadLogUrl(service.getApplicationContext(), 2);
        // 上报成功记录下发送时间
        if (StatUploader.sendStats(new BoundedStatReader(service.netStatFile), statUrl, null)) {
            service.lastNetSendTime = System.currentTimeMillis();
        }

        // 上报成功记录下
        if (StatUploader.sendStats(new TextStatReader(service.netSoFile), statUrl, null)) {
            service.lastNetSendTime = System.currentTimeMillis();
        }
    }
}
