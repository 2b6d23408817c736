/*
 * An image view that draws a blurred, shrunken copy of another view under a tint. On each draw it
 * renders blurredView into a bitmap scaled down by downsampleFactor and blurs it with the
 * RenderScript intrinsic. It then draws the result scaled back up and fills overlayColor over it.
 * updateBitmaps rebuilds the bitmaps, canvas and allocations only when the target's size or the
 * factor changes. The RenderScript context is destroyed on detach and recreated on the next
 * attach. Nothing besides the normal image is drawn until setBlurredView supplies a target.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorvalia.weight.R;

/**
 * 先把蒙板之后的view绘制至bitmap，
 * 再进行模糊处理
 * 自行设置模糊后的bitmap
 */
public class BlurringView extends AppCompatImageView {

    /**
     * Set to null on detach; onAttachedToWindow checks for null to decide whether to rebuild.
     */
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;

    public Allocation inputAllocation;
    public Allocation outputAllocation;

    public Bitmap inputBitmap;
    public Bitmap outputBitmap;

    public View blurredView;

    public Canvas bitmapCanvas;

    public int overlayColor;

    public int blurRadius;

    /**
     * Divisor for the bitmap size and scale factor for drawing the result back;
     * setDownsampleFactor rejects 0 or less.
     */
    public int downsampleFactor;

    /**
     * The target's size at the last rebuild; any change forces a rebuild.
     */
    public int cachedWidth, cachedHeight;

    /**
     * Forces updateBitmaps to rebuild after the factor or the RenderScript context changes.
     */
    public boolean dirty;


    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getResources();

        int defaultOverlayColor = Color.parseColor("#AAFFFFFF");

        // Must come before the attributes are applied, because setBlurRadius writes to blurScript.
        initRenderScript(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);
        // Used when the attributes are absent: radius 5 and factor 8.
        setBlurRadius(a.getInt(R.styleable.PxBlurringView_blurRadius, 5));
        setDownsampleFactor(a.getInt(R.styleable.PxBlurringView_downsampleFactor, 8));
        setOverlayColor(a.getColor(R.styleable.PxBlurringView_overlayColor, defaultOverlayColor));

        a.recycle();
    }

    public final void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        blurScript.setRadius(radius);
    }

    public void setDownsampleFactor(int factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater" +
                    " than 0.");
        }

        // Marks the bitmaps for rebuilding only when the factor actually changes.
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            dirty = true;
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach destroyed the context: a new one with the same radius,
        // and new allocations on the next draw.
        if (renderScript == null) {
            initRenderScript(getContext());
            setBlurRadius(blurRadius);
            dirty = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {
            if (updateBitmaps()) {
                // Clears the last frame, using the target's solid background colour if it has one
                // and transparent otherwise.
                if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable) inputBitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
                else inputBitmap.eraseColor(Color.TRANSPARENT);
                // bitmapCanvas is scaled by 1 / factor, so the whole target fits into the small
                // bitmap.
                blurredView.draw(bitmapCanvas);
                blur();
                canvas.save();
                // Scaling by the factor stretches the small blurred bitmap back to roughly the
                // target's size.
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(outputBitmap, 0, 0, null);
                canvas.restore();
            }

            // The tint is drawn even when the bitmaps couldn't be built.
            canvas.drawColor(overlayColor);
        }
    }

    public boolean updateBitmaps() {
        final int width = blurredView.getWidth();
        final int height = blurredView.getHeight();

        if (bitmapCanvas == null || dirty || cachedWidth != width || cachedHeight != height) {
            dirty = false;

            cachedWidth = width;
            cachedHeight = height;

            int scaledWidth = width / downsampleFactor;
            int scaledHeight = height / downsampleFactor;

            // 对齐到4的倍数
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            // Always adds 4, even to an exact multiple. Example: 1080 / 8 = 135 becomes 136, and
            // 136 becomes 140.
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            // The old bitmaps are kept when the size is unchanged, but the canvas and allocations
            // are still rebuilt below.
            if (outputBitmap == null || outputBitmap.getWidth() != scaledWidth ||
                    outputBitmap.getHeight() != scaledHeight) {
                inputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);

                if (inputBitmap == null) return false;

                outputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);

                if (outputBitmap == null) return false;
            }

            bitmapCanvas = new Canvas(inputBitmap);
            bitmapCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
            inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

            // The output has the same type, and so the same size, as the input.
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        }

        return true;
    }

    public void blur() {
        // The bitmap is copied in, blurred into the output allocation and copied back, so
        // outputBitmap holds the frame just drawn.
        inputAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
    }

    /**
     * This doesn't trigger a redraw; the blur appears on the next draw.
     */
    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }
}
