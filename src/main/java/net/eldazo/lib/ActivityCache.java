/*
 * Keeps a process-wide stack of live activities so screens can be finished one at a time, by
 * class, all but the bottom one, or all at once before the process exits. Both the singleton and
 * the stack are static. The stack is created on the first addAct, so every other method expects at
 * least one addAct call before it.
 */
package net.eldazo.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.eldazo.lib.util.LogUtil;

/**
 * 程序缓存管理.
 */
public class ActivityCache {
    private static ActivityCache mManager;
    private static Stack<Activity> mStack;

    /**
     * Synchronized so that two threads racing on first use still share one instance.
     */
    public static synchronized ActivityCache getInstance() {
        if (mManager == null) {
            mManager = new ActivityCache();
        }
        return mManager;
    }

    public void addAct(Activity act) {
        if (mStack == null) {
            mStack = new Stack<>();
        }
        mStack.add(act);
        LogUtil.i("Activity加入Stack", act.getClass().getSimpleName());
    }

    public Activity currentAct() {
        // lastElement throws NoSuchElementException when the stack is empty.
        return mStack.lastElement();
    }

    public void finishAct() {
        Activity act = mStack.lastElement();
        LogUtil.i("移出栈顶Activity", act.getClass().getSimpleName());
        finishAct(act);
    }

    public void finishAct(Activity act) {
        if (act != null) {
            LogUtil.i("移出Activity", act.getClass().getSimpleName());
            mStack.remove(act);
            act.finish();
        }
    }

    /**
     * Matches the exact runtime class with equals, so subclasses of cls are left running.
     */
    public void finishAct(Class<?> cls) {
        // 遍历副本, 避免移除时修改正在遍历的栈
        for (Activity act : new ArrayList<>(mStack)) {
            if (act.getClass().equals(cls)) {
                LogUtil.i("移出Activity", cls.getSimpleName());
                finishAct(act);
            }
        }
    }

    public void finishAll() {
        for (int i = 0; i < mStack.size(); i++) {
            if (mStack.get(i) != null) {
                LogUtil.i("移出所有Activity", mStack.get(i).getClass().getSimpleName());
                mStack.get(i).finish();
            }
        }
        mStack.clear();
    }

    /**
     * 结束除主类外所有Activity
     */
    public void finishSub() {
        int size = mStack.size();
        if (size == 0) return;
        // The copy matters because removing from mStack while walking its subList view would fail.
        // For a stack of Main, A, B, the copy holds A and B, so only Main, the first one added,
        // remains.
        List<Activity> acts = new ArrayList<>(mStack.subList(1, mStack.size()));
        if (acts.size() == 0) return;
        for (Activity act : acts) {
            if (act != null) {
                LogUtil.i("移出Activity", act.getClass().getSimpleName());
                act.finish();
                mStack.remove(act);
            }
        }
    }

    public void exitAPP(Context context) {
        try {
            finishAll();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("Exception", e.getMessage());
        }
    }
}
