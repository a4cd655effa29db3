/*
 * Both callbacks are empty defaults; subclasses override runTask for background work and updateUI
 * for the follow-up step.
 */
package net.eldazo.lib.pool;

/**
 * 任务监听器
 */
public class TaskListener {

    public void runTask() {

    }

    public void updateUI() {

    }

}
