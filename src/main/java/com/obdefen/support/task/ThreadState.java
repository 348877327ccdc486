package com.obdefen.support.task;

/**
 * Read by the scheduler, which only hands a task to a worker in WAITING_FOR_TASK.
 */
public enum ThreadState {
    /**
     * Worker thread is waiting for a task to be assigned
     */
    WAITING_FOR_TASK,

    /**
     * Worker thread is executing the task
     */
    EXECUTING_TASK,

    /**
     * A task has been assigned and is waiting for the worker thread to run it
     */
    WAITING_FOR_EXECUTION,

    /**
     * Worker thread finished the task
     */
    FINISHED_TASK,

    /**
     * Worker thread is being shut down
     */
    FINISHING_THREAD
};
