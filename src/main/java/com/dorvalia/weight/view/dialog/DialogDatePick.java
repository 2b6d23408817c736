/*
 * Bottom picker built around TimeChooseView. setShowType decides which callback the view reports
 * to: separate date parts in date modes, or one string in DATE_PICK_STRING mode. The callback
 * caches the reported values in fields, and confirm hands the cached values to IDialogDatePick.
 * Every dismissal, whether from a button, the back key or an outside touch, ends in the overridden
 * dismiss, which notifies onDismiss. Call setShowType before the user picks anything, or no
 * callback is registered and confirm sends nulls.
 */
package com.dorvalia.weight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.widght.TimeChooseView;

import java.util.List;

public class DialogDatePick extends Dialog {

    private Context context;

    private TextView tvCancel;
    private TextView tvConfirm;
    private TimeChooseView vTime;

    private IDialogDatePick iDialogDatePick;
    public void setiDialogDatePick(IDialogDatePick iDialogDatePick) {
        this.iDialogDatePick = iDialogDatePick;
    }

    /**
     * Last selection reported by TimeChooseView, null until the first report. In string mode only
     * dateStr changes, so year, month, date and time keep their earlier values.
     */
    private String dateStr;
    private String year, month, date, time;

    /**
     * init does not push this default to vTime; only setShowType does, and only setShowType
     * registers a selection callback.
     */
    private int showType = Constant.Defination.DATE_PICK_YEAR_DATE;

    public DialogDatePick(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogDatePick(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_pick, null);
        this.setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setLayout(BaseApp.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        tvCancel = view.findViewById(R.id.tvCancel);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        vTime = view.findViewById(R.id.vTime);

        //dialog是否可以取消
        this.setCancelable(true);
        //点击面板取消
        this.setCanceledOnTouchOutside(true);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button calls cancel() and then, through dismiss, onDismiss as well.
                if (iDialogDatePick != null) {
                    iDialogDatePick.cancel();
                }
                DialogDatePick.this.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialogDatePick != null) {
                    // Sends the cached values as they are; if the view never reported a selection
                    // they are all null.
                    iDialogDatePick.onConfirm(dateStr, year, month, date, time);
                }
                DialogDatePick.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs after super.dismiss(), so the listener hears about every dismissal path, including
        // the confirm and cancel buttons.
        if (iDialogDatePick != null) {
            iDialogDatePick.onDismiss();
        }
    }

    /**
     * vTime is bound in the constructor, so these setters work at any time after construction.
     */
    public void setYearList(List<String> yearList) {
        vTime.setYearArray(yearList);
    }
    public void setStrArray(List<String> dateList, int selectIndex) {
        vTime.setStrArray(dateList, selectIndex);
    }

    public void setShowType(int type) {
        this.showType = type;
        vTime.setShowType(type);

        if (this.showType != Constant.Defination.DATE_PICK_STRING) {
            vTime.setDateChooseInterface(new TimeChooseView.DateChooseInterface() {
                @Override
                public void getDateTime(String getYear, String getMonth, String getDate, String getTime) {
                    // dateStr joins year, date and time with no separator and leaves out the
                    // month, which is kept only in its own field.
                    dateStr = getYear + getDate + getTime;
                    year = getYear;
                    month = getMonth;
                    date = getDate;
                    time = getTime;
                }
            });
        } else {
            vTime.setStrChooseInterface(new TimeChooseView.StrChooseInterface() {
                @Override
                public void getStr(String getStr) {
                    dateStr = getStr;
                }
            });
        }
    }

    /**
     * Passed straight to TimeChooseView, which decides what showing "after" means.
     */
    public void setShowAfter(boolean showAfter) {
        vTime.showAfter(showAfter);
    }

}
