/*
 * Base fragment that puts the subclass layout inside a progress wrapper and switches between a
 * progress view, the content and an empty view. onCreateView inflates the subclass layout apart
 * and returns the wrapper. onActivityCreated then places the layout into the wrapper's
 * content_container, binds IOC-annotated fields, takes the activity, application and task pool,
 * and calls trySetupData. The wrapper starts with progress shown, so subclasses call
 * setContentShown(true) once their data is ready. ensureContent caches the container lookups, and
 * onDestroyView clears them so a recreated view is looked up again.
 */
package net.eldazo.lib;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.eldazo.lib.api.RequestAPI;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.common.IOC;
import net.eldazo.lib.common.PresenterReceiver;
import net.eldazo.lib.pool.TaskPool;
import net.eldazo.lib.util.LogUtil;
import net.eldazo.lib.util.StringUtil;
import net.eldazo.lib.view.IView;
import net.eldazo.lib.widget.ProgressWheel;

public abstract class BaseFragment<API extends RequestAPI, ACTIVITY extends BaseActivity, APPLICATION extends BodeLib<API>> extends Fragment implements IView<API>, View.OnClickListener, PresenterReceiver.ReceiveResult {
    private PresenterReceiver mPresenterReceiver;
    private IntentFilter mFilter;
    public LocalBroadcastManager mLocalBroad;
    public TaskPool mPool;
    public ACTIVITY mActivity;
    public APPLICATION mBode;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs before mActivity and mBode are set. getView here returns the wrapper from
        // onCreateView.
        setContentView(mInflaterView);
        //初始化
        iocView();

        // addAction, Tips and the navigation helpers all rely on mActivity or mBode, so they work
        // only from trySetupData onward.
        mActivity = (ACTIVITY) getActivity();
        mBode = (APPLICATION) mActivity.getApplicationContext();
        mPool = TaskPool.getInstance();

