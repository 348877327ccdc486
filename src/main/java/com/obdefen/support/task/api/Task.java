/*
 * A Runnable unit of work whose type picks the scheduler worker. It has callbacks for start,
 * progress and delivery of the data produced by load.
 */
package com.obdefen.support.task.api;

import android.content.Context;

import com.obdefen.support.task.TaskType;

import java.io.IOException;

public interface Task<T> extends Runnable {
    public TaskType getType();

    public Context getContext();

    public void onStart();
    public void onProgress( Object progress );
    public void deliver( T data );

    /**
     * Loads the task's data
     */
    public T load() throws IOException;

    @Override
    public void run();
}
