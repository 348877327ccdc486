/*
 * Carries a task and its loaded result to a looper's queue and calls the task's deliver with that
 * result when run. The raw types let one poster serve tasks of any result type.
 */
package com.obdefen.support.imageloader;

final class ResultPoster implements Runnable {
    private final BackgroundTask task;
    private final Object result;

    private ResultPoster(BackgroundTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    public static Runnable create(BackgroundTask task, Object result) {
        return new ResultPoster(task, result);
    }

    @Override
    public void run() {
        this.task.deliver(this.result);
    }
}
