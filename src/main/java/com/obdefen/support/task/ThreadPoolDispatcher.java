/*
 * Runs every submitted task on one shared thread pool created with the singleton.
 */
package com.obdefen.support.task;

import com.obdefen.support.task.api.Task;
import com.obdefen.support.task.api.TaskDispatcher;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolDispatcher implements TaskDispatcher {

    private static final int CORE_POOL_SIZE = 8;
    private static final int MAX_POOL_SIZE = 8;
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    private static ThreadPoolDispatcher INSTANCE = new ThreadPoolDispatcher();

    public static synchronized ThreadPoolDispatcher getInstance() {
        return INSTANCE;
    }

    private final BlockingQueue<Runnable> queue;
    private final ThreadPoolExecutor executor;

    private ThreadPoolDispatcher() {
        queue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum sizes are both 8 and the queue is unbounded, so the pool never grows
        // past eight threads and extra tasks wait in the queue. The one-second keep-alive applies
        // only to threads above core size, and there are none.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TIME_UNIT, queue);
    }

    @Override
    public synchronized void execute(Task task) {
        INSTANCE.executor.execute(task);
    }
}
