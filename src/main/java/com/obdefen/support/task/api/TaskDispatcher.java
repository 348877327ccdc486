/*
 * Accepts tasks to run; each implementation decides the thread and order.
 */
package com.obdefen.support.task.api;

public interface TaskDispatcher {
    public void execute( Task task );
}
