/*
 * Sends work to three places: a thread pool for immediate background tasks, an optional scheduled
 * pool for delayed and repeating tasks counted in milliseconds, and a Handler on the main looper
 * for posts to the UI thread. schedule, scheduleRepeating and remove need scheduledPoolSize above
 * zero, because only then is the scheduler built.
 */
package com.rallano.kk.lib.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * class ThreadExecutor 
 * 
 * @brief 通用后台任务调度器
 * 
 * <pre>
 * ## 概述
 * 这是一个通用的后台任务执行器，封装了任务的并发执行、时间调度和主线程任务分发。
 * </pre>
 */
public class ThreadExecutor {
	private ExecutorService executor;
	private ScheduledThreadPoolExecutor scheduler;
	private Handler mainHandler;
	
	
	public ThreadExecutor( int corePoolSize, int maxPoolSize, int scheduledPoolSize  ) {
		// Because this queue has no bound, tasks wait in it once corePoolSize threads are busy,
		// rather than new threads being added up to maxPoolSize.
		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 
				 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>( ), Executors.defaultThreadFactory());
		if ( scheduledPoolSize  > 0) 
			scheduler = new ScheduledThreadPoolExecutor( scheduledPoolSize  );
		mainHandler = new Handler(Looper.getMainLooper());
	}
	
	public void execute( Runnable runnable ) {
		executor.execute(runnable); 
	}
	
	public void schedule( long delay, Runnable runnable ) {
		scheduler.schedule( runnable , delay , TimeUnit.MILLISECONDS  );
	}
	
	public void scheduleRepeating( long delay, long period, Runnable runnable ) {
		// With a fixed delay, period is counted from the end of one run to the start of the next.
		scheduler.scheduleWithFixedDelay( runnable, delay , period, TimeUnit.MILLISECONDS  );
 	}
	
	public boolean remove( Runnable runnable ) {
		return scheduler.remove( runnable );
	}
	
	public void postDelayed( long delayMillis, Runnable runnable ) {
		mainHandler.postDelayed( runnable , delayMillis );
	}

	public void removeCallbacks( Runnable runnable ) {
		mainHandler.removeCallbacks( runnable );
	}
	
	public void post( Runnable runnable ) {
		mainHandler.post( runnable );
	}
}
