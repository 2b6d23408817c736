/*
 * Builds a share card holding an image, a background view and an info line made of three string
 * resources with the app name inserted twice between them. setShareInfo keeps the bitmap, sizes
 * the image from a dimension resource while keeping its aspect ratio, and caps its height at half
 * the screen. It also hooks contentLayout's draw pass so bgView's height keeps matching the
 * content.
 */
package com.dorvalia.weight.weight.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.shared.common.kit.util.Units;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.weight.R;

public class ViewShare extends FrameLayout {

    public Context context;

    public ImageView shareImage;

    public ViewShareBg bgView;

    public LinearLayout contentLayout;

    public RelativeLayout bottomLayout;

    public TextView infoText;

    /**
     * Holds the bitmap last given to setShareInfo; null until then.
     */
    public Bitmap shareBitmap;

    public ViewShare(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewShare(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public Bitmap getViewBitmap() {
        // Returns the stored source bitmap, not a rendering of this view.
        return shareBitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 图片高度最大值
     */
    public void setImageMaxHeight(int height) {
        shareImage.setMaxHeight(height);
        invalidate();
    }

    /**
     * 图片比例使用原比例 宽度使用最大值
     */
    public void setShareInfo(Bitmap bitmap) {
        shareBitmap = bitmap;

        //设置分享背景要和content一样高
        contentLayout.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
                params.height = contentLayout.getHeight();
                bgView.setLayoutParams(params);
            }
        });

        int width = bitmap.getWidth(); // 原始宽
        int height = bitmap.getHeight(); // 原始高
        shareImage.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareImage.getLayoutParams();
        // Height that keeps the aspect ratio at the dimension's width: a 1000x2000 bitmap with a
        // 300px dimension gives 300 * 2000 / 1000 = 600.
        int newHeight = (int) (bitmap.getHeight() * getResources().getDimension(2131100336) / bitmap.getWidth());
        // On a 1000px screen that 600 is capped to 500, and the width shrinks to 500 * 1000 / 2000
        // = 250 to keep the ratio. Otherwise params.width is left as the layout set it.
        if (newHeight > BasicApplication.getScreenHeight() / 2) {
            newHeight = BasicApplication.getScreenHeight() / 2;

            int newWidth = (int) (newHeight * ((float) width / height));
            params.width = newWidth;
        }
        params.height = newHeight;
        shareImage.setLayoutParams(params);
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(2131427500, this, true);
        shareImage = view.findViewById(R.id.share_img);
        bgView = view.findViewById(R.id.bg_view);
        contentLayout = view.findViewById(R.id.layout_content);
        bottomLayout = view.findViewById(R.id.layout_mood);
        infoText = view.findViewById(R.id.tv_fragment_statistice_column_summary);
        // The three strings are joined with the app name between the first and second and between
        // the second and third.
        String info = getResources().getString(2131624103) + Units.getAppName(context) + getResources().getString(2131624104) + Units.getAppName(context) + getResources().getString(2131624105);
        infoText.setText(info);
    }

}
