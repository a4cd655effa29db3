/*
 * Runs TaskItem work on one shared fixed-size thread pool and, once runTask returns, posts the
 * item to a Handler that calls its updateUI on the Handler's thread. The single instance is built
 * in the static block when the class loads, so the pool already exists when getInstance is first
 * called.
 */
package net.eldazo.lib.pool;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.eldazo.lib.util.CoreUtil;

/**
 * 任务线程池：后台执行 runTask，完成后通过 Handler 回调 updateUI
 */
public class TaskPool {

    private static int nThreads = 5;
    private static TaskPool mPool;
    private static ExecutorService mExecutor = null;

    static {
        // Pool size is the core count from CoreUtil times five, so 4 cores give 20 threads.
        nThreads = CoreUtil.getNumCores();
        mPool = new TaskPool(nThreads * 5);
    }

    private TaskPool(int thread) {
        mExecutor = Executors.newFixedThreadPool(thread);
    }

    public static TaskPool getInstance() {
        return mPool;
    }

    public void execute(final TaskItem item) {
        // updateUI is posted only if runTask returns without throwing. The rethrown
        // RuntimeException keeps its cause and reaches the thread's uncaught-exception handler.
        mExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // Items without a listener are skipped, and no message is sent for them.
                    if (item.listener != null) {
                        item.listener.runTask();
                        Message msg = handler.obtainMessage();
                        msg.obj = item;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("线程执行出错", e);
                }
            }
        });

    }

    public static ExecutorService getExecutorService() {
        return mExecutor;
    }

    /**
     * shutdownNow tries to stop running tasks and drops queued ones; shutdown lets them finish but
     * accepts no new ones.
     */
    public void shutdownNow() {
        if (!mExecutor.isTerminated()) {
            mExecutor.shutdownNow();
        }
    }

    public void shutdown() {
        if (!mExecutor.isTerminated()) {
            mExecutor.shutdown();
        }
    }

    /**
     * The no-argument Handler constructor ties it to the Looper of the thread that first loads
     * TaskPool, so that thread needs a Looper and updateUI runs on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TaskItem item = (TaskItem) msg.obj;
            item.listener.updateUI();
        }
    };
}
