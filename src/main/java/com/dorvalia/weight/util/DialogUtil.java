/*
 * Static helpers that build and show the app's dialogs: date and string pickers, item menus, a
 * record action menu with delete confirmation, a PIN lock and a share dialog. Each call creates a
 * fresh dialog, configures it through setters, and shows it only if the host activity is not
 * finishing. The dialog object is not kept here. The one piece of shared state is isShowingLock,
 * which lets at most one lock dialog from showLockDialog be pending at a time; that dialog's
 * callbacks or its dismissal clear it.
 */
package com.dorvalia.weight.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.dorvalia.common.util.BasicDialogUtil;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.view.base.BasicActivity;
import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.ICommonDialog;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.view.dialog.DialogDatePick;
import com.dorvalia.weight.view.dialog.DialogMenu;
import com.dorvalia.weight.view.dialog.DialogPin;
import com.dorvalia.weight.view.dialog.DialogShare;
import com.dorvalia.weight.view.dialog.IDialogDatePick;
import com.dorvalia.weight.view.dialog.IDialogPin;

import java.util.Arrays;
import java.util.List;

public class DialogUtil extends BasicDialogUtil {
    /**
     * True from the moment showLockDialog builds a PIN dialog until that dialog completes, cancels
     * or is dismissed. While it is true, further showLockDialog calls return null instead of
     * stacking another lock.
     */
    private static boolean isShowingLock = false;

