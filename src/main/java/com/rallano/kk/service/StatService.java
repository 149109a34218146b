/*
 * Collects named event counters and uploads them to a log URL. recordStat and recordNetStat
 * increment in-memory maps; saveStats and saveNetStats drain a map into one encoded chunk appended
 * to a file whose 5-byte header holds a Crc8 byte and the total chunk length, each chunk framed
 * the same way. sendStats renames the file to a .sending copy, merges every valid chunk through
 * loadStatMap, adds preference values, gzips the key=value text and POSTs it, deleting the copy on
 * success. The general and network paths each own a map, file, Crc8 and lock.
 */
package com.rallano.kk.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.rallano.kk.R;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.http.HttpConnections;
import com.rallano.kk.lib.util.IoUtils;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.Crc8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

public class StatService extends Service {
    /**
     * Created once by startSendThread; null until then.
     */
    StatSendThread sendThread;
    /**
     * Started in onCreate; recordStat interrupts it when an immediate flush or send is requested.
     */
    private final StatFlushThread flushThread = new StatFlushThread(this);

    /**
     * Capacity 20, load factor 0.9, concurrency level 1. Get-then-put updates also synchronize on
     * the map itself, matching the per-key drain in saveStats.
     */
    final ConcurrentHashMap<String, Integer> statCounts = new ConcurrentHashMap<>(20, 0.9f, 1);

    private File statFile;
    /**
     * Guards statFile across appends in saveStats and the rename in sendStats.
     */
    private final Object statFileLock = new Object();

    /**
     * Milliseconds, loaded in onCreate; 30 minutes when the resource value is not positive.
     */
    int sendIntervalMs;
    /**
     * Zeroed by recordStat when an immediate send is requested.
     */
    long lastFlushTime;

    private volatile boolean running;
    /**
     * Shared by saveStats and sendStats; every use starts with reset(), so no checksum state
     * carries over.
     */
    private Crc8 crcUtil = new Crc8();

    /**
     * Network counterparts of the general fields, used by recordNetStat and saveNetStats.
     */
    File netStatFile;
    final Object netFileLock = new Object();
    final ConcurrentHashMap<String, Integer> netStatCounts = new ConcurrentHashMap<>(20, 0.9f, 1);
    long lastNetFlushTime;
    Crc8 netCrcUtil = new Crc8();
    /**
     * Milliseconds; 10 minutes when the resource value is not positive.
     */
    int netSendIntervalMs;
    final Object netLock = new Object();

    /**
     * Only exposed as a path through getSoStatPath.
     */
    File soStatFile;

