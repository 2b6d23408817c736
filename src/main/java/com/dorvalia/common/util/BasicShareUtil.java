/*
 * Shares images and files to the com.tencent.mm and com.sina.weibo apps through explicit intents.
 * shareWxPicList saves each Bitmap through BasicBitmapUtil.savePic and counts the callbacks in a
 * static counter. When the count reaches the list size, it turns the saved files into file Uris
 * and hands them to the friend sender or the timeline sender, then closes the loading spinner it
 * opened. The other entry points show a notice that opens one of those apps, send a single file
 * through a chooser, or send a file by resolving an activity of com.sina.weibo that accepts
 * images.
 */
package com.dorvalia.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.R;
import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.ICommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BasicShareUtil {

    /**
     * This limit is compared with the installed versionCode of com.tencent.mm. The result decides
     * between a multi-image and a single-image timeline intent.
     */
    private static final int VERSION_CODE_FOR_WEI_XIN_VER7 = 0x0564;//微信7.0版本为分享朋友圈的最低界限

    /**
     * Counts savePic callbacks, successes and errors alike, for the current batch. It is static,
     * so it is shared by every call.
     */
    private static int num = 1;

    /**
     * 分享图片
     *
     * @param bitmap
     */
    public static void shareWxPicList(Context context, Bitmap bitmap, int type) {
        List<Bitmap> list = new ArrayList<>();
        list.add(bitmap);
        shareWxPicList(context, list, type);
    }

    /**
     * 分享微信图片列表（type = 0 分享微信好友 其他分享朋友圈）
     *
     * @param imgList
     */
    public static void shareWxPicList(final Context context, final List<Bitmap> imgList, final int shareType) {
        // Resetting to 1 before the loop makes the callback that sees num equal to the list size
        // the last one. With 3 bitmaps, the callbacks see 1, 2 and 3, and only the third sends the
        // share.
        num = 1;
        final List<File> files = new ArrayList<>();
        final ArrayList<Uri> imageUris = new ArrayList<>(); //图片文件的列表
        BasicDialogUtil.showLoading(context);
        for (int i = 0; i < imgList.size(); i++) {
            BasicBitmapUtil.savePic(context, imgList.get(i), false, new BasicBitmapUtil.ISavePic() {
                @Override
                public void onSuccess(File file) {
                    // A null file is skipped, so the share can carry fewer Uris than there were
                    // bitmaps.
                    if (file != null) {
                        files.add(file);
                    }

                    if (num == imgList.size()) {
                        for (File f : files) {
                            imageUris.add(Uri.fromFile(f));
                        }
                        if (shareType == 0) {
                            doShareImgs(imageUris, context);
                        } else {
                            doShareImgsToCircle(imageUris, context);
                        }
                        BasicDialogUtil.dismissLoading();
                    }
                    // The increment comes after the check, so each callback compares its own
                    // position in the batch.
                    num++;
                }

                @Override
                public void onError() {
                    // A failed save still counts toward the batch. If the last callback is an
                    // error, the files saved so far are still shared. An exception while sharing
                    // shows a toast and closes the spinner.
                    if (num == imgList.size()) {
                        try {
                            for (File f : files) {
                                imageUris.add(Uri.fromFile(f));
                            }
                            if (shareType == 0) {
                                doShareImgs(imageUris, context);
                            } else {
                                doShareImgsToCircle(imageUris, context);
                            }

                            BasicDialogUtil.dismissLoading();
                        } catch (Exception e) {
                            ToastUtil.showToast("分享失败！");
                            BasicDialogUtil.dismissLoading();
                        }

                    }
                    num++;
                }
            });
        }
    }

    /**
     * 分享微信图片（好友）
     *
     * @param imgList
     */
    private static void doShareImgs(ArrayList<Uri> imgList, Context context) {
        Intent intent = new Intent();
        // Names the receiving activity explicitly instead of letting the system pick one.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // An empty list returns without starting anything. The caller still dismisses the spinner
        // afterwards.
        if (imgList.size() == 0) {
            return;
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imgList);
        context.startActivity(intent);
    }

    /**
     * 分享微信图片（朋友圈）
     *
     * @param imgList
     */
    private static void doShareImgsToCircle(ArrayList<Uri> imgList, Context context) {
        Intent intent = new Intent();
        // Targets the timeline activity of com.tencent.mm by explicit component.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        if (imgList.size() == 0) {
            return;
        }
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imgList);
        // Adds the app name as text under the extra key kdescription.
        intent.putExtra("kdescription", BasicApplication.getContext().getResources().getString(R.string.app_name));
        // Below the version limit, the whole list goes as a parcelable ArrayList with
        // SEND_MULTIPLE. Otherwise only the first Uri goes with ACTION_SEND. For example, three
        // images on a newer version send just imgList.get(0).
        if (BasicSystemUtil.getVersionCode(context, "com.tencent.mm") < VERSION_CODE_FOR_WEI_XIN_VER7) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imgList);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imgList.get(0));
        }
        context.startActivity(intent);
    }


    /**
     * 提示并跳转到微信或微博
     */
    public static void redirect2SharePackage(final Activity activity, final String msgTxt, final int type) {
        // Posted to the UI thread so it can be called from any thread. The dialog is shown only
        // while the activity is not finishing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogCommonNotice commonNotice = new DialogCommonNotice(activity);
                commonNotice.setMsgTxt(msgTxt);
                commonNotice.setSureTxt(activity.getResources().getString(R.string.btn_positive_str3));
                commonNotice.setCancelTxt(activity.getResources().getString(R.string.btn_negative_str1));
                commonNotice.setiCommonDialog(new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        // With type 1, confirm opens com.tencent.mm. With type 2, it opens a Weibo
                        // post whose text wraps the app name between two string resources. Any
                        // other type does nothing on confirm.
                        if (type == 1) {
                            BasicSystemUtil.openWx(activity); //微信
                        } else if (type == 2) {
                            BasicSystemUtil.openSendWeibo(activity, activity.getResources().getString(R.string.share_notice4) + BasicSystemUtil.getAppName(BasicApplication.getContext()) + activity.getResources().getString(R.string.share_notice5));
                        }
                    }

                    @Override
                    public void onCancelPressed() {

                    }

                    @Override
                    public void onClosePressed() {

                    }
                });
                if (!activity.isFinishing()) {
                    commonNotice.show();
                }
            }
        });
    }

    public static void shareWeChatFriend(Context context, File file) {
        if (BasicSystemUtil.isAppAvailable(context, "com.tencent.mm")) {
            Intent mIntent = new Intent();
            mIntent.setPackage("com.tencent.mm");
            mIntent.setAction(Intent.ACTION_SEND);
            // The MIME type is read from the file itself.
            mIntent.setType(FileUtil.getMIMEType(file));
            Uri uri = null;
            if (file != null) {
                try {
                    // If building the Uri fails, the stack trace is printed and no stream extra is
                    // added.
                    uri = FileUtil.getUriForFile(context, file);
                    mIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below the version limit this branch only shows a toast. Both branches then go on to
            // start the chooser.
            if (BasicSystemUtil.getVersionCode(context, "com.tencent.mm") < VERSION_CODE_FOR_WEI_XIN_VER7) {
                ToastUtil.showToast("您需要安装微信客户端");
            } else {
                mIntent.setAction(Intent.ACTION_SEND);
                mIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            // Wrapping in a chooser lets the user pick among the com.tencent.mm activities that
            // match.
            context.startActivity(Intent.createChooser(mIntent, "Share"));
        } else {
            ToastUtil.showToast("您需要安装微信客户端");
        }
    }


    /**
     * 分享微博
     */
    public static void shareToSinaFriends(Context context, String path) {
        // Both a missing app and a missing file end with a toast and no share.
        if (!BasicSystemUtil.isAppAvailable(context, "com.sina.weibo")) {
            ToastUtil.showToast("您需要安装微博客户端");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showToast("文件不存在 path = " + path);
            return;
        }

        // 微博的包名
        String packageName = "com.sina.weibo";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // 找到微博中可接收图片分享的界面
        ResolveInfo weiboInfo = null;
        for (ResolveInfo info : resInfo) {
            if (packageName.equals(info.activityInfo.applicationInfo.packageName)) {
                weiboInfo = info;
                break;
            }
        }
        shareIntent.setClassName(packageName, weiboInfo.activityInfo.name);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Test Text String !!");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(shareIntent);
    }

}
