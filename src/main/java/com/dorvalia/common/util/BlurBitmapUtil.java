package com.dorvalia.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 模糊操作
 */
public class BlurBitmapUtil {

    /**
     * The blur runs on a 1/16-size copy. For example, a 1080×1920 target becomes a 67×120 input
     * through integer division. A target under 16 px gives a zero dimension, which
     * createScaledBitmap rejects.
     */
    private static final int BITMAP_SCALE = 16;
    private static BlurBitmapUtil sInstance;

    private BlurBitmapUtil() {
    }

    /**
     * Double-checked lazy creation; the instance itself holds no state.
     */
    public static BlurBitmapUtil instance() {
        if (sInstance == null) {
            synchronized (BlurBitmapUtil.class) {
                if (sInstance == null) {
                    sInstance = new BlurBitmapUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a new bitmap at the reduced size, not blurWidth×blurHeight, and leaves the source
     * unchanged.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius, int blurWidth, int blurHeight) {
        // Scale down the source bitmap and create an output bitmap of the same size
        Bitmap inBitmap = Bitmap.createScaledBitmap(bitmap, blurWidth / BITMAP_SCALE, blurHeight / BITMAP_SCALE, false);
        // The output bitmap has the input's size and config, as the out allocation needs to match
        // it.
        Bitmap outBitmap = Bitmap.createBitmap(inBitmap);

        // Instantiate a new Render Script that will do the blur work
        RenderScript renderScript = RenderScript.create(context);

        // Create an Intrinsic Blur Script using the Renderscipt
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(renderScript, inBitmap);
        Allocation allOut = Allocation.createFromBitmap(renderScript, outBitmap);

        // Set the radius of the blur: 0 < radius <= 25
        blurScript.setRadius(blurRadius);

        // Start the ScriptIntrinisicBlur
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        // Release the native RenderScript objects made for this call
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        renderScript.destroy();

        return outBitmap;
    }
}