        //准备View数据
        trySetupData(savedInstanceState);
    }

    /**
     * 注册广播
     *
     * @param actions Action广播过滤标记
     */
    protected void addAction(String... actions) {
        if (mLocalBroad == null) {
            mLocalBroad = LocalBroadcastManager.getInstance(mActivity);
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
        // The earlier registration is dropped first, so each action is delivered once.
        mLocalBroad.unregisterReceiver(mPresenterReceiver);
        mLocalBroad.registerReceiver(mPresenterReceiver, mFilter);
    }

    /**
     * 初始化所有标记注解的View
     */
    private void iocView() {
        Field[] fields = getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    // Fields that already hold a value are skipped, and only fields declared by
                    // the subclass itself are scanned.
                    if (field.get(this) == null) {
                        IOC annoView = field.getAnnotation(IOC.class);
                        if (annoView != null) {
                            //View ID反射初始化
                            int annoId = annoView.id();
                            // Views are searched in the subclass layout itself, which is not the
                            // fragment's root view; the root is the progress wrapper.
                            field.set(this, mInflaterView.findViewById(annoId));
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
                    // A field that fails is logged, and the rest are still bound.
                    LogUtil.e("BaseFragment.iocView", e.getMessage());
                }
            }
        }
    }

    /**
     * 获取UI控制器,UI指令分发
     */
    @Override
    public API requestAPI() {
        return mBode.requestAPI();
    }

    /**
     * 广播接收
     *
     * @param intent Intent
     */
    @Override
    public void onReceive(Intent intent) {
        //Nothing need to do here.
    }

    /**
     * 跳转至Activity, 无Intent数据传递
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
        // A null intent gets a new explicit one built on the host activity. A given intent keeps
        // its extras.
        if (intent == null) {
            intent = new Intent(mActivity, clazz);
        } else {
            intent.setClass(mActivity, clazz);
        }
        startActivity(intent);
        // finish applies to the host activity, since a fragment cannot finish itself.
        if (finish)
            mActivity.finish();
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
            intent = new Intent(mActivity, clazz);
        } else {
            intent.setClass(mActivity, clazz);
        }
        // This uses the fragment's own startActivityForResult, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void sendBroadcast(String action) {
        sendBroadcast(action, null);
    }

    @Override
    public void sendBroadcast(String action, Result result) {
        // An empty action throws instead of broadcasting an intent that nothing can match.
        if (StringUtil.isEmpty(action)) throw new RuntimeException("无广播Action");
        Intent intent = new Intent();
        intent.setAction(action);
        if (result != null)
            intent.putExtra("Result", result);
        // The manager is fetched here, so sending works before any addAction call.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        //Nothing need to do here.
    }

    public void Tips(String msg) {
        mBode.Tips(msg);
    }

    public void Tips(@StringRes int resId) {
        mBode.Tips(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if addAction ever ran. Unlike BaseActivity, no cache
        // entry is removed, since fragments are never added to the cache.
        if (mPresenterReceiver != null && mLocalBroad != null) {
            mLocalBroad.unregisterReceiver(mPresenterReceiver);
        }
    }

    /**
     * 准备数据
     */
    protected abstract void trySetupData(@Nullable Bundle savedInstanceState);

    /**
     * Return Layout Resouce.
     */
    protected abstract int getLayoutResouce();

    /**
     * Colour resource for the progress wheel, read in onCreateView.
     */
    protected abstract int barColorResId();

    /**
     * The subclass layout, held between onCreateView and onActivityCreated and used for view
     * binding.
     */
    private View mInflaterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_ attributes are not applied. The
        // view is kept for setContentView and iocView instead of being returned.
        mInflaterView = inflater.inflate(getLayoutResouce(), null);

        //进度条容器
        View pv = inflater.inflate(R.layout.layout_progress, container, false);
        //进度条
        ProgressWheel progressWheel = (ProgressWheel) pv.findViewById(R.id.progress_wheel);
        //进度条颜色
        progressWheel.setBarColor(getResources().getColor(barColorResId()));
        // The returned wrapper becomes getView, where ensureContent looks for progress_container
        // and content_container. Its wheel is tinted with the colour resource from barColorResId.
        return pv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Resetting the cached views makes ensureContent look them up again in the next view. A
        // null mContentView makes setContentView add the layout instead of replacing it.
        mContentShown = false;
        mIsContentEmpty = false;
        mEmptyImage = null;
        mEmptyView = null;
        mContentView = null;
        mContentContainer = null;
        mProgressContainer = null;
        super.onDestroyView();
    }


    //内容视图层容器
    private View mContentContainer;
    //进度视图层容器
    private View mProgressContainer;
    //空内容视图
    private View mEmptyView;
    private View mEmptyImage;
    //当前显示View层标记
    private boolean mContentShown;
    private View mContentView;
    //内容布局是否为空
    private boolean mIsContentEmpty;


    /**
     * 注册V层每个Fragment对应布局中的子View
     */
    private void setContentView(View view) {
        // Failures inside, including the two thrown below, are caught at the end of this method,
        // so callers see no exception.
        try {
            ensureContent();
            if (view == null) {
                throw new IllegalArgumentException("内容View不能为空");
            }
            if (!(mContentContainer instanceof ViewGroup)) {
                throw new IllegalStateException("不能使用自定义的View容器");
            }
            ViewGroup contentContainer = (ViewGroup) mContentContainer;
            // A first call appends the view. A later call swaps it in at the old view's index, so
            // the order of siblings in the container is kept.
            if (mContentView == null) {
                contentContainer.addView(view);
            } else {
                int index = contentContainer.indexOfChild(mContentView);
                contentContainer.removeView(mContentView);
                contentContainer.addView(view, index);
            }
            mContentView = view;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 设置空内容View文字
     */
    public void setEmptyText(@StringRes int resId) {
        setEmptyText(getString(resId));
    }

    /**
     * 设置空内容View文字
     */
    public void setEmptyText(CharSequence text) {
        // -1 is the marker for no image, so only the text changes.
        setEmptyTextAndImage(text, -1);
    }

    /**
     * 设置空内容的View文字及图片
     *
     * @param text     文字
     * @param imageRes 图片
     */
    public void setEmptyTextAndImage(CharSequence text, int imageRes) {
        try {
            ensureContent();
            // The empty view is android.R.id.empty and must be a TextView for the text to be set.
            if (mEmptyView == null || !(mEmptyView instanceof TextView)) {
                throw new IllegalStateException("不能使用自定义的View");
            }
            ((TextView) mEmptyView).setText(text);
            if (imageRes == -1)
                return;
            // The image is set only when the layout has a progress_image ImageView; otherwise only
            // the text changes.
            if (mEmptyImage != null && mEmptyImage instanceof ImageView) {
                ((ImageView) mEmptyImage).setImageResource(imageRes);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 淡入淡出显示View
     */
    public void setContentShown(boolean shown) {
        setContentShown(shown, true);
    }

    /**
     * 显示View, 没有淡入淡出的动画
     */
    public void setContentShownNoAnimation(boolean shown) {
        setContentShown(shown, false);
    }

    /**
     * @param shown   显示隐藏切换
     * @param animate 动画
     */
    private void setContentShown(boolean shown, boolean animate) {
        try {
            ensureContent();
            // Asking for the current state again does nothing, so no animation is restarted.
            if (mContentShown == shown) {
                return;
            }
            mContentShown = shown;
            if (shown) {
                // Showing fades the progress out and the content in, and hiding does the reverse.
                // Without animation, any running one is cleared so the views switch at once.
                if (animate) {
                    mProgressContainer.startAnimation(AnimationUtils
                            .loadAnimation(getActivity(), android.R.anim.fade_out));
                    mContentContainer.startAnimation(AnimationUtils
                            .loadAnimation(getActivity(), android.R.anim.fade_in));
                } else {
                    mProgressContainer.clearAnimation();
                    mContentContainer.clearAnimation();
                }
                mProgressContainer.setVisibility(View.GONE);
                mContentContainer.setVisibility(View.VISIBLE);
            } else {
                if (animate) {
                    mProgressContainer.startAnimation(AnimationUtils
                            .loadAnimation(getActivity(), android.R.anim.fade_in));
                    mContentContainer.startAnimation(AnimationUtils
                            .loadAnimation(getActivity(), android.R.anim.fade_out));
                } else {
                    mProgressContainer.clearAnimation();
                    mContentContainer.clearAnimation();
                }
                mProgressContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * True after setContentEmpty(true) has succeeded; reset to false when the view is destroyed.
     */
    public boolean isContentEmpty() {
        return mIsContentEmpty;
    }

    /**
     * 内容显示状态
     */
    public boolean isContentShown() {
        return mContentShown;
    }

    /**
     * 显示错误页或内容页
     */
    public void setContentEmpty(boolean isEmpty) {
        try {
            ensureContent();
            // setContentEmpty works only after setContentView has placed the layout, which happens
            // in onActivityCreated.
            if (mContentView == null) {
                throw new IllegalStateException("内容必须先初始化");
            }
            // The empty view and its image are optional, so each is set only when the layout has it.
            if (isEmpty) {
                if (mEmptyView != null) mEmptyView.setVisibility(View.VISIBLE);
                if (mEmptyImage != null) mEmptyImage.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
            } else {
                if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
                if (mEmptyImage != null) mEmptyImage.setVisibility(View.GONE);
            }
            mIsContentEmpty = isEmpty;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 设置参数时确保进度View已经完成
     */
    private void ensureContent() {
        // When both containers are cached, setup has already run for this view; onDestroyView
        // clears them.
        if (mContentContainer != null && mProgressContainer != null) {
            return;
        }
        // getView is null before onCreateView returns and after the view is destroyed, so these
        // helpers can run only while the view exists.
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("内容View未创建");
        }
        mProgressContainer = root.findViewById(R.id.progress_container);
        if (mProgressContainer == null) {
            throw new RuntimeException(
                    "你的进度界面id必须为progress_container");
        }

        mContentContainer = root.findViewById(R.id.content_container);
        if (mContentContainer == null) {
            throw new RuntimeException(
                    "你的进度界面id必须为content_container");
        }

        mEmptyView = root.findViewById(android.R.id.empty);
        // The empty view and its image are optional and may be null; only the empty view is hidden
        // here.
        mEmptyImage = root.findViewById(R.id.progress_image);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        // Setting shown to true first makes the call below a real change. setContentShown(false,
        // false) reenters ensureContent, which returns at once because both containers are now
        // cached. It then sees that true differs from false, shows the progress and hides the
        // content. With a false value here, that call would do nothing.
        mContentShown = true;
        if (mContentView == null) {
            setContentShown(false, false);
        }
    }
}
