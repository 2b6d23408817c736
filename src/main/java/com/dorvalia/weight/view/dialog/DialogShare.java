/*
 * Full-screen share sheet that shows a rounded snapshot of a caller's view in a ViewShare card and
 * offers two share targets plus saving the image. setShareInfo fills the card after construction.
 * Each action button dismisses the sheet, asks for storage permission through PopwindowsManager,
 * renders vShare to a bitmap with getShareViewBitmap and saves it with BitmapUtil.savePic. The two
 * share buttons then hand off through ShareUtil.redirect2SharePackage, while the save button only
 * reports failures. The context must be an Activity, and a BaseActivity for the share paths,
 * because the handlers cast it.
 */
package com.dorvalia.weight.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dotools.dtcommon.utils.PermissionAlertPopWin;
import com.dotools.dtcommon.utils.PopwindowsManager;
import com.dorvalia.common.util.BasicBitmapUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.weight.MainTabBtn;
import com.dorvalia.weight.R;
import com.dorvalia.weight.util.BitmapUtil;
import com.dorvalia.weight.util.ShareUtil;
import com.dorvalia.weight.view.activity.base.BaseActivity;
import com.dorvalia.weight.widght.share.ViewShare;

import java.io.File;

public class DialogShare extends Dialog {

    private Context context;

    private LinearLayout llAll;

    private LinearLayout llShare;

    private TextView tvCancel;

    private MainTabBtn mtWx;

    private MainTabBtn mtWb;

    private MainTabBtn mtDownload;

    private ViewShare vShare;

    public DialogShare(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogShare(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * If the snapshot is null a toast is shown and the card is left as it was. Otherwise the
     * corners are rounded using the x80 dimension as the radius before the card receives the
     * bitmap.
     */
    public void setShareInfo(View weightView) {
        Bitmap objectBitmap = BitmapUtil.getShareBitmap(context, weightView);
        if (objectBitmap != null) {
            objectBitmap = BitmapUtil.getRoundedCornerBitmap(objectBitmap, context.getResources().getDimension(R.dimen.x80));
            vShare.setShareInfo(objectBitmap);
        } else {
            ToastUtil.showToast(context, context.getResources().getString(R.string.toast_str3));
        }
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);

        llAll = view.findViewById(R.id.llAll);
        mtWx = view.findViewById(R.id.mtWx);
        mtWb = view.findViewById(R.id.mtWb);
        mtDownload = view.findViewById(R.id.mtDownload);
        tvCancel = view.findViewById(R.id.tvCancel);
        vShare = view.findViewById(R.id.vShare);
        llShare = view.findViewById(R.id.llShare);

        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogFadeStyle);
        // MATCH_PARENT in both directions, so llAll covers the screen and any tap on it
        // closes the dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The back key and taps outside the window also close the sheet, alongside tvCancel and
        // llAll.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The empty handler makes the card clickable, so taps on it are consumed here instead of
        // reaching llAll, which would close the sheet.
        vShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShare.this.dismiss();
            }
        });

        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShare.this.dismiss();
            }
        });

        mtWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the permission popup appears, so vShare is rendered only
                // after the user agrees, when the sheet is already dismissed.
                DialogShare.this.dismiss();
                PopwindowsManager.getInstance().showPermissionPopWin((Activity) context, "分享功能需要存储权限,请授权!", new PermissionAlertPopWin.onClickCallback() {
                    @Override
                    public void onClickAgree() {
                        PopwindowsManager.getInstance().dismissPermissionPopWin();
                        // Passes false as the third argument, where the save path passes true; the
                        // share hand-off runs only in onSuccess.
                        BitmapUtil.savePic(context,getShareViewBitmap(), false, new BasicBitmapUtil.ISavePic() {
                            @Override
                            public void onSuccess(File file) {
                                // The string resource and the code 1 select the target; the other
                                // share button uses share_jump_wb with 2.
                                ShareUtil.redirect2SharePackage((BaseActivity) context, context.getResources().getString(R.string.share_jump_wx), 1);
                                DialogShare.this.dismiss();
                            }

                            @Override
                            public void onError() {
                                ToastUtil.showToast(context.getResources().getString(R.string.toast_str3));
                            }
                        });
                    }
                });
            }
        });

        mtWb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShare.this.dismiss();
                PopwindowsManager.getInstance().showPermissionPopWin((Activity) context, "分享功能需要存储权限,请授权!", new PermissionAlertPopWin.onClickCallback() {
                    @Override
                    public void onClickAgree() {
                        PopwindowsManager.getInstance().dismissPermissionPopWin();
                        BitmapUtil.savePic(context,getShareViewBitmap(), false, new BasicBitmapUtil.ISavePic() {
                            @Override
                            public void onSuccess(File file) {
                                ShareUtil.redirect2SharePackage((BaseActivity) context, context.getResources().getString(R.string.share_jump_wb), 2);
                                DialogShare.this.dismiss();
                            }

                            @Override
                            public void onError() {
                                ToastUtil.showToast(context.getResources().getString(R.string.toast_str3));
                            }
                        });
                    }
                });
            }
        });

        mtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShare.this.dismiss();

                PopwindowsManager.getInstance().showPermissionPopWin((Activity) context, "保存到相册需要存储权限,请授权!", new PermissionAlertPopWin.onClickCallback() {
                    @Override
                    public void onClickAgree() {
                        PopwindowsManager.getInstance().dismissPermissionPopWin();
                        BitmapUtil.savePic(context,getShareViewBitmap(), true, new BasicBitmapUtil.ISavePic() {
                            @Override
                            public void onSuccess(File file) {
                                // onSuccess is not taken on its own; if the file does not exist,
                                // the user gets the same toast as in onError.
                                if (file.exists()) {
                                    DialogShare.this.dismiss();
                                } else {
                                    ToastUtil.showToast(context.getResources().getString(R.string.toast_str4));
                                }
                            }

                            @Override
                            public void onError() {
                                ToastUtil.showToast(context.getResources().getString(R.string.toast_str4));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the view's own drawing cache, not a copy, built from vShare's current contents;
     * caching stays enabled afterwards.
     */
    private Bitmap getShareViewBitmap() {
        vShare.setDrawingCacheEnabled(true);
        vShare.buildDrawingCache();
        return vShare.getDrawingCache();
    }
}
