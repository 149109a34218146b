/*
 * Static entry point that hands every call to one shared ThreadExecutor, so init must run before
 * any other method. Pool tasks, timed tasks and main-thread posts all go through that single
 * instance.
 */
package com.rallano.kk.lib.concurrent;

/**
 * class TaskRunner 
 * 
 * @brief 通用后台任务调度器
 * 
 * <pre>
 * ## 概述
 * 这是一个通用的后台任务执行器，封装了任务的并发执行、时间调度和主线程任务分发。
 * </pre>
 */
public class TaskRunner {
	
	private static ThreadExecutor executor;
	
	public static void init( int corePoolSize, int maxPoolSize, int scheduledPoolSize ) {
		// Only the first call builds the executor; later calls are ignored, even with other sizes.
		if (executor == null) executor = new ThreadExecutor( corePoolSize, maxPoolSize, scheduledPoolSize );  
	}
	
	public static void execute( Runnable runnable ) {
		executor.execute(runnable);
	}
	
	public static void schedule( long delay, Runnable runnable ) {
		executor.schedule( delay, runnable );
	}
	
	public static void scheduleRepeating( long delay, long period, Runnable runnable ) {
		executor.scheduleRepeating( delay, period, runnable );		
 	}
	
	public static boolean remove( Runnable runnable ) {
		return executor.remove(runnable);
	}
	
	public static void postDelayed( long delayMillis, Runnable runnable ) {
		executor.postDelayed(delayMillis , runnable);
	}

	public static void removeCallbacks( Runnable runnable ) {
		executor.removeCallbacks(runnable);
	}
	
	public static void post( Runnable runnable ) {
		executor.post(runnable);
	}
}
