package com.dorvalia.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Describe : 图片工具（保存、截图、圆角）
 */
public class BasicBitmapUtil {

    /**
     * 保存图片回调
     */
    public interface ISavePic {
        void onSuccess(File file);

        void onError();
    }

    /**
     * Writes the bitmap as a PNG into the app's picture folder (external files dir, or internal
     * files dir when there is no external storage). With saveToAlbum the picture is also inserted
     * into the system gallery. The callback runs on the calling thread; a null bitmap or any
     * failure gives onError.
     */
    public static void savePic(Context context, Bitmap bitmap, boolean saveToAlbum, ISavePic iSavePic) {
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = new File(context.getFilesDir(), "pictures");
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            if (saveToAlbum) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            if (iSavePic != null) iSavePic.onSuccess(file);
        } catch (Exception e) {
            e.printStackTrace();
            if (iSavePic != null) iSavePic.onError();
        }
    }

    /**
     * 截取view为图片。A view that has not been laid out yet is measured at the screen width with
     * its natural height first. Returns null when the view has no size.
     */
    public static Bitmap getShareBitmap(Context context, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 圆角图片，radius为像素
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