    @Override
    public void onCreate() {
        super.onCreate();

        sendIntervalMs = getResources().getInteger(R.integer.send_stat_interval);
        netSendIntervalMs = getResources().getInteger(R.integer.send_stat_network_interval);

        if (sendIntervalMs <= 0) {
            sendIntervalMs = 1000 * 60 * 30; // 半小时
        }

        if (netSendIntervalMs <= 0) {
            netSendIntervalMs = 1000 * 60 * 10; // 10分钟
        }

        statFile = new File(AppUtils.getStatDir(this), "stat.dat");
        netStatFile = new File(AppUtils.getStatDir(this), "stat_net_file.dat");
        soStatFile = new File(AppUtils.getStatDir(this), "stat_net_so.dat");

        // A Thread can be started only once, so it is started only when not alive, with its
        // running flag set first.
        if (!flushThread.isAlive()) {
            flushThread.setRunning(true);
            flushThread.start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new StatBinder wrapping this service.
        return new StatBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the flush thread's flag here; stopThreads clears the send thread's flag and
        // running.
        flushThread.setRunning(false);
        stopThreads();
    }

    /**
     * Adds one to key's count. The lock covers get and put together, so a concurrent drain in
     * saveStats cannot drop an increment between them.
     */
    public void recordStat(final String key, final boolean flushImmediately, final boolean sendImmediately) {
        synchronized (statCounts) {
            Integer n = statCounts.get(key);
            if (n != null) {
                statCounts.put(key, n + 1);
            } else {
                statCounts.put(key, 1);
            }
        }

        if (sendImmediately) {
            lastFlushTime = 0;
        }

        // An interrupt breaks the flush thread out of any blocking sleep or wait.
        if ((flushImmediately || sendImmediately)) {
            flushThread.interrupt();
        }
    }

    /**
     * Same counting as recordStat on the network map; an immediate request interrupts sendThread
     * rather than flushThread.
     */
    public void recordNetStat(final String key, final boolean flushImmediately, final boolean sendImmediately) {
        synchronized (netStatCounts) {
            Integer n = netStatCounts.get(key);
            if (n != null) {
                netStatCounts.put(key, n + 1);
            } else {
                netStatCounts.put(key, 1);
            }
        }

        if (sendImmediately) {
            lastNetFlushTime = 0;
        }

        if ((flushImmediately || sendImmediately)) {
            sendThread.interrupt();
        }
    }

    /**
     * Drains statCounts into one chunk appended to statFile. Each key is removed under the map
     * lock and its removed count written, so counts recorded after removal go into the next save.
     * Exceptions are swallowed.
     */
    final void saveStats() {
        RandomAccessFile raf = null;
        try {
            Iterator<String> iter = statCounts.keySet().iterator();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            while (iter.hasNext()) {
                String k = iter.next();
                Integer v;
                synchronized (statCounts) {
                    v = statCounts.remove(k);
                }
                dos.writeUTF(k);
                dos.writeInt(v);
            }
            dos.close();

            // The UTF key and int count pairs go through CoreApi.m9encode; the chunk stores that
            // output.
            byte[] data = CoreApi.m9encode(baos.toByteArray());

            synchronized (statFileLock) {
                int dataTotalLen = 0;
                raf = new RandomAccessFile(statFile, "rw");
                // A file of 5 bytes or less has no usable header, so writing starts at the first
                // chunk position.
                if (raf.length() > 1 + 4) {
                    // 读取有效文件总长度
                    byte crc = (byte) raf.read();
                    dataTotalLen = raf.readInt();

                    // 找到文件最后
                    if (crc == crcUtil.reset().update(dataTotalLen).getValue()) {
                        // Header check passed: append after the last recorded chunk; e.g. a total
                        // of 15 seeks to offset 20.
                        raf.seek(1 + 4 + dataTotalLen);
                    } else {// 文件总长度CRC8校验失败，表示之前写入的不是一次完整的数据
                        // Header check failed: writing restarts right after the header,
                        // overwriting existing chunks.
                        raf.seek(1 + 4);
                    }
                } else {
                    raf.seek(1 + 4);
                }

                // 在原文件后追加新数据

                // 第1个byte为data片段的CRC8校验值
                raf.writeByte(crcUtil.reset().update(data.length).getValue());
                // 第2-5bytes为data片段的长度
                raf.writeInt(data.length);
                // 写入实际数据
                raf.write(data);

                // Each chunk adds 5 framing bytes plus its data; e.g. 10 data bytes on an empty
                // file give 15. The header is rewritten only after the chunk is in the file.
                dataTotalLen += (5 + data.length);

                // rewrite at the beginning of the file
                raf.seek(0);
                // the first 1 bytes is for CRC8
                raf.write(crcUtil.reset().update(dataTotalLen).getValue());
                // the next 4 bytes are for data total length
                raf.writeInt(dataTotalLen);
                raf.close();
            }
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(raf);
        }
    }

    /**
     * Same append procedure as saveStats, using netStatCounts, netStatFile, netFileLock and
     * netCrcUtil.
     */
    final void saveNetStats() {
        RandomAccessFile raf = null;
        try {
            Iterator<String> iter = netStatCounts.keySet().iterator();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            while (iter.hasNext()) {
                String k = iter.next();
                Integer v;
                synchronized (netStatCounts) {
                    v = netStatCounts.remove(k);
                }
                dos.writeUTF(k);
                dos.writeInt(v);
            }
            dos.close();

            byte[] data = CoreApi.m9encode(baos.toByteArray());

            synchronized (netFileLock) {
                int dataTotalLen = 0;
                raf = new RandomAccessFile(netStatFile, "rw");
                if (raf.length() > 1 + 4) {
                    // 读取有效文件总长度
                    byte crc = (byte) raf.read();
                    dataTotalLen = raf.readInt();

                    // 找到文件最后
                    if (crc == netCrcUtil.reset().update(dataTotalLen).getValue()) {
                        raf.seek(1 + 4 + dataTotalLen);
                    } else {// 文件总长度CRC8校验失败，表示之前写入的不是一次完整的数据
                        raf.seek(1 + 4);
                    }
                } else {
                    raf.seek(1 + 4);
                }

                // 在原文件后追加新数据

                // 第1个byte为data片段的CRC8校验值
                raf.writeByte(netCrcUtil.reset().update(data.length).getValue());
                // 第2-5bytes为data片段的长度
                raf.writeInt(data.length);
                // 写入实际数据
                raf.write(data);

                dataTotalLen += (5 + data.length);

                // rewrite at the beginning of the file
                raf.seek(0);
                // the first 1 bytes is for CRC8
                raf.write(netCrcUtil.reset().update(dataTotalLen).getValue());
                // the next 4 bytes are for data total length
                raf.writeInt(dataTotalLen);
                raf.close();
            }
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(raf);
        }
    }

    /**
     * <p>将完整的文件名重命名为*.sending，表示即将发送，保存</p>
     *
     * <p>先CRC8校验，读取多个分段的数据，进行累加合并，再将数据进行GZIP压缩</p>
     *
     * <p>发送HTTP请求，若成功则删除sending文件</p>
     */
    final boolean sendStats() {
        // A file of only the 5-byte header, or less, holds nothing to send and counts as success.
        if (statFile.length() <= 5) {
            return true;
        }

        OutputStream os = null;
        try {
            File wannabeSendingFile = new File(statFile.getPath() + ".sending");
            // A .sending file left by an earlier failed attempt is sent first; the live file is
            // renamed only when none is pending, under statFileLock so no append runs during the
            // rename.
            if (!wannabeSendingFile.exists()) {
                // rename current statFile
                synchronized (statFileLock) {
                    statFile.renameTo(wannabeSendingFile);
                }
            }

            Map<String, Integer> statMap = loadStatMap(wannabeSendingFile, crcUtil);
            // An unreadable header is reported as success with nothing posted.
            if (statMap == null) {
                return true;
            }
            // Preference values replace any merged counts under the same keys.
            statMap.putAll(buildSettingsStats());

            StringBuilder sb = new StringBuilder();
            for (String k : statMap.keySet()) {
                Integer v = statMap.get(k);
                sb.append(k).append('=').append(v).append('\n');
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzio = new GZIPOutputStream(bos);
            gzio.write(sb.toString().getBytes("utf-8"));
            gzio.close();
            byte[] gzipData = CoreApi.m9encode(bos.toByteArray());

            // Up to three attempts: retries is 2, 1, 0 inside the loop and reaches -1 only if none
            // of the three responses was HTTP 200.
            int retries = 3;
            while (--retries >= 0) {
                HttpURLConnection urlConn = HttpConnections.openConnectionWithEncoding("POST", AppUtils.buildUploadLogUrl(this, 0), false, false);
                urlConn.setRequestProperty("content-type",
                        "application/octet-stream");
                urlConn.setDoOutput(true);
                urlConn.connect();
                os = urlConn.getOutputStream();
                os.write(gzipData);
                os.flush();

                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    break;
                }
            }

            if (retries < 0) {
                return false;
            }

            // The .sending file is removed only after a 200 response; otherwise it stays and is
            // sent on the next call.
            wannabeSendingFile.delete();

            return true;
        } catch (Exception e) {
            // Any exception, including connection IO errors, reports failure and keeps the
            // .sending file.
            return false;
        } finally {
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * <p>将完整的文件名重命名为*.sending，表示即将发送，保存</p>
     *
     * <p>先CRC8校验，读取多个分段的数据，进行累加合并，再将数据进行GZIP压缩</p>
     *
     * <p>发送HTTP请求，若成功则删除sending文件</p>
     */
    final boolean sendStatTarget(StatTarget statTarget) {
        // Same send procedure as sendStats, but file, lock, Crc8 and merging come from the
        // StatTarget, the URL variant is 2 and no preference values are added.
        if (statTarget.getConfig().getFile().length() <= 5) {
            return true;
        }

        OutputStream os = null;
        try {
            File wannabeSendingFile = new File(statTarget.getConfig().getFile().getPath() + ".sending");
            if (!wannabeSendingFile.exists()) {
                // rename current statFile
                synchronized (statTarget.getConfig().getLock()) {
                    statTarget.getConfig().getFile().renameTo(wannabeSendingFile);
                }
            }

            Map<String, Integer> statMap = statTarget.loadStatMap(wannabeSendingFile, statTarget.getConfig().getCrcUtil());
            if (statMap == null) {
                return true;
            }

            StringBuilder sb = new StringBuilder();
            for (String k : statMap.keySet()) {
                Integer v = statMap.get(k);
                sb.append(k).append('=').append(v).append('\n');
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzio = new GZIPOutputStream(bos);
            gzio.write(sb.toString().getBytes("utf-8"));
            gzio.close();
            byte[] gzipData = CoreApi.m9encode(bos.toByteArray());

            int retries = 3;
            while (--retries >= 0) {
                HttpURLConnection urlConn = HttpConnections.openConnectionWithEncoding("POST", AppUtils.buildUploadLogUrl(this, 2), false, false);
                urlConn.setRequestProperty("content-type",
                        "application/octet-stream");
                urlConn.setDoOutput(true);
                urlConn.connect();
                os = urlConn.getOutputStream();
                os.write(gzipData);
                os.flush();

                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    break;
                }
            }

            if (retries < 0) {
                return false;
            }

            wannabeSendingFile.delete();

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Merges all chunks of a saved file into one map, summing counts per key. Example: chunks
     * {a:2} and {a:3, b:1} give a=5, b=1. Returns null when the header check fails or a non-EOF
     * exception occurs.
     */
    private Map<String, Integer> loadStatMap(File wannabeSendingFile, Crc8 crc8Util) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(wannabeSendingFile));
            byte crc = (byte) dis.read();

            int dataTotalLen = dis.readInt();
            if (crc != crc8Util.reset().update(dataTotalLen).getValue()) {
                Logger.log(">>>>> dataTotalLen CRC8 check failed, file_length=" + wannabeSendingFile.length());
                return null;
            }

            Map<String, Integer> statMap = new HashMap<>();
            try {
                // Chunks are read until end of file; a chunk whose length check fails or whose
                // bytes come up short ends reading, keeping what was merged so far.
                do {
                    byte crcold = (byte) dis.read();
                    int dataSectionLen = dis.readInt();
                    if (crcold != crc8Util.reset().update(dataSectionLen).getValue()) {
                        Logger.log(">>>>> data CRC8 check failed, stat item collected=" + statMap.size());
                        break;
                    }

                    byte[] dataSection = new byte[dataSectionLen];
                    // One read may return fewer bytes than asked; that is treated as a truncated
                    // chunk.
                    int lenread = dis.read(dataSection);
                    if (lenread < dataSectionLen) {
                        Logger.log(">>>>> chunk size read mismatch, dataLength=" + dataSectionLen + ", lenRead=" + lenread);
                        break;
                    }

                    byte[] unencoded = CoreApi.m9decode(dataSection);
                    DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(unencoded));

                    try {
                        // Key/count pairs are read until the decoded chunk runs out, signalled by
                        // EOFException.
                        do {
                            String k = dis2.readUTF();
                            Integer v = dis2.readInt();

                            Integer existed = statMap.get(k);
                            if (existed != null) {
                                statMap.put(k, existed + v);
                            } else {
                                statMap.put(k, v);
                            }
                        } while (true);
                    } catch (EOFException e) {
                        // 当前分段已读完，继续读取下一分段
                    }
                } while (true);
            } catch (EOFException e) {
                // 文件已读完
            }

            return statMap;
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(dis);
        }

        return null;
    }

    /**
     * Synchronized and guarded by the null check, so at most one send thread is created over the
     * service's life.
     */
    public synchronized void startSendThread() {
        if (sendThread == null) {
            sendThread = new StatSendThread(this);
            sendThread.setRunning(true);
            running = true;
            sendThread.start();
        }
    }

    /**
     * Only clears flags; the thread is neither interrupted nor joined here.
     */
    public synchronized void stopThreads() {
        sendThread.setRunning(false);
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Each of the two boolean preferences is reported as 1 or 0 under two fixed keys. For the two
     * string preferences, a stored string itself becomes a key with value 1; when absent, a fixed
     * key gets 0.
     */
    private Map<String, Integer> buildSettingsStats() {
        Map<String, Integer> statItemMap = new HashMap<String, Integer>();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (sp.getBoolean("pref_key_float_window_show_preview_msg", false)) {
            statItemMap.put("btn_off`sz_xxx``", 1);
        } else {
            statItemMap.put("btn_off`sz_xxx``", 0);
        }

        if (sp.getBoolean("pref_key_float_window_auto_play_voice", false)) {
            statItemMap.put("btn_off`sz_zdbf``", 1);
        } else {
            statItemMap.put("btn_off`sz_zdbf``", 0);
        }

        if (sp.getBoolean("pref_key_float_window_show_preview_msg", false)) {
            statItemMap.put("btn_off`fc_xxx``", 1);
        } else {
            statItemMap.put("btn_off`fc_xxx``", 0);
        }

        if (sp.getBoolean("pref_key_float_window_auto_play_voice", false)) {
            statItemMap.put("btn_off`fc_zdbf``", 1);
        } else {
            statItemMap.put("btn_off`fc_zdbf``", 0);
        }

        String statIndex = sp.getString("statOnCloseWindow", null);
        if (statIndex == null) {
            statItemMap.put("btn_off`sz_fc_zdbf``", 0);
        } else {
            statItemMap.put(statIndex, 1);
        }

        statIndex = sp.getString("statDisablePkgGame", null);
        if (null == statIndex) {
            statItemMap.put("btn_off`sz_fc_xxx``", 0);
        } else {
            statItemMap.put(statIndex, 1);
        }

        return statItemMap;
    }

    public String getSoStatPath() {
        // Returns an empty string before onCreate has set soStatFile.
        return soStatFile != null ? soStatFile.getAbsolutePath() : "";
    }
}
