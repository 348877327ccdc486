/*
 * Runs tasks one at a time on its own thread, named after its TaskType. setTask stores a task,
 * marks it WAITING_FOR_EXECUTION and wakes the thread. The loop runs the task, logging any
 * RuntimeException so the thread keeps going, then clears it and returns to WAITING_FOR_TASK.
 * Finally it notifies the scheduler's shared lock.
 */
package com.obdefen.support.task;

import android.util.Log;

import com.obdefen.support.task.api.Task;

class TaskWorker extends Thread {

    private static final String TAG = TaskWorker.class.getSimpleName();

    private final TaskType type;
    private Task task;
    /**
     * Shared with TaskScheduler and notified after each task, so the scheduler can assign the next
     * one.
     */
    private final Object lock;
    private boolean running = true;
    private ThreadState state = ThreadState.WAITING_FOR_TASK;

    TaskWorker(TaskType type, Object lock) {
        super(type.name());
        this.type = type;
        this.lock = lock;
    }

    public TaskType getType() {
        return type;
    }

    public void setTask( Task task ) {
        synchronized (this) {
            this.task = task;
            state = ThreadState.WAITING_FOR_EXECUTION;
            notify();
        }
    }

    ThreadState getThreadState() {
        return state;
    }

    @Override
    public void run() {
        while( running ) {
            synchronized( this ) {
                // Waits only when no task is set, so a task assigned before the thread reaches
                // this check runs without waiting.
                if(task == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Interrupted", e);
                    }
                }
            }

            if(task != null) {
                state = ThreadState.EXECUTING_TASK;
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, "Task failed", e);
                }
                task = null;
                state = ThreadState.WAITING_FOR_TASK;
                synchronized (lock){
                    lock.notify();
                }
            }
        }
    }
}
