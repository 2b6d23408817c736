/*
 * Loads images into ImageViews through Glide, always using the application context. The overloads
 * take a resource id, Uri, File, Bitmap or URL string, and those without an error drawable use
 * default_img_9. GlideBlurTransformation is a CenterCrop subclass whose transform hands the bitmap
 * to BlurBitmapUtil for a blurred, downscaled result. Its equality and cache keys are built so
 * Glide treats every instance as one transformation.
 */
package com.dorvalia.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

public class ImageLoader {


    public static void load(int id, ImageView imageView) {
        load(id, imageView, R.drawable.default_img_9);
    }

    public static void load(int id, ImageView imageView, int errorId) {
        Glide.with(BasicApplication.getContext()).load(id).error(errorId).into(imageView);
    }

    public static void load(Uri uri, ImageView imageView) {
        load(uri, imageView, R.drawable.default_img_9);
    }

    public static void load(Uri uri, ImageView imageView, int errorId) {
        Glide.with(BasicApplication.getContext()).load(uri).error(errorId).into(imageView);
    }

    public static void load(File file, ImageView imageView) {
        load(file, imageView, R.drawable.default_img_9);
    }

    public static void load(Bitmap bmpFile, ImageView imageView) {
        load(bmpFile, imageView, R.drawable.default_img_9);
    }

    public static void load(Bitmap bmpFile, ImageView imageView, int errorId) {
        Glide.with(BasicApplication.getContext()).load(bmpFile).error(errorId).into(imageView);
    }

    public static void load(File file, ImageView imageView, int errorId) {
        Glide.with(BasicApplication.getContext()).load(file).error(errorId).into(imageView);
    }

    public static void load(String url, ImageView imageView, int errorId) {
        // A null or empty URL is replaced by a fixed non-empty string before it reaches Glide.
        if (url == null || "".equals(url))
            url = "xxx";
        Glide.with(BasicApplication.getContext()).load(url).error(errorId).into(imageView);
    }

    public static void load(String url, ImageView imageView) {
        load(url, imageView, R.drawable.default_img_9);
    }

    /**
     * loadMenu and loadHead run the same steps as load with a URL and error drawable.
     */
    public static void loadMenu(String url, ImageView imageView, int errorId) {
        if (url == null || "".equals(url))
            url = "xxx";
        Glide.with(BasicApplication.getContext()).load(url).error(errorId).into(imageView);
    }

    public static void loadHead(String url, ImageView imageView, int errorId) {
        if (url == null || "".equals(url))
            url = "xxx";
        Glide.with(BasicApplication.getContext()).load(url).error(errorId).into(imageView);
    }

    /**
     * The body is empty, so this call has no effect.
     */
    public static void loadMultiple(List<Integer> ids, ImageView imageView, int errorId) {
    }

    /**
     * The transform replaces CenterCrop's own and does not call it. blurBitmap scales to a
     * sixteenth of the target size. For example, a 320 by 480 target yields a 20 by 30 blurred
     * bitmap, which the view then stretches.
     */
    public static class GlideBlurTransformation extends CenterCrop {

        /**
         * The context is handed to BlurBitmapUtil, which creates a RenderScript from it on every
         * transform.
         */
        private Context context;

        public GlideBlurTransformation(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The blur radius is fixed at 2.
            return BlurBitmapUtil.instance().blurBitmap(context, toTransform, 2f, outWidth, outHeight);
        }

        /**
         * Its own cache key, so Glide keeps blurred results apart from plain center crops.
         */
        private static final String ID = "com.dorvalia.common.util.ImageLoader.GlideBlurTransformation";

        /**
         * All instances compare equal, matching the constant hashCode and disk key. A different
         * context therefore never yields a separate cache entry.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof GlideBlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Feeds the fixed ID into the disk cache key, using the CHARSET constant inherited
            // from Glide's Key interface.
            messageDigest.update(ID.getBytes(CHARSET));
        }
    }

}
