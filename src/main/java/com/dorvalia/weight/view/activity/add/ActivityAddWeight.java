/*
 * Lets the user add or edit one weight record. A ruler picks the weight, a dialog picks the date,
 * a mood view shows a level, and preset tags can be toggled both in a flow layout and as spans
 * inside a note field. PAddWeight does the data work and calls back into saveWeight, getRecordById
 * and getLastRecord here, which fill the ruler, labels and tag state. lastWeight, isFirstRecord
 * and targetValue are shared by the ruler callbacks to derive the difference label and mood level.
 * checkedSpanList is kept in step with the flow layout and the note's spans, and is sent on
 * submit. Weights are shown in kilograms when AppConfig.getWeightUnitType() is 1 and in jin
 * otherwise, with ranges and defaults doubled for jin.
 */
package com.dorvalia.weight.view.activity.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.weight.ClearEditText;
import com.dorvalia.common.weight.ScrollViewScrollControl;
import com.dorvalia.common.weight.flowlayout.FlowLayout;
import com.dorvalia.common.weight.flowlayout.TagAdapter;
import com.dorvalia.common.weight.flowlayout.TagFlowLayout;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.db.bean.UserBean;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.mvp.VAddWeight;
import com.dorvalia.weight.mvp.presenter.PAddWeight;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.StringUtil;
import com.dorvalia.weight.view.activity.base.BaseMvpActivity;
import com.dorvalia.weight.view.dialog.IDialogDatePick;
import com.dorvalia.weight.widght.RulerView;
import com.dorvalia.weight.widght.TagEditText;
import com.dorvalia.weight.widght.ViewWeightMood;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own VAddWeight, so createView returns this and the presenter's results arrive in the
 * overrides at the bottom of the class.
 */
public class ActivityAddWeight extends BaseMvpActivity<PAddWeight, VAddWeight> implements VAddWeight {

    private ViewWeightMood vWeightMood;
    private RulerView vWeight;
    private TextView tvNormalTitle, tvDate, tvWeight, tvWeightStatus, tvUnit;
    private ImageView ivWeightStatus;
    private LinearLayout llDate;
    private TagEditText edInfo;
    private TagFlowLayout tfTag;
    private TextView tvSubmit;
    private ScrollViewScrollControl svView;
    /**
     * Record date as "yyyy-MM-dd". It defaults to today, may be replaced from the intent bundle,
     * the date dialog or a loaded record, and is parsed again on submit and in the posted event.
     */
    private String currentDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");
    /**
     * Tags currently chosen. Three things read or change this list: the flow layout's selection,
     * the note field's spans and the submit call.
     */
    private List<TagBean> checkedSpanList = new ArrayList<>();
    /**
     * All preset tags in resource order. Index j here is the same as position j in the flow
     * layout, which the click handler and getRecordById rely on.
     */
    private List<TagBean> spanList = new ArrayList<>();
    private TagAdapter tagAdapter;
    private UserBean userBean;
    private boolean isKeyBoardOpen, isFirstRecord;
    /**
     * lastWeight is the comparison base in the display unit. targetValue stays 0 when the user has
     * no target, and the mood logic treats 0 as "no goal".
     */
    private float targetValue, lastWeight;
    private PAddWeight mPresenter;
    /**
     * recordId stays null when adding and is set only in modify mode; it is passed to saveWeight
     * either way.
     */
    private String recordId, weightMood;
    /**
     * Ruler results are divided by this factor, so a result of "655" becomes 65.5.
     */
    private int rulerScale = 10;
    private RelativeLayout rlWeightStatus;
    private String weightDifStr;
    /**
     * Signed difference from lastWeight, e.g. "-0.50". It stays null until the ruler scrolls on a
     * non-first record, and submit then sends "0".
     */
    private String weightDif;
    /**
     * Always two decimals, so 65.5 is shown as "65.50".
     */
    private String weightPattern = "0.00";
    private ImageView mIvSanjiao;
    private RelativeLayout rlWeight;
    private View mViewFenge;
    private RelativeLayout rlTitleAll;

    @Override
    protected PAddWeight createPresenter() {
        // The presenter is also kept in mPresenter so init and the listeners can call it directly.
        mPresenter = new PAddWeight();
        return mPresenter;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_weight;
    }

    @Override
    protected VAddWeight createView() {
        return this;
    }

