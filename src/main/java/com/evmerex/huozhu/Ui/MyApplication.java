/*
 * Creates process-wide objects once, when the application starts: a Volley request queue, a trace
 * client and the image loader configuration, each exposed through a static getter. The static
 * getters return null until onCreate has run. Push setup always pre-initializes, but it fully
 * initializes only when the stored FIRST_APP flag is false.
 */
package com.evmerex.huozhu.Ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.trace.LBSTraceClient;
import com.evmerex.huozhu.Utils.PushHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

public class MyApplication extends Application {
	/**
	 * One request queue shared by the whole process and handed out by getHttpQueue.
	 */
	private static RequestQueue queues;
	private static MyApplication appContext = null;

	private static LBSTraceClient mTraceClient = null;

	SharedPreferences mySharedPreferences;

	@Override
	public void onCreate() {
		super.onCreate();

		queues = Volley.newRequestQueue(getApplicationContext());

		// Must be set before init(), because initImageLoader passes appContext to the downloader;
		// in the other order it would receive null.
		appContext = this;
		init();
		mTraceClient = new LBSTraceClient(getApplicationContext());

		// Loaded before initUmengSDK, which reads FIRST_APP from it.
		mySharedPreferences = getSharedPreferences("lhwh.login",
				MODE_PRIVATE);

		initUmengSDK();
	}

	private void initUmengSDK() {
		/**
		 * 预初始化推送SDK；只有用户同意协议后（FIRST_APP为false）才进行正式初始化
		 */
		UMConfigure.setLogEnabled(false); //关闭日志
		PushHelper.preInit(this);

		// A missing key defaults to true, so on a fresh install only the pre-initialization runs.
		boolean status = mySharedPreferences.getBoolean("FIRST_APP", true);
		if (!status) {
			/*主进程中在子线程初始化*/
			boolean isMainProcess = UMUtils.isMainProgress(this);
			// In the main process full initialization runs on a new background thread; in any
			// other process it runs synchronously.
			if (isMainProcess) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						PushHelper.init(getApplicationContext());
					}
				}).start();
			} else {
				PushHelper.init(getApplicationContext());
			}
		}

	}

	public static RequestQueue getHttpQueue() {
		return queues;
	}

	public static Context getContext() {
		return appContext;
	}

	public static LBSTraceClient getLbsTrace() {
		return mTraceClient;
	}

	private void init() {
		initImageLoader(getApplicationContext());
	}

	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);

		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();

		// 设置缓存的内存大小
		config.memoryCacheSize((int)Runtime.getRuntime().maxMemory()/4);
		// Md5FileNameGenerator
		// 是 ImageLoader
		// 提供的一个文件命名生成器,这个生成器生成的文件名称是唯一的
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 设置磁盘缓存大小
		config.diskCacheSize(1024 * 1024 * 100); // 100 MiB
		// 任务处理顺序LIFO后进先出
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// 设置自定义的网络下载工具
		BaseImageDownloader imageDownloader = new BaseImageDownloader(appContext, 5 * 1000,
				5 * 1000);
		config.imageDownloader(imageDownloader);
		ImageLoader.getInstance().init(config.build());
	}
}
