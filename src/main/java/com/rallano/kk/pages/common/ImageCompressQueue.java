/*
 * Worker thread that runs image compression jobs one at a time in enqueue order. Each job is a
 * Pair of uri and runnable on a blocking queue; it runs only if its uri is still in pendingUris,
 * so cancel can skip it, and any non-Pair object taken from the queue ends the loop.
 */
package com.rallano.kk.pages.common;

import android.net.Uri;
import android.util.Pair;

import com.rallano.kk.lib.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 图片压缩队列
 */
class ImageCompressQueue extends Thread {
	final PostPage page;
    private BlockingQueue queue;
    private List pendingUris;

    ImageCompressQueue(PostPage page) {
		this.page = page;
        setName("ImageCompressQueue");
        queue = new LinkedBlockingQueue();
        pendingUris = Collections.synchronizedList(new ArrayList());
    }

    public void wakeUp() {
        // Any plain object acts as the stop signal; jobs queued before it still run first.
        queue.add(new Object());
    }

    public void enqueue(Uri uri, Runnable r) {
        if (uri != null) {
            pendingUris.add(uri);

            Pair pair = new Pair(uri, r);
            queue.add(pair);
        }
    }

    public void cancel(Uri uri) {
        // Has no effect on a job already taken and running. List.remove drops one occurrence, so
        // with a uri queued twice one cancel skips only the later job.
        if (pendingUris.contains(uri)) {
            pendingUris.remove(uri);
        }
    }

    @Override
    public void run() {
        Logger.verbose("ImageCompressQueue running...");
        boolean running = true;

        while (running) {
            try {
                Object msg = queue.take();

                if (msg instanceof Pair) {
                    Pair pair = (Pair)msg;

                    if (pendingUris.contains(pair.first)) {
                        Runnable r = (Runnable)pair.second;
                        r.run();
                    }

                    pendingUris.remove(pair.first);
                } else {
                    running = false;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        Logger.verbose("ImageCompressQueue stop !!!");
    }
}
