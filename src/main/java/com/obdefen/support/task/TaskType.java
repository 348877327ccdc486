/*
 * Selects which TaskScheduler worker thread and pending list a task belongs to.
 */
package com.obdefen.support.task;

public enum TaskType {
    WEB_CONTENT,
    LOCAL,
    WEB_SERVICE
}
