/*
 * Bundles an asynchronous request with its statistics and with the dispatcher that delivers its
 * results. Tasks are ordered for queuing by priority first and then by creation time.
 */
package anetwork.channel.entity;

import android.os.Handler;

import anetwork.channel.aidl.RequestCallbackWrapper;
import anetwork.channel.aidl.ResultCallback;
import anetwork.channel.statist.RequestStatistic;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("rawtypes")
public class Task implements Comparable {

    /**
     * Shared by all tasks, so tag numbers are unique across instances until the counter wraps.
     */
    private static AtomicInteger sequence = new AtomicInteger(0);

    /**
     * 异步网络请求
     */
    public Request request;
    /**
     * 异步请求用于分发网络结果的管理员
     */
    public RequestContext dispatcher;
    /**
     * 异步请求的统计
     */
    public RequestStatistic statistics;
    /**
     * 任务优先级
     */
    protected TaskPriority priority = TaskPriority.normal;
    /**
     * 异步请求创建时间
     */
    protected final long createTime;

    @Override
    public int compareTo(Object another) {
        return compareTask((Task) another);
    }

    public Task(Request request, RequestCallbackWrapper callback, Handler handler, ResultCallback resultCb) {
        if (request == null) {
            throw new InvalidParameterException("request is null");
        }
        this.request = request;
        this.statistics = new RequestStatistic(request);
        this.dispatcher = new RequestContext(callback, handler, resultCb, request);
        this.createTime = System.currentTimeMillis();
    }

    /**
     * 比较任务
     */
    public int compareTask(Task task) {
        // A normal task sorts before a background one. With equal priority the newer task sorts
        // first; e.g. creation times 1000 and 1500 put the 1500 task ahead.
        if (this.priority != task.priority) {
            return this.priority == TaskPriority.normal ? -1 : 1;
        }
        return (int) (task.createTime - this.createTime);
    }

    public String buildTag(String tag, String monitorPoint) {
        StringBuilder builder = new StringBuilder();
        if (tag != null) {
            builder.append(tag).append(".");
        }
        if (monitorPoint != null) {
            // Masking keeps the number non-negative after the counter wraps; e.g. tag "net" and
            // point "req" give "net.req7", and two nulls give an empty string.
            builder.append(monitorPoint).append((sequence.incrementAndGet() & 0x7fffffff));
        }
        return builder.toString();
    }

    public enum TaskPriority {
        normal, background
    }
}