    /**
     * Reuses the date picker in string mode, with show-after forced on and index 0 preselected. A
     * null list means no string array is set from here.
     */
    public static void showStrDialog(Activity activity, List<String> strList, final IDialogDatePick iDialogDatePick){
        DialogDatePick dialogDatePick = new DialogDatePick(activity);
        dialogDatePick.setShowType(Constant.Defination.DATE_PICK_STRING);
        dialogDatePick.setShowAfter(true);
        if(strList != null) dialogDatePick.setStrArray(strList,0);
        dialogDatePick.setiDialogDatePick(iDialogDatePick);
        if(!activity.isFinishing()) dialogDatePick.show();
        dialogDatePick.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    /**
     * Goes through the year-list overload with a null list, which then fixes isShowAfter to true
     * before reaching the five-argument version.
     */
    public static void showDateDialog(Activity activity,int dateType,IDialogDatePick iDialogDatePick){
        showDateDialog(activity,dateType,null,iDialogDatePick);
    }

    /**
     * Keeps the caller's isShowAfter and passes no year list.
     */
    public static void showDateDialog(Activity activity,int dateType,boolean isShowAfter,IDialogDatePick iDialogDatePick){
        showDateDialog(activity,dateType,isShowAfter,null,iDialogDatePick);
    }

    public static void showDateDialog(Activity activity,int dateType,List<String> yearList,IDialogDatePick iDialogDatePick){
        showDateDialog(activity,dateType,true,yearList,iDialogDatePick);
    }

    /**
     * All date overloads end here; dateType is handed straight to the picker as its show type.
     */
    public static void showDateDialog(Activity activity,int dateType,boolean isShowAfter,List<String> yearList,IDialogDatePick iDialogDatePick){
        DialogDatePick dialogDatePick = new DialogDatePick(activity);
        dialogDatePick.setShowType(dateType);
        dialogDatePick.setShowAfter(isShowAfter);
        // Without a year list, the picker keeps whatever years it supplies itself.
        if(yearList != null) dialogDatePick.setYearList(yearList);
        dialogDatePick.setiDialogDatePick(iDialogDatePick);
        // Showing a dialog on a finishing activity can fail with a bad window token, so in that
        // case the dialog is built but left unshown.
        if(!activity.isFinishing()) dialogDatePick.show();
        dialogDatePick.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    public static void showDialogMenu(Activity activity, List<String> menuList, DialogMenu.IDialogMenu iDialogMenu){
        DialogMenu dialogMenu = new DialogMenu(activity);
        dialogMenu.setiDialogMenu(iDialogMenu);
        dialogMenu.setMenuList(menuList);
        if(!activity.isFinishing()) dialogMenu.show();
    }

    /**
     * Same as the plain menu, but with per-item text colors; showRecordMenu passes one color per
     * label, in label order.
     */
    public static void showDialogMenu(Activity activity, List<String> menuList,int[] color,DialogMenu.IDialogMenu iDialogMenu){
        DialogMenu dialogMenu = new DialogMenu(activity);
        dialogMenu.setiDialogMenu(iDialogMenu);
        dialogMenu.setTextColors(color);
        dialogMenu.setMenuList(menuList);
        if(!activity.isFinishing()) dialogMenu.show();
    }

    /**
     * Record type 2 gets only a delete entry; every other type gets modify, then delete. Modify
     * calls onModify at once. Delete first asks for confirmation and calls onDelete only on the
     * sure button. With a null callback, both choices do nothing beyond showing the confirmation
     * dialog.
     */
    public static void showRecordMenu(final Activity context,final RecordBean recordBean,final DialogMenu.IDialogMenu2 iDialogMenu2){
        final String[] menus;
        int[] colors;

        if(recordBean.getType() == 2){
            menus = new String[]{context.getResources().getString(R.string.btn_negative_str3)};
            colors = new int[]{context.getResources().getColor(R.color.red)};
        } else{
            menus = new String[]{
                    context.getResources().getString(R.string.btn_positive_str9),
                    context.getResources().getString(R.string.btn_negative_str3)
            };
            colors = new int[]{context.getResources().getColor(R.color.gray_dark),context.getResources().getColor(R.color.red)};
        }
        showDialogMenu(context, Arrays.asList(menus), colors, new DialogMenu.IDialogMenu() {

            @Override
            public void onClickMenu(int position) {
                // Clicks are matched by label text, not by index, because delete sits at position
                // 0 for type 2 and at position 1 otherwise.
                if(menus[position].equals(context.getResources().getString(R.string.btn_positive_str9))){
                    if(iDialogMenu2 != null) iDialogMenu2.onModify(recordBean);
                } else if(menus[position].equals(context.getResources().getString(R.string.btn_negative_str3))){
                    DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
                    dialogCommonNotice.setCancelTxt(context.getResources().getString(R.string.btn_negative_str1));
                    dialogCommonNotice.setMsgTxt("确定要删除该记录吗");
                    dialogCommonNotice.setSureTxt(context.getResources().getString(R.string.btn_negative_str3));
                    dialogCommonNotice.setiCommonDialog(new ICommonDialog() {

                        @Override
                        public void onSurePressed() {
                            if(iDialogMenu2 != null) iDialogMenu2.onDelete(recordBean);
                        }

                        @Override
                        public void onCancelPressed() {

                        }

                        @Override
                        public void onClosePressed() {

                        }
                    });
                    if(context != null && !context.isFinishing()) dialogCommonNotice.show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns null and shows nothing when a lock is already pending or AppConfig reports the PIN
     * feature off. Otherwise it returns the dialog, even when the activity is finishing and the
     * dialog was never shown.
     */
    public static DialogPin showLockDialog(BasicActivity context) {
        if(isShowingLock || !AppConfig.isPINOpen()) return null;
        isShowingLock = true;
        View v = context.getWindow().getDecorView();
        v.invalidate();
        LogUtil.e(AppConfig.APP_TAG + "show_lock",context.getClass().getName());
        DialogPin dialogPin = new DialogPin(context,v);
        dialogPin.setType(2);
        // Back and outside taps cannot close it, so the lock ends only through the PIN callbacks
        // or a dismiss from code.
        dialogPin.setCancelable(false);
        dialogPin.setCanceledOnTouchOutside(false);
        dialogPin.setiDialogPin(new IDialogPin() {
            @Override
            public void onComplete(String text) {
                isShowingLock = false;
            }

            @Override
            public void onCancel() {
                isShowingLock = false;
            }
        });
        // Catches dismissals that bypass onComplete and onCancel; without it the flag could stay
        // true and block every later lock dialog.
        dialogPin.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowingLock = false;
            }
        });
        // A finishing activity shows nothing, so the flag is cleared at once.
        if(!context.isFinishing())dialogPin.show(); else isShowingLock = false;
        return dialogPin;
    }

    /**
     * The given view is passed to DialogShare as its share content; nothing is shown for a
     * finishing activity.
     */
    public static void showShareDialog(Activity context, View view) {
        DialogShare dialogShare = new DialogShare(context);
        dialogShare.setShareInfo(view);
        if(!context.isFinishing()) dialogShare.show();
        dialogShare.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }
}
