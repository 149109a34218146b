/*
 * Runs posted Runnables one at a time on this thread, in the order they were posted, by blocking
 * on an unbounded queue. Any item that is not a Runnable ends the loop. An interrupt only prints
 * its trace, and the loop keeps waiting.
 */
package com.rallano.kk.lib.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 含有一个线程循环的 thread, 线程会一直运行,
 * 并通过阻塞读队列来调起线程要处理的工作. 
 *
 */
public class QueueThread extends Thread {
	private BlockingQueue queue;
	
	public QueueThread() {
		queue = new LinkedBlockingQueue();
	}
	
	public QueueThread( String name) {
		this();
		setName(name);
	}
	
	/**
	 * 停止线程
	 */
	public void quit() {
		// Tasks posted before quit still run first, and anything posted after it never runs.
		queue.add( new Object() );
	}
	
	/**
	 * 投递任务
	 * 
	 * @param runnable
	 */
	public void post( Runnable runnable ) {
		queue.add(runnable);
	}
	
	public void run () {
		while (true) {
			try {
				Object val = queue.take();
				if ( !(val instanceof Runnable)) break;
				else ((Runnable) val).run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
