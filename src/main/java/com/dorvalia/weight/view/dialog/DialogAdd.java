/*
 * Bottom sheet anchored full width with wrapped height. The food, weight, waist and sport handlers
 * share one sequence: log a page-entry event, optionally pass the date with today's as the upper
 * limit, ask the hosting BaseActivity to redirect, then dismiss. The drink button only forwards
 * the current date to the IDialogAdd listener and leaves the dialog open. The context is cast to
 * BaseActivity in every handler, so the dialog must be created from one.
 */
package com.dorvalia.weight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.weight.MainTabBtn;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.add.ActivityAddFood;
import com.dorvalia.weight.view.activity.add.ActivityAddSport;
import com.dorvalia.weight.view.activity.add.ActivityAddWaist;
import com.dorvalia.weight.view.activity.add.ActivityAddWeight;
import com.dorvalia.weight.view.activity.base.BaseActivity;

/**
 * Bottom panel of add actions. Every entry except the drink one opens an add screen and then closes the
 * dialog.
 */
public class DialogAdd extends Dialog {

    private Context context;
    /**
     * Optional target day; while null, the add screens open without a date extra. A handler may
     * overwrite it with today's date, so later taps see the replaced value.
     */
    private String date;
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Receives only the drink tap; without a listener that button does nothing.
     */
    private IDialogAdd iDialogAdd;
    public void setIDialogAdd(IDialogAdd iDialogAdd) {
        this.iDialogAdd = iDialogAdd;
    }

    public DialogAdd(Context context) {
        this(context, R.style.FullScreenDialog);
    }

    public DialogAdd(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add, null);
        this.setContentView(view);

        // Full width, height wrapping the content, anchored at the bottom and using the slide
        // animation style.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogAddAnimation2);
        window.setGravity(Gravity.BOTTOM);
        //dialog是否可以取消
        this.setCancelable(true);
        //点击面板取消
        this.setCanceledOnTouchOutside(true);

        MainTabBtn mtFood = view.findViewById(R.id.w1);
        MainTabBtn mtDrink = view.findViewById(R.id.w2);
        MainTabBtn mtWeight = view.findViewById(R.id.w3);
        MainTabBtn mtWaist = view.findViewById(R.id.w4);
        MainTabBtn mtSport = view.findViewById(R.id.w5);
        View vSpan = view.findViewById(R.id.vSpan);

        mtFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a page-entry event under a per-screen key before navigating; each button
                // uses its own key.
                UMUtil.getInstance(context).pageAction("TJYS_Page", "进入");
                if (date != null) {
                    // Whenever TimeUtil.isDateOneBigger reports the chosen date as bigger than
                    // today's, today's date is used instead, so the add screen is never handed a
                    // later day.
                    if (TimeUtil.isDateOneBigger(date, TimeUtil.getDay())) {
                        date = TimeUtil.getDay();
                    }
                    // The date travels under Constant.IntentKeys.DATE; the false argument is
                    // passed on to redirectTo together with the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.IntentKeys.DATE, date);
                    ((BaseActivity) context).redirectTo(ActivityAddFood.class, false, bundle);
                } else {
                    ((BaseActivity) context).redirectTo(ActivityAddFood.class);
                }
                // Dismissed after the redirect request, so the panel does not remain open behind
                // the new screen.
                DialogAdd.this.dismiss();
            }
        });

        mtDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; the listener decides what happens next and must
                // dismiss it if needed. The date may be null.
                if (iDialogAdd != null) {
                    iDialogAdd.addDrink(date);
                }
            }
        });

        mtWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMUtil.getInstance(context).pageAction("TJTZ_Page", "进入");
                if (date != null) {
                    // Same future-date replacement as the food entry.
                    if (TimeUtil.isDateOneBigger(date, TimeUtil.getDay())) {
                        date = TimeUtil.getDay();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.IntentKeys.DATE, date);
                    ((BaseActivity) context).redirectTo(ActivityAddWeight.class, false, bundle);
                } else {
                    ((BaseActivity) context).redirectTo(ActivityAddWeight.class);
                }
                DialogAdd.this.dismiss();
            }
        });

        mtWaist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMUtil.getInstance(context).pageAction("TJTW_Page", "进入");
                if (date != null) {
                    // Same future-date replacement as the food entry.
                    if (TimeUtil.isDateOneBigger(date, TimeUtil.getDay())) {
                        date = TimeUtil.getDay();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.IntentKeys.DATE, date);
                    ((BaseActivity) context).redirectTo(ActivityAddWaist.class, false, bundle);
                } else {
                    ((BaseActivity) context).redirectTo(ActivityAddWaist.class);
                }
                DialogAdd.this.dismiss();
            }
        });

        mtSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMUtil.getInstance(context).pageAction("TJYD_Page", "进入");
                if (date != null) {
                    // Same future-date replacement as the food entry.
                    if (TimeUtil.isDateOneBigger(date, TimeUtil.getDay())) {
                        date = TimeUtil.getDay();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.IntentKeys.DATE, date);
                    ((BaseActivity) context).redirectTo(ActivityAddSport.class, false, bundle);
                } else {
                    ((BaseActivity) context).redirectTo(ActivityAddSport.class);
                }
                DialogAdd.this.dismiss();
            }
        });

        // The spare area above the buttons closes the panel, like a touch outside it.
        vSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAdd.this.dismiss();
            }
        });
    }

    /**
     * Implemented by the host to handle the drink entry, receiving the dialog's current date or
     * null.
     */
    public interface IDialogAdd {

        void addDrink(String date);

    }

}
