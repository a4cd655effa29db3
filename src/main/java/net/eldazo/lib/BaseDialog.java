/*
 * Base class for layout-driven dialogs. onCreate sets the subclass's layout, then fills every null
 * @IOC field of the concrete class with the view of that id, and hooks up clicks when asked and
 * when the dialog is a View.OnClickListener. Last it calls trySetupData. Subclasses supply the
 * layout and the setup, and can report back through mOnResultListener.
 */
package net.eldazo.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Field;

import net.eldazo.lib.common.IOC;
import net.eldazo.lib.util.LogUtil;

/**
 * Dialog基类
 */
public abstract class BaseDialog<APPLICATION extends BodeLib<?>> extends Dialog {
    protected Context mContext;
    //结果回调
    protected OnResultListener mOnResultListener;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before iocView, or findViewById would find no views to inject.
        setContentView(getLayoutResouce());
        //初始化
        iocView();
        //准备View数据
        trySetupData();
    }

    /**
     * 初始化所有标记注解的View（同BaseActivity）
     */
    private void iocView() {
        // getDeclaredFields on the runtime class covers only the concrete subclass's own fields,
        // not fields declared in superclasses.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Fields that are already set are left as they are, so injection never overwrites
                // a value.
                if (field.get(this) == null) {
                    IOC annoView = field.getAnnotation(IOC.class);
                    if (annoView != null) {
                        //View ID反射初始化
                        field.set(this, findViewById(annoView.id()));
                        //View 点击事件监听（Dialog须实现View.OnClickListener）
                        Object obj = field.get(this);
                        // Clicks are wired only when the annotation asks, the field holds a View
                        // and this dialog implements View.OnClickListener.
                        if (annoView.click() && obj instanceof View && this instanceof View.OnClickListener) {
                            ((View) obj).setOnClickListener((View.OnClickListener) this);
                        }
                    }
                }
            } catch (Exception e) {
                // The failure is logged for that field and the loop goes on with the remaining
                // fields.
                LogUtil.e("net.eldazo.BaseDialog.IOC", e.getMessage());
            }
        }
    }

    /**
     * 准备数据
     */
    protected abstract void trySetupData();

    /**
     * 当前布局资源文件
     */
    protected abstract int getLayoutResouce();

    /**
     * 结果回调
     */
    public interface OnResultListener {
        /**
         * Receives an index and a string value from the dialog.
         */
        void onResult(int index, String data);
    }
}
