/*
 * Queues tasks per TaskType and hands them one at a time to a dedicated TaskWorker thread for each
 * type. execute adds a task to its type's list under the shared lock and notifies. The manager
 * thread, started in the constructor, loops over the lists and gives a task to each worker that
 * reports WAITING_FOR_TASK. Workers notify the same lock after finishing, which wakes the loop to
 * hand out more.
 */
package com.obdefen.support.task;

import android.util.Log;

import com.obdefen.support.task.api.Task;
import com.obdefen.support.task.api.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TaskScheduler implements TaskDispatcher, Runnable {

    private static final String TAG = TaskScheduler.class.getSimpleName();

    private static TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    private final TaskType[] types = { TaskType.LOCAL, TaskType.WEB_CONTENT, TaskType.WEB_SERVICE };
    private Map<TaskType, TaskWorker> workers = new HashMap<TaskType, TaskWorker>();
    private Map<TaskType, List<Task>> pending = new HashMap<TaskType, List<Task>>();
    private Thread thread = new Thread(this, "ManagerThread");
    private boolean running = true;
    private final Object lock = new Object();

    private TaskScheduler() {
        thread.start();
        startWorkers(types);
    }

    @Override
    public void execute(Task task) {
        synchronized (lock) {
            TaskType type = task.getType();
            List<Task> list = pending.get(type);
            if (list == null) {
                list = new ArrayList<Task>();
                pending.put(type, list);
            }
            list.add(task);

            // Wakes the manager loop if it is waiting, so the new task is handed out without
            // sitting out the 20 ms timeout.
            lock.notify();
        }
    }

    public void startWorkers(TaskType[] types) {
        for(TaskType t : types) {
            workers.put(t, new TaskWorker(t, lock));
            workers.get(t).start();
        }
    }

    @Override
    public void run() {
        while(running) {
            synchronized (lock) {
                Set<TaskType> typesWithPendingTasks = pending.keySet();
                boolean dispatched = false;
                for(TaskType t : typesWithPendingTasks) {
                    List<Task> tasks = pending.get(t);
                    TaskWorker worker = workers.get(t);
                    if(!tasks.isEmpty() && worker.getThreadState() == ThreadState.WAITING_FOR_TASK) {
                        // Removes the last element, so within one type the most recently added
                        // pending task runs first.
                        worker.setTask(tasks.remove(tasks.size() - 1));
                        dispatched = true;
                    }
                }
                try {
                    if(dispatched) {
                        lock.notify();
                    } else {
                        // With no task handed out, a timed wait makes the loop recheck worker
                        // states even if no notify arrives.
                        lock.wait(20);
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "Interrupted", e);
                }
            }
        }

    }
}
