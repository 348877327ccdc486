/*
 * Gives callers the shared thread-pool dispatcher to use as their TaskDispatcher.
 */
package com.obdefen.support.task;

import com.obdefen.support.task.api.TaskDispatcher;

public final class Tasks {
    private Tasks() {
    }

    public static TaskDispatcher getDispatcher() {
        return ThreadPoolDispatcher.getInstance();
    }
}