    @Override
    protected void init() {
        vWeightMood = findViewById(R.id.vWeightMood);
        vWeight = findViewById(R.id.vWeight);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        llDate = findViewById(R.id.llDate);
        tvDate = findViewById(R.id.tvDate);
        tvWeight = findViewById(R.id.tvWeight);
        rlWeightStatus = findViewById(R.id.rlWeightStatus);
        ivWeightStatus = findViewById(R.id.ivWeightStatus);
        tvWeightStatus = findViewById(R.id.tvWeightStatus);
        tvUnit = findViewById(R.id.tvUnit);
        edInfo = findViewById(R.id.edInfo);
        tfTag = findViewById(R.id.tfTag);
        tvSubmit = findViewById(R.id.tvSubmit);
        svView = findViewById(R.id.svView);
        mIvSanjiao = findViewById(R.id.iv_sanjiao);
        rlWeight = findViewById(R.id.rl_weight);
        mViewFenge = findViewById(R.id.view_fenge);
        rlTitleAll = findViewById(R.id.rlTitleAll);

        // Gives the ruler the same factor that its string results are later divided by.
        vWeight.setScaleLimit(rulerScale);
        vWeight.setVelocityTracker2Int(false);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svView.getLayoutParams();
        // Pushes the scroll view down by the title dimension plus the status bar height, so its
        // content starts below both.
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.y110)
                + StatusBarUtil.getStatusBarHeight(this), 0, 0);
        svView.setLayoutParams(layoutParams);

        tvNormalTitle.setText("添加体重");
        tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate, "yyyy-MM-dd")));

        edInfo.setSpanDelete();
        editTextSlide(edInfo);
        userBean = AppConfig.getUser();
        // isFirstRecord has to be set before initWeightPicker, because that method and the ruler
        // listeners it installs both read it.
        isFirstRecord = mPresenter.getFirstRecord(3) == null;
        if (AppConfig.getUser().getWeightTarget() != null) {
            targetValue = Float.parseFloat(AppConfig.getUser().getWeightTarget());
        }

        initWeightPicker();
        initTag();
        setListener();
        weightMood = vWeightMood.getMoodRes();

        // Without a bundle the screen adds a record for today. RECORD_MODIFY loads an existing
        // record by id, and any other operation takes only the date from the bundle.
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null) {
            if (bundle.getInt(Constant.IntentKeys.RECORD_OPERATE, -1) == Constant.Defination.RECORD_MODIFY) {
                recordId = bundle.getString(Constant.IntentKeys.RECORD_ID);
                tvNormalTitle.setText("编辑体重");
                mPresenter.getRecordById(recordId);
            } else {
                currentDate = bundle.getString(Constant.IntentKeys.DATE);
                tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate, "yyyy-MM-dd")));
            }

        }
    }

    private void setListener() {
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDateDialog(ActivityAddWeight.this, Constant.Defination.DATE_PICK_YEAR_DATE,
                        false, new IDialogDatePick() {
                            // The date wheel's text carries month and day with their units;
                            // replacing each unit with "-" gives "MM-DD-", and substring(0, 5)
                            // keeps "MM-DD", so the result is "yyyy-MM-dd". Any parse failure is
                            // swallowed and currentDate stays unchanged.
                            @Override
                            public void onConfirm(String dateStr, String year, String month, String day, String hour) {
                                try {
                                    String date = year.replace(getResources().getString(R.string.date_unit_year), "")
                                            + "-" + day.replace(getResources().getString(R.string.date_unit_month), "-")
                                            .replace(getResources().getString(R.string.date_unit_day), "-").substring(0, 5);

                                    // Future dates are refused with a toast. The plain string
                                    // comparison orders dates correctly only while both strings
                                    // share the zero-padded year-month-day form.
                                    if (date.compareTo(TimeUtil.getDay()) > 0) {
                                        ToastUtil.showToast(ActivityAddWeight.this, getResources().getString(R.string.diary_add_toast_str1));
                                        return;
                                    }

                                    currentDate = date;
                                    tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate, "yyyy-MM-dd")));
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
            }
        });

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                weightMood = vWeightMood.getMoodRes();
                // Submits the shown weight through StringUtil.setUnitWeight. The note is sent as
                // null when empty and the tags as null when none are chosen, while recordId
                // decides which record the presenter saves.
                mPresenter.saveWeight(recordId, TimeUtil.getDay(currentDate, "yyyy-MM-dd"),
                        StringUtil.setUnitWeight(Float.parseFloat(tvWeight.getText().toString()), "#.####")
                        , weightDif == null ? "0" : StringUtil.setUnitWeight(Float.parseFloat(weightDif), "#.####")
                        , weightMood,
                        TextUtils.isEmpty(edInfo.getText()) ? null : edInfo.getText().toString(),
                        checkedSpanList.size() > 0 ? checkedSpanList : null);
            }
        });

        edInfo.setITagEdit(new TagEditText.ITagEdit() {
            @Override
            public void onDeleteSpan(TagBean tagBean) {
                // Deleting a tag span in the note also drops it from the chosen list; onChanged
                // re-renders the flow layout so that tag loses its selected state.
                checkedSpanList.remove(tagBean);
                tfTag.onChanged();
            }
        });

        edInfo.setiClearEditText(new ClearEditText.IClearEditText() {
            @Override
            public void doClear() {
                // Clearing the note removes every span, so every chosen tag is dropped and
                // deselected too.
                checkedSpanList.clear();
                tfTag.onChanged();
            }
        });
    }

    @Override
    protected void onKeyBroadOpen() {
        super.onKeyBroadOpen();
        // With the keyboard open the tag layout gets a larger bottom margin (y600, not y400). The
        // scroll is posted so it runs after the new layout params are applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tfTag.getLayoutParams();
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.x10), 0,
                (int) getResources().getDimension(R.dimen.x30), (int) getResources().getDimension(R.dimen.y600));
        tfTag.setLayoutParams(layoutParams);
        isKeyBoardOpen = true;
        svView.post(new Runnable() {
            @Override
            public void run() {
                svView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onKeyBroadClose() {
        super.onKeyBroadClose();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tfTag.getLayoutParams();
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.x10), 0,
                (int) getResources().getDimension(R.dimen.x30), (int) getResources().getDimension(R.dimen.y400));
        tfTag.setLayoutParams(layoutParams);
        isKeyBoardOpen = false;
        svView.post(new Runnable() {
            @Override
            public void run() {
                svView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void initTag() {
        // Each tag string serves as both id and name, with "#tag#" as its span text, so selection
        // is matched by the string itself.
        List<String> tagList = Arrays.asList(getResources().getStringArray(R.array.tag_weight));
        spanList = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            TagBean tagBean = new TagBean(tagList.get(i), tagList.get(i), "#" + tagList.get(i) + "#", 0);
            spanList.add(tagBean);
        }

        tagAdapter = new TagAdapter<TagBean>(spanList) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean tagBean) {
                View tagView = LayoutInflater.from(ActivityAddWeight.this).inflate(R.layout.item_tag,
                        tfTag, false);
                TextView textView = tagView.findViewById(R.id.tvTag);
                textView.setText(tagBean.getLabelName());
                // A view is selected when its label id is in checkedSpanList, which keeps the
                // state right after onChanged or setSelectedList redraws.
                for (int i = 0; i < checkedSpanList.size(); i++) {
                    if (checkedSpanList.get(i).getLabelId().equals(tagBean.getLabelId())) {
                        tagView.setSelected(true);
                        break;
                    }
                }
                return tagView;
            }
        };
        tfTag.setAdapter(tagAdapter);
        tfTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The view's state is read before it is flipped. A selected tag has its span and
                // list entry removed by label id, and an unselected one gets a span and is added.
                // Returning false leaves the event for the layout's own handling.
                if (view.isSelected()) {
                    TagBean tagBean = spanList.get(position);
                    for (int i = 0; i < checkedSpanList.size(); i++) {
                        if (checkedSpanList.get(i).getLabelId().equals(tagBean.getLabelId())) {
                            edInfo.removeSpan(checkedSpanList.get(i));
                            checkedSpanList.remove(i);
                            break;
                        }
                    }
                } else {
                    edInfo.addLabelSpan(spanList.get(position));
                    checkedSpanList.add(spanList.get(position));
                }
                view.setSelected(!view.isSelected());
                return false;
            }
        });
    }

    private void initWeightPicker() {
        // The last record arrives in getLastRecord, which sets the weight text, lastWeight and the
        // ruler's starting point.
        mPresenter.getLastRecord(3);
        ivWeightStatus.setImageDrawable(getResources().getDrawable(R.drawable.bg_border_blue));
        if (isFirstRecord) {
            tvWeightStatus.setText("首次记录");
        }

        String unit;
        // Unit type 1 is kilograms. Any other value is jin, and the ruler range is doubled for it
        // because one kilogram is two jin.
        if (AppConfig.getWeightUnitType() == 1) {
            unit = "公斤";
        } else {
            unit = "斤";
        }

        vWeight.setMaxScale(AppConfig.getWeightUnitType() == 1 ? Constant.MAX_WEIGHT_VALUE
                : Constant.MAX_WEIGHT_VALUE * 2);
        vWeight.setMinScale(AppConfig.getWeightUnitType() == 1 ? Constant.MIN_WEIGHT_VALUE
                : Constant.MIN_WEIGHT_VALUE * 2);
        vWeight.setUnit(AppConfig.getWeightUnitType() == 1 ? "kg" : "斤");
        tvUnit.setText(AppConfig.getWeightUnitType() == 1 ? "kg" : "斤");

        vWeight.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {
                //判断目标体重
                if (!isFirstRecord) {
                    // The mood is set only when scrolling ends and only if a previous record
                    // exists. Example: lastWeight 60, result "612" gives weight 61.2.
                    float weight = Float.parseFloat(result) / rulerScale;
                    // With a target above lastWeight the goal is to gain, so a higher weight gives
                    // level 1 and a lower one -1. A target at or below lastWeight, or no target at
                    // all, reverses this. An unchanged weight gives 0.
                    if (targetValue != 0) {
                        if (targetValue > lastWeight) {
                            if (weight > lastWeight) {
                                vWeightMood.setLevel(1);
                            } else if (weight < lastWeight) {
                                vWeightMood.setLevel(-1);
                            } else {
                                vWeightMood.setLevel(0);
                            }
                        } else {
                            if (weight > lastWeight) {
                                vWeightMood.setLevel(-1);
                            } else if (weight < lastWeight) {
                                vWeightMood.setLevel(1);
                            } else {
                                vWeightMood.setLevel(0);
                            }

                        }
                    } else {
                        if (weight > lastWeight) {
                            vWeightMood.setLevel(-1);
                        } else if (weight < lastWeight) {
                            vWeightMood.setLevel(1);
                        } else {
                            vWeightMood.setLevel(0);
                        }
                    }
                }
            }

            @Override
            public void onScrollResult(String result) {
                // Runs while the ruler moves. Example: result "612" with lastWeight 60 shows
                // "61.20", sets weightDifStr "1.20" and weightDif "1.20", and picks the orange
                // status with "胖了1.20" plus the unit. For a first record only the weight text
                // changes.
                float weight = Float.parseFloat(result) / rulerScale;
                tvWeight.setText(new DecimalFormat(weightPattern).format(weight) + "");
                if (!isFirstRecord) {
                    weightDifStr = new DecimalFormat(weightPattern).format(Math.abs(weight - lastWeight));
                    weightDif = new DecimalFormat(weightPattern).format(weight - lastWeight);
                    if (weight > lastWeight) {
                        ivWeightStatus.setImageDrawable(getResources().getDrawable(R.drawable.bg_border_orange));
                        tvWeightStatus.setText("胖了" + weightDifStr + unit);
                    } else if (weight < lastWeight) {
                        ivWeightStatus.setImageDrawable(getResources().getDrawable(R.drawable.bg_border_blue));
                        tvWeightStatus.setText("瘦了" + weightDifStr + unit);
                    } else {
                        ivWeightStatus.setImageDrawable(getResources().getDrawable(R.drawable.bg_border_blue));
                        tvWeightStatus.setText("没变化");
                    }
                }
            }

            @Override
            public void onStartScroll() {
                LogUtil.e(AppConfig.APP_TAG + "svView", "svView false");
                // Passes false to svView.setScroll while the ruler is dragged and true when the
                // drag ends, so the outer view does not move during a drag.
                svView.setScroll(false);
            }

            @Override
            public void onEndScroll() {
                LogUtil.e(AppConfig.APP_TAG + "svView", "svView true");
                svView.setScroll(true);
            }
        });
    }

    private void editTextSlide(TextView editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only while the keyboard is open, touching the note field tells its ancestors not
                // to intercept touches, so the field can scroll its own text. ACTION_UP gives
                // interception back, and returning false keeps the field's normal touch handling.
                if (isKeyBoardOpen) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void saveWeight(RecordBean recordBean) {
        if (recordBean != null) {
            // On success the user's stored weight is updated with the same converted value, a
            // change event is posted with the record's date and the screen closes. A null record
            // means the save failed and only a toast is shown.
            userBean.setWeight(StringUtil.setUnitWeight(Float.parseFloat(tvWeight.getText().toString()), "#.####"));
            AppConfig.setUserBean(userBean);
            ToastUtil.showToast(ActivityAddWeight.this, getResources().getString(R.string.toast_str1));
            EventBus.getDefault().post(new EventOperateDiary(TimeUtil.getDay(currentDate, "yyyy-MM-dd"),
                    Constant.Defination.RECORD_ADD, recordBean));
            back();
        } else {
            ToastUtil.showToast(ActivityAddWeight.this, getResources().getString(R.string.toast_str9));
        }

    }

    @Override
    public void getRecordById(RecordBean recordBean) {
        if (recordBean != null) {
            // The text shows the stored weight through StringUtil.getUnitWeight. The ruler and
            // lastWeight take the stored value as kilograms and double it for jin, so differences
            // in edit mode are measured against this record's own weight.
            tvWeight.setText(StringUtil.getUnitWeight(Float.parseFloat(recordBean.getWeight()), "#.##"));
            float weight;
            if (AppConfig.getWeightUnitType() == 1) {
                weight = Float.parseFloat(recordBean.getWeight());
            } else {
                weight = Float.parseFloat(recordBean.getWeight()) * 2;
            }
            lastWeight = weight;
            // getLastRecord also writes lastWeight and the ruler's start, so whichever callback
            // runs last sets them.
            vWeight.setFirstScale(weight);

            currentDate = recordBean.getDate();
            tvDate.setText(TimeUtil.getDayOfYear(TimeUtil.getDay(currentDate, "yyyy-MM-dd")));

            String tag = recordBean.getTag();
            if (tag != null) {
                try {
                    // Tags are stored as a JSON list of TagBean. They are restored as spans in the
                    // note, each one is mapped to its index in spanList by label id, and saved
                    // tags not found in spanList are skipped. A parse error is only logged.
                    checkedSpanList = new Gson().fromJson(tag, new TypeToken<List<TagBean>>() {
                    }.getType());
                    edInfo.setTextInfo(recordBean.getDiary(), checkedSpanList);
                    List<Integer> checkedList = new ArrayList<>();
                    for (int i = 0; i < checkedSpanList.size(); i++) {
                        for (int j = 0; j < spanList.size(); j++) {
                            if (spanList.get(j).getLabelId().equals(checkedSpanList.get(i).getLabelId())) {
                                checkedList.add(j);
                                break;
                            }
                        }
                    }
                    int[] checkedViewArray = new int[checkedList.size()];
                    for (int i = 0; i < checkedList.size(); i++) {
                        checkedViewArray[i] = checkedList.get(i);
                    }
                    tagAdapter.setSelectedList(checkedViewArray);
                } catch (Exception e) {
                    LogUtil.e(AppConfig.APP_TAG + "ActivityAddWeight", e.toString());
                }
            } else {
                edInfo.setText(recordBean.getDiary());
            }

        } else {
            // A missing record cannot be edited, so the screen shows a toast and closes.
            ToastUtil.showToast(getResources().getString(R.string.toast_str2));
            back();
        }
    }

    @Override
    public void getLastRecord(int type, RecordBean record) {
        String weightStr;
        if (record != null) {
            // With no record or an empty weight, the default for the user's sex is used (sex 1
            // takes the male default), doubled for jin. Otherwise the stored weight goes through
            // StringUtil.getUnitWeight.
            if (TextUtils.isEmpty(record.getWeight())) {
                if (userBean.getSex() == 1) {
                    weightStr = (AppConfig.getWeightUnitType() == 1 ? Constant.DEFAULT_WEIGHT_MALE : Constant.DEFAULT_WEIGHT_MALE * 2) + "";
                } else {
                    weightStr = (AppConfig.getWeightUnitType() == 1 ? Constant.DEFAULT_WEIGHT_FEMALE : Constant.DEFAULT_WEIGHT_FEMALE * 2) + "";
                }
            } else {
                weightStr = StringUtil.getUnitWeight(Float.parseFloat(record.getWeight()), "#.##");
            }

        } else {
            if (userBean.getSex() == 1) {
                weightStr = (AppConfig.getWeightUnitType() == 1 ? Constant.DEFAULT_WEIGHT_MALE : Constant.DEFAULT_WEIGHT_MALE * 2) + "";
            } else {
                weightStr = (AppConfig.getWeightUnitType() == 1 ? Constant.DEFAULT_WEIGHT_FEMALE : Constant.DEFAULT_WEIGHT_FEMALE * 2) + "";
            }
        }
        tvWeight.setText(weightStr);
        // The same string sets the label, the comparison base and the ruler's starting point, so
        // all three agree.
        lastWeight = Float.parseFloat(weightStr);
        vWeight.setFirstScale(Float.parseFloat(weightStr));

    }

    @Override
    public RecordBean getFirstRecord(RecordBean record) {
        // Hands the record straight back.
        return record;
    }
}
