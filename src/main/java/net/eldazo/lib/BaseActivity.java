/*
 * Base activity that ties a screen to the shared application. It inflates the subclass layout,
 * binds IOC-annotated view fields by reflection, registers itself in the application's activity
 * cache and then lets the subclass prepare its data. It also offers navigation helpers, local
 * broadcast sending, and receiving through a PresenterReceiver whose filter grows with each
 * addAction call. Toast tips go through the application. On destroy the receiver is unregistered
 * and the activity leaves the cache.
 */
package net.eldazo.lib;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.lang.reflect.Field;

import net.eldazo.lib.api.RequestAPI;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.common.PresenterReceiver;
import net.eldazo.lib.pool.TaskPool;
import net.eldazo.lib.util.LogUtil;
import net.eldazo.lib.util.StringUtil;
import net.eldazo.lib.view.IView;

/**
 * Activity基类
 */
public abstract class BaseActivity<API extends RequestAPI, APPLICATION extends BodeLib<API>> extends AppCompatActivity implements IView<API>, View.OnClickListener, PresenterReceiver.ReceiveResult {
    private PresenterReceiver mPresenterReceiver;
    private IntentFilter mFilter;
    public LocalBroadcastManager mLocalBroad;
    public TaskPool mPool;
    public APPLICATION mBode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before iocView, because the reflective binding looks views up
        // with findViewById.
        setContentView(getLayoutResouce());
        //初始化
        iocView();

        // The application object must be a BodeLib, or this cast throws. mBode has to be set
        // before the cache call below and before any requestAPI or Tips call.
        mBode = (APPLICATION) getApplicationContext();

        //缓存Activity
        mBode.mActivityCache.addAct(entity());
        // trySetupData runs last, after the views, the cache entry and the pool are ready.
        mPool = TaskPool.getInstance();
        //准备View数据
        trySetupData();
    }

    @Override
    public API requestAPI() {
        return mBode.requestAPI();
    }

    /**
     * 初始化所有标记注解的View
     */
    private void iocView() {
        // Only fields declared by the runtime subclass are scanned, not those inherited from its
        // superclasses. Fields that already hold a value are left alone, and this includes
        // primitives, since they read back boxed and so are never null.
        Field[] fields = getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    if (field.get(this) == null) {
                        IOC annoView = field.getAnnotation(IOC.class);
                        if (annoView != null) {
                            //View ID反射初始化
                            int annoId = annoView.id();
                            // If the id is not in the layout, findViewById returns null and the
                            // field stays null.
                            field.set(this, findViewById(annoId));
                            //View 点击事件监听
                            boolean annoClick = annoView.click();
                            if (annoClick) {
                                Object obj = field.get(this);
                                if (obj instanceof View) {
                                    ((View) obj).setOnClickListener(this);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure on one field is logged and the loop moves on to the next.
                    LogUtil.e("net.eldazo.BaseActivity.IOC", e.getMessage());
                }
            }
        }
    }

    /**
     * 注册广播
     *
     * @param actions Action广播过滤标记
     */
    protected void addAction(String... actions) {
        if (mLocalBroad == null) {
            mLocalBroad = LocalBroadcastManager.getInstance(this);
        }
        if (mPresenterReceiver == null) {
            mPresenterReceiver = new PresenterReceiver(this);
        }
        if (mFilter == null) {
            mFilter = new IntentFilter();
        }
        for (String action : actions) {
            mFilter.addAction(action);
        }
        // Registering again after adding actions refreshes the receiver with the grown filter; the
        // earlier registration is dropped first, so each action is delivered once.
        mLocalBroad.unregisterReceiver(mPresenterReceiver);
        mLocalBroad.registerReceiver(mPresenterReceiver, mFilter);
    }

    /**
     * 跳转至Activity 无Intent数据传递
     *
     * @param clazz  对象.Class
     * @param finish 跳转后是否关闭当前Activity
     */
    public void ToActivity(Class<? extends BaseActivity> clazz, boolean finish) {
        ToActivity(null, clazz, finish);
    }

    /**
     * 跳转至Activity 存在Intent数据传递
     *
     * @param intent 数据Intent
     * @param clazz  对象.Class
     * @param finish 跳转后是否关闭当前Activity
     */
    public void ToActivity(Intent intent, Class<? extends BaseActivity> clazz, boolean finish) {
        // A null intent gets a new explicit one. A given intent keeps its extras and only has its
        // target class set.
        if (intent == null) {
            intent = new Intent(BaseActivity.this, clazz);
        } else {
            intent.setClass(BaseActivity.this, clazz);
        }
        startActivity(intent);
        // finish is called after startActivity, so the new screen is already launched when this
        // one closes.
        if (finish)
            finish();
    }

    /**
     * 跳转至Activity,存在回调 无Intent数据传递
     *
     * @param requestCode 回调接收标记
     * @param clazz       Activity对象.Class
     */
    public void ToActivityForResult(int requestCode, Class<? extends BaseActivity> clazz) {
        ToActivityForResult(requestCode, null, clazz);
    }

    /**
     * 跳转至Activity 存在回调 存在Intent数据传递
     *
     * @param requestCode 回调接收标记
     * @param intent      数据Intent
     * @param clazz       Activity对象.Class
     */
    public void ToActivityForResult(int requestCode, Intent intent, Class<? extends BaseActivity> clazz) {
        if (intent == null) {
            intent = new Intent(this, clazz);
        } else {
            intent.setClass(this, clazz);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onReceive(Intent intent) {
        // Nothing need to do here
    }

    @Override
    public void onClick(View v) {
        // Nothing need to do here
    }

    @Override
    public void sendBroadcast(String action) {
        sendBroadcast(action, null);
    }

    @Override
    public void sendBroadcast(String action, Result result) {
        // An empty action is rejected with an exception instead of sending an intent that no
        // filter could match.
        if (StringUtil.isEmpty(action)) throw new RuntimeException("无广播Action");
        Intent intent = new Intent();
        intent.setAction(action);
        if (result != null)
            intent.putExtra("Result", result);
        // The manager is fetched here, so sending works before any addAction call.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null unless addAction was called, so an activity that never registered skips
        // unregistering.
        if (mPresenterReceiver != null && mLocalBroad != null) {
            mLocalBroad.unregisterReceiver(mPresenterReceiver);
        }
        // finishAct removes whatever entity returns from the cache and calls finish on it, so
        // entity must return this activity for its own entry to go.
        mBode.mActivityCache.finishAct(entity());
    }


    public void Tips(String msg) {
        mBode.Tips(msg);
    }

    public void Tips(int msg) {
        mBode.Tips(msg);
    }

    /**
     * 获取当前Activity对象
     */
    protected abstract BaseActivity entity();

    /**
     * 准备数据
     */
    protected abstract void trySetupData();

    /**
     * 当前布局资源文件
     */
    protected abstract int getLayoutResouce();
}
