/*
 * Sets up app-wide services once when the process starts: the shared ImageLoader with an LRU disk
 * cache, a set of static DisplayImageOptions presets that other screens read, crash logging,
 * xUtils, JPush push, social sharing keys and MobclickAgent analytics. The instance is kept in the
 * static app field, so getInstance returns it anywhere after onCreate has run. The static option
 * fields stay null until initOptions has filled them, and log decides whether ImageLoader writes
 * debug logs.
 */
package com.dalnetix.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.dalnetix.R;
import com.dalnetix.util.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.IOException;

import org.xutils.x;

/**
 * 图片加载、推送及统计配置
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; null until the application object has been created.
     */
    public static MyApplication app;

    //Log true调试模式
    public static boolean log = false;
    //release true 生成环境
    public static boolean release = true;
    /**
     * Shared image display presets, each assigned by one helper called from initOptions.
     */
    public static DisplayImageOptions optionsRound, optionUserHeadPhotoView, optionsProductDes, optionsConversation,
            optionsFenLeiDes, optionsstar, optionsAD, optionsMBack,options;
    public static String updateCode = "2.1.3";

    //退出登录状态
    public static boolean isOutLogin = false;

    /**
     * ImageLoader is configured before initOptions builds the presets, and crash handling is
     * installed before the remaining SDKs start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //单例模式
        app = this;
        //ImageLoader
        initImageLoader(getApplicationContext());
        //设置图片显示方式
        initOptions();
        //崩溃记录
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        //打开xUtils的DEBUG日志
        x.Ext.init(this);
        x.Ext.setDebug(true);
        //极光推送
        try {
            JPushInterface.init(this);
            JPushInterface.setDebugMode(true);
        } catch (Exception e) {
        }
        //umeng第三方平台配置：微信、新浪
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        //禁用后台统计功能
        MobclickAgent.openActivityDurationTrack(false);
        //捕获友盟崩溃日志
        MobclickAgent.setCatchUncaughtExceptions(true);
    }


    /**
     * 单例模式
     */
    public static MyApplication getInstance() {
        return app;
    }


    /**
     * 图片加载配置
     */
    public void initImageLoader(Context context) {
        // Images are cached in an "allstar" directory inside the app's own cache storage.
        String path = "allstar";
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, path);
        //内存卡缓存路径
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Loader threads run two steps below normal priority so image work gives way to the UI
        // thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
        config.denyCacheImageMultipleSizesInMemory();
        // 设置缓存文件的名字
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 设置缓存文件的最大大小
        config.diskCacheSize(50 * 1024 * 1024);
        // 设置任务队列的加载顺位为LIFO(后进先出)
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // 当SD卡存在或被挂载指定的路径
        try {
            // The LRU cache removes least recently used files once the 50 MB limit is passed.
            config.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));
        } catch (IOException e) {
            // 无法创建时使用默认的磁盘缓存（同样受上面设置的大小限制）
        }
        if (log) {
            config.writeDebugLogs(); // Remove for release app
        }
        // Builds the configuration and initialises the process-wide ImageLoader singleton with it.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 图片加载配置
     */
    void initOptions() {
        // Carousel preset: the loading image covers loading, empty URIs and failures; a corner
        // radius of 0 keeps square corners.
        optionsAD = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.allstarloading)
                .showImageForEmptyUri(R.drawable.allstarloading)
                .showImageOnFail(R.drawable.allstarloading)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Each helper below assigns one static preset field.
        roundOptions();
        userHeadImagePhotoView();
        productDes();
        feedbackPicView();
        fenleiDes();
        starcircle();
        minebackimg();
        welcomBac();
    }

    void roundOptions() {
        // Round avatars: a 200 px corner radius turns images up to 400 px across into circles or
        // ovals; memory cache only.
        optionsRound = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.roundhead)
                .showImageOnFail(R.drawable.roundhead).cacheInMemory(true)
                .cacheOnDisk(false).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(200)).build();
    }

    /**
     * 用户头像
     */
    void userHeadImagePhotoView() {
        // Neither memory nor disk caching, so every display fetches the image again.
        optionUserHeadPhotoView = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.allstarloading)
                .cacheInMemory(false).cacheOnDisk(false)
                .considerExifParams(true).build();
    }

    /**
     * 商品详情
     */
    void productDes() {
        optionsProductDes = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.allstarloading)
                .showImageOnFail(R.drawable.allstarloading)
                .cacheInMemory(false).cacheOnDisk(false)
                .considerExifParams(true).build();
    }

    /**
     * 聊天与回复
     */
    void feedbackPicView() {
        // Chat images are scaled to exactly fit the view and drawn with 15 px rounded corners.
        optionsConversation = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.allstarloading)
                .showImageOnFail(R.drawable.allstarloading)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(15)).build();
    }

    /**
     * 分类图片
     */
    void fenleiDes() {
        optionsFenLeiDes = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.allstarloading)
                .showImageForEmptyUri(R.drawable.allstarloading)
                .showImageOnFail(R.drawable.allstarloading)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }

    /**
     * 明星居图片
     */
    void starcircle() {
        optionsstar = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.allstarloading)
                .showImageOnFail(R.drawable.allstarloading)
                .showImageOnLoading(R.drawable.allstarloading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    void minebackimg() {
        // Uses the same image for loading, empty URIs and failures, so the mine-page background
        // never appears blank.
        optionsMBack = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.minebackimg)
                .showImageOnFail(R.drawable.minebackimg)
                .showImageOnLoading(R.drawable.minebackimg).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    void welcomBac() {
        // Resets the view before each load so a previous image never shows while the next one
        // loads.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.quanmingxing)
                .showImageForEmptyUri(R.drawable.quanmingxing)
                .showImageOnLoading(R.drawable.quanmingxing)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
