/*
 * Wraps the Universal Image Loader singleton: initImageLoader must run once before any display or
 * load call, because it builds the shared option sets and configures the loader. Every entry point
 * passes its address through toUri, so local paths and network addresses follow one code path, and
 * then picks an option set that decides the placeholder. The sync loaders hand bitmaps back to the
 * caller, and storeImageToCache copies a loaded image into the disk cache under a different key.
 */
package com.free.shishi.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

/**
 * 图片加载（Universal Image Loader）。网络地址直接加载，本地路径（以"/"开头）按 file:// 加载。
 */
public class ImageLoaderHelper {

    /**
     * These option sets stay null until initImageLoader runs.
     */
    private static DisplayImageOptions imageOptions;
    private static DisplayImageOptions headerOptions;
    private static DisplayImageOptions groupHeaderOptions;
    private static DisplayImageOptions companyHeaderOptions;

    /**
     * 在 Application.onCreate 中调用一次。
     */
    public static void initImageLoader(Context context) {
        // Plain images have no placeholder and clear the view first, so a recycled view never
        // shows the previous image while loading.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        headerOptions = buildDefaultOptions(R.drawable.default_header);
        groupHeaderOptions = buildDefaultOptions(R.drawable.friend_group);
        companyHeaderOptions = buildDefaultOptions(R.drawable.enterprise_common_group);

        // The application context keeps the singleton from holding an Activity; the disk cache is
        // capped at 50 MB (50 × 1024 × 1024 bytes), files are named by the MD5 of the address, and
        // LIFO order loads the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(imageOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /** 加载中、地址为空及加载失败时都显示 defaultRes */
    private static DisplayImageOptions buildDefaultOptions(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 本地绝对路径转为 file:// 地址，其他原样返回 */
    private static String toUri(String path) {
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    public static void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, imageOptions);
    }

    /** 个人头像，缺省为默认头像 */
    public static void displayNetHeaderImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, headerOptions);
    }

    /** 群头像，缺省为群图标 */
    public static void displayNetGroupHeaderImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, groupHeaderOptions);
    }

    /** 企业头像，缺省为企业图标 */
    public static void displayNetCompanyHeaderImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, companyHeaderOptions);
    }

    /**
     * Loads on the calling thread; returns null when the image cannot be had (for a network
     * address on the main thread, only a cached copy can be returned).
     */
    public static Bitmap loadImageSync(String url) {
        // Uses the plain options, so there is no placeholder bitmap to fall back to.
        return ImageLoader.getInstance().loadImageSync(toUri(url), imageOptions);
    }

    /** 同 loadImageSync，取不到时返回默认头像 */
    public static Bitmap loadHeaderImageSync(String url) {
        Bitmap bitmap = loadImageSync(url);
        if (bitmap == null) {
            // Decodes a fresh bitmap from resources on every miss; nothing caches this fallback.
            bitmap = BitmapFactory.decodeResource(ShiShiApplication.getApplication().getResources(),
                    R.drawable.default_header);
        }
        return bitmap;
    }

    /**
     * Loads the image at path (network address or local file) and keeps it in the disk cache
     * under url, so a later display of url needs no download.
     */
    public static void storeImageToCache(String path, final String url) {
        // Asynchronous: the method returns before the image is loaded, and a failure produces no
        // callback to the caller.
        ImageLoader.getInstance().loadImage(toUri(path), imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && url != null && !url.equals(imageUri)) {
                    try {
                        // Saves under the raw url with no toUri conversion, so a later lookup must
                        // use the same string.
                        ImageLoader.getInstance().getDiskCache().save(url, loadedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
