/*
 * Loads an image URL into an ImageView through the Universal Image Loader singleton, which it
 * configures on first use with memory and disk caching as the default.
 */
package com.hzy.wjh.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

//图片加载
public class UILUtils {
	public static void displayImage(String url, ImageView iv) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
			// The application context keeps the loader's configuration from holding the view's
			// activity.
			loader.init(new ImageLoaderConfiguration.Builder(iv.getContext().getApplicationContext())
					.defaultDisplayImageOptions(options).build());
		}
		loader.displayImage(url, iv);
	}
}
