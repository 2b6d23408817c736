/*
 * Lays out an image to be shared above a white background, which ViewShareBg draws with notched
 * edges. setShareInfo takes the bitmap, shows it in ivImg with a height limited to half the
 * screen, and hooks a draw listener that keeps the background as tall as the content column llAll.
 * getViewBitmap hands back the same bitmap that was last passed in.
 */
package com.dorvalia.weight.widght.share;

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

import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.R;

public class ViewShare extends FrameLayout {

    private Context context;
    private ImageView ivImg;
    private ViewShareBg vBg;

    private Bitmap bmp;
    private LinearLayout llAll;
    private RelativeLayout rlAll;
    private int vHeight;
    private int vWidth;

    public ViewShare(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_share, this, true);
        ivImg = view.findViewById(R.id.ivImg);
        vBg = view.findViewById(R.id.vBg);
        llAll = view.findViewById(R.id.llAll);
        rlAll = view.findViewById(R.id.rlAll);
    }

    public void setShareInfo(Bitmap bmp) {
        this.bmp = bmp;
        // On every draw pass of llAll, the background's height is reset to llAll's current height,
        // so the background grows and shrinks with the content.
        llAll.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vBg.getLayoutParams();
                layoutParams.height = llAll.getHeight();
                vBg.setLayoutParams(layoutParams);
            }
        });
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        ivImg.setImageBitmap(bmp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
        // The height scales the x600 dimension by the bitmap's aspect ratio. With x600 at 600 px,
        // a 1080 by 1920 bitmap gives 600 * 1920 / 1080 = 1066. On a 2000 px screen the cap is
        // 1000, so the height becomes 1000 and the width becomes 1000 * 1080 / 1920 = 562. Below
        // the cap, the width is left to the layout.
        int maxHeight = (int) (getResources().getDimension(R.dimen.x600) * bmp.getHeight() / bmp.getWidth());
        if (maxHeight > BaseApp.getScreenHeight() / 2) {
            maxHeight = BaseApp.getScreenHeight() / 2; // 设置最大高度
            params.width = (int) (maxHeight * ((float) bmpWidth / bmpHeight)); // 以最大高度作为基准，计算对应的宽度
        }
        params.height = maxHeight;
        ivImg.setLayoutParams(params);
    }

    public Bitmap getViewBitmap() {
        return bmp;
    }

    public void setImageMaxHeight(int maxHeight) {
        ivImg.setMaxHeight(maxHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is stored after the framework's own measuring, so vHeight and vWidth
        // reflect the latest pass.
        vHeight = this.getMeasuredHeight();
        vWidth = this.getMeasuredWidth();
    }
}
