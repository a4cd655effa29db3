/*
 * Holds the listener TaskPool runs; a null listener makes execute do nothing.
 */
package net.eldazo.lib.pool;

/**
 * 任务线程
 */
public class TaskItem {
    public TaskListener listener;
}
