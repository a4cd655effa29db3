/*
 * Application base that, on process start, builds the request queue, takes the shared activity
 * cache, sets the log debug flag, and initializes preferences and Fresco. It calls the subclass's
 * trySetupData last, so data setup can use all of these. Activities and fragments reach it through
 * getApplicationContext for requestAPI and toast tips.
 */
package net.eldazo.lib;

import android.app.Application;
import android.widget.Toast;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

import net.eldazo.lib.api.RequestAPI;
import net.eldazo.lib.connect.RequestQueue;
import net.eldazo.lib.connect.Volley;
import net.eldazo.lib.util.FileUtil;
import net.eldazo.lib.util.LogUtil;
import net.eldazo.lib.util.PreferenceUtil;

/**
 * Application基类
 */
public abstract class BodeLib<API extends RequestAPI> extends Application {
    //Request请求队列
    public RequestQueue queue;
    //Activity缓存
    public ActivityCache mActivityCache;
    /**
     * The last toast shown, kept so that the next tip can cancel it.
     */
    private Toast mToast;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化请求队列
        queue = Volley.newRequestQueue(this);
        // 初始化Activity缓存
        mActivityCache = ActivityCache.getInstance();
        //调试模式
        LogUtil.IS_DEBUG = isDebug();
        //缓存初始化
        PreferenceUtil.init(this);
        //Fresco初始化
        trySetupFresco();

        //准备全局Application数据
        trySetupData();
    }

    /**
     * Fresco初始化.
     */
    private void trySetupFresco() {
        // With external storage present, images are cached on disk in an images folder under the
        // directory that FileUtil supplies. The cache is capped at 100 * 1024 * 1024 = 104,857,600
        // bytes. Otherwise Fresco uses its default configuration.
        if (FileUtil.isExistSD()) {
            Supplier<File> supplier = new Supplier<File>() {
                @Override
                public File get() {
                    return FileUtil.imageCacheFile(BodeLib.this);
                }
            };
            DiskCacheConfig cacheConfig = DiskCacheConfig.newBuilder(this)
                    .setBaseDirectoryName("images") //子目录
                    .setBaseDirectoryPathSupplier(supplier) //目录
                    .setMaxCacheSize(100 * 1024 * 1024).build(); //100M
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                    .setMainDiskCacheConfig(cacheConfig).build();
            Fresco.initialize(this, config);
        } else {
            Fresco.initialize(this);
        }
    }

    /**
     * 获取UI控制器,UI指令分发
     */
    public abstract API requestAPI();

    /**
     * Tips信息弹出
     */
    public void Tips(String msg) {
        // Cancelling the previous toast lets a new tip replace it at once instead of waiting in
        // the queue behind it.
        if (mToast != null)
            mToast.cancel();
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Tips信息弹出
     */
    public void Tips(int resId) {
        if (mToast != null)
            mToast.cancel();
        mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 判断是否为调试模式
     */
    public abstract boolean isDebug();

    /**
     * 准备全局的数据
     */
    public abstract void trySetupData();
}
