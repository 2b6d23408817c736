/*
 * Screen for adding or editing a meal entry. The user picks a meal type from a horizontal list, a
 * time from relative labels or clock entries, and a mood image that a separate picker screen
 * returns, then adds free text with food tags. Tag chips in the flow layout and label spans in the
 * text field stay in step through checkedSpanList, which the chip click handler and the text
 * field's delete and clear callbacks all update. Submit hands the chosen values to the presenter,
 * whose result returns through the saveFood callback. For a modify request, the presenter's
 * getRecordById result fills the fields back in.
 */
package com.dorvalia.weight.view.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.common.weight.ClearEditText;
import com.dorvalia.common.weight.flowlayout.FlowLayout;
import com.dorvalia.common.weight.flowlayout.TagAdapter;
import com.dorvalia.common.weight.flowlayout.TagFlowLayout;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.mvp.VAddFood;
import com.dorvalia.weight.mvp.presenter.PAddFood;
import com.dorvalia.weight.util.DialogUtil;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.base.BaseMvpActivity;
import com.dorvalia.weight.view.adapter.AdapterMealType;
import com.dorvalia.weight.view.dialog.IDialogDatePick;
import com.dorvalia.weight.widght.TagEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own presenter view, so presenter results arrive as the saveFood and getRecordById
 * callbacks below.
 */
public class ActivityAddFood extends BaseMvpActivity<PAddFood, VAddFood> implements VAddFood {

    private TextView tvNormalTitle;

    private AdapterMealType mealAdapter;

    private TagAdapter tagAdapter;

    /**
     * Tags currently chosen. Chip rendering, chip clicks, the text field's span delete and clear
     * callbacks, and the submit call all share this list. It is replaced as a whole when an
     * existing record's tag JSON is parsed.
     */
    private List<TagBean> checkedSpanList = new ArrayList<>();

    /**
     * Meal type names from a string array; choosePosition indexes into this list.
     */
    private List<String> mealList = new ArrayList<>();
    /**
     * Entries offered by the time dialog: a copy of the relative labels followed by clock times.
     */
    private List<String> timeList = new ArrayList<>();
    /**
     * Five relative labels that submit checks by index 0 to 4, so their order must match the time
     * offsets used there.
     */
    private List<String> timeBaseList = new ArrayList<>();
    /**
     * Every selectable tag chip; positions reported by chip clicks index into this list.
     */
    private List<TagBean> spanList = new ArrayList<>();

    /**
     * -1 means no meal type was chosen, and submit then sends null for it.
     */
    private int choosePosition = -1;
    /**
     * Drawable id returned by the mood picker, or -1 when the result carried none.
     */
    private int chooseMoodRes = -1;
    /**
     * Drawable resource name of the chosen mood; the name, not the id, is what saveFood stores and
     * getRecordById turns back into an image.
     */
    private String chooseResName;
    /**
     * Holds either a relative label or an "HH:mm" string until submit converts labels to clock
     * times.
     */
    private String chooseTime;
    /**
     * Day the record belongs to: today by default, otherwise taken from the bundle's DATE string
     * or from the loaded record.
     */
    private Date chooseDate;

    private TagEditText edInfo;

    private TagFlowLayout tfTag;
    private TextView tvSubmit;
    private RecyclerView rvFoodType;
    private ImageView ivMood;
    private RelativeLayout rlMood, rlTime;
    private TextView tvTime;

    private PAddFood mPresenter;

    /**
     * Null when adding; set from the bundle when editing and passed through to saveFood.
     */
    private String recordId;

    private ScrollView svView;

    @Override
    protected BasePresenter createPresenter() {

        // Keeps a typed reference so the activity can call PAddFood methods directly.
        return mPresenter = new PAddFood();
    }

    @Override
    protected BaseView createView() {

        return this;
    }

    @Override
    protected int setLayout() {

        return R.layout.activity_add_food;
    }


    /**
     * Views must be found before the init helpers attach listeners to them. initFoodType fills
     * mealList before getRecordById is requested, and the record's meal type is later looked up in
     * that list.
     */
    @Override
    protected void init() {

        tvNormalTitle = this.findViewById(R.id.tvNormalTitle);
        edInfo = this.findViewById(R.id.edInfo);
        tfTag = this.findViewById(R.id.tfTag);
        tvSubmit = this.findViewById(R.id.tvSubmit);
        rvFoodType = this.findViewById(R.id.rvFoodType);
        ivMood = this.findViewById(R.id.ivMood);
        rlMood = this.findViewById(R.id.rlMood);
        rlTime = this.findViewById(R.id.rlTime);
        tvTime = this.findViewById(R.id.tvTime);
        svView = this.findViewById(R.id.svView);

        tvNormalTitle.setText("添加饮食");
        timeBaseList.add("刚刚");
        timeBaseList.add("10分钟前");
        timeBaseList.add("30分钟前");
        timeBaseList.add("1小时前");
        timeBaseList.add("2小时前");
        chooseDate = new Date();

        // Offsets the scroll view's top margin by a fixed dimension plus the status bar height, so
        // its content starts below both.
        RelativeLayout.LayoutParams svLayoutParams = (RelativeLayout.LayoutParams) svView.getLayoutParams();
        svLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.y110) + StatusBarUtil.getStatusBarHeight(this), 0, 0);
        svView.setLayoutParams(svLayoutParams);

        initMood();
        initTime();
        initFoodType();
        initFoodTag();
        initSubmit();

        Bundle bundle = this.getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null) {

            // Any other operate value, including a missing one that reads as -1, is handled as
            // adding a record for the given date.
            int type = bundle.getInt(Constant.IntentKeys.RECORD_OPERATE, -1);
            if (type == Constant.Defination.RECORD_MODIFY) {

                recordId = bundle.getString(Constant.IntentKeys.RECORD_ID);
                tvNormalTitle.setText("编辑饮食");

                mPresenter.getRecordById(recordId);
            } else {

                String date = bundle.getString(Constant.IntentKeys.DATE);
                // The date string is parsed with the pattern yyyy-MM-dd.
                chooseDate = TimeUtil.getDay(date, "yyyy-MM-dd");
            }
        }
    }

    /**
     * Rebuilds timeList from scratch each time, then takes its first entry as the default time.
     */
    private void initTime() {

        timeList = new ArrayList<>();
        timeList.addAll(timeBaseList);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Rounds the minute up to the next multiple of five: at 14:23, m is 3 and n is 25, so
        // currentTime is 14:25.
        int m = minute % 5;
        int n = calendar.get(Calendar.MINUTE) + 5 - m;
        String currentTime = (hour < 10 ? "0" + hour : hour) + ":" + (n < 10 ? "0" + n : n);

        // Clock entries follow the five relative labels. They run from the current hour down to 0,
        // with minutes stepping back by 5 from the current minute, and from :55 in earlier hours.
        for (int i = hour; i >= 0; i--) {

            // Example at 09:07: the current hour yields 09:07 and 09:02, then hour 8 yields 08:55
            // down to 08:00, and so on to 00:00.
            for (int j = i == hour ? minute : 55; j >= 0; j -= 5) {

                String time = (i < 10 ? "0" + i : i) + ":" + (j < 10 ? "0" + j : j);
                timeList.add(time);

                if (currentTime.equals(time)) {

                }
            }
        }

        // Index 0 is the first relative label, because timeBaseList is copied in before any clock
        // entry.
        chooseTime = timeList.get(0);
        rlTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                UMUtil.getInstance(ActivityAddFood.this).functionAction("TJYS_ShiJian", "点击");
                DialogUtil.showStrDialog(ActivityAddFood.this, timeList, new IDialogDatePick() {
                    @Override
                    public void onConfirm(String dateStr, String year, String month, String day, String hour) {

                        // The string dialog reports the picked entry through the dateStr parameter.
                        // The other parameters are not used here.
                        chooseTime = dateStr;
                    }

                    @Override
                    public void onDismiss() {

                        // The visible label changes only on dismiss, after onConfirm has stored
                        // the picked entry.
                        if (chooseTime != null) {

                            tvTime.setText(chooseTime);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }


    /**
     * Opens the mood picker with request code 100; the chosen drawable comes back in
     * onActivityResult.
     */
    private void initMood() {

        rlMood.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                redirectToForResult(ActivityAddFoodMood.class, 100);
                UMUtil.getInstance(ActivityAddFood.this).functionAction("TJYS_XinQing", "点击");
            }
        });
    }


    private void initSubmit() {

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Turn a relative time label into an "HH:mm" time
                if (chooseTime.equals(timeBaseList.get(0))) {

                    chooseTime = TimeUtil.getDay(new Date(), "HH:mm");
                } else if (chooseTime.equals(timeBaseList.get(1))) {

                    // The later labels subtract 600000 ms (10 minutes), 1800000 (30 minutes),
                    // 3600000 (one hour) or 7200000 (two hours). Picking the 30-minute label at
                    // 12:10 saves 11:40. Because chooseTime is overwritten, a repeated submit
                    // resends that converted clock time.
                    chooseTime = TimeUtil.getDay(new Date(System.currentTimeMillis() - 600000L), "HH:mm");
                } else if (chooseTime.equals(timeBaseList.get(2))) {

                    chooseTime = TimeUtil.getDay(new Date(System.currentTimeMillis() - 1800000L), "HH:mm");
                } else if (chooseTime.equals(timeBaseList.get(3))) {

                    chooseTime = TimeUtil.getDay(new Date(System.currentTimeMillis() - 3600000L), "HH:mm");
                } else if (chooseTime.equals(timeBaseList.get(4))) {

                    chooseTime = TimeUtil.getDay(new Date(System.currentTimeMillis() - 7200000L), "HH:mm");
                }

                // Nothing is saved when there is no meal type, no mood, no text and no tag. Time
                // alone does not count, since it always has a default.
                if (choosePosition != -1 || chooseResName != null ||
                        !TextUtils.isEmpty(edInfo.getText()) ||
                        checkedSpanList.size() != 0) {

                    mPresenter.saveFood(recordId, chooseDate,
                            choosePosition < 0 ? null : mealList.get(choosePosition),
                            chooseTime,
                            chooseResName,
                            TextUtils.isEmpty(edInfo.getText()) ? null : edInfo.getText().toString(),
                            checkedSpanList);

                    UMUtil.getInstance(ActivityAddFood.this).functionAction("TJYS_BaoCun", "点击");
                }
            }
        });
    }


    private void initFoodType() {

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFoodType.setLayoutManager(manager);

        mealAdapter = new AdapterMealType(this);
        rvFoodType.setAdapter(mealAdapter);
        mealAdapter.setIMealType(new AdapterMealType.IMealType() {
            @Override
            public void clickItem(int position) {

                ActivityAddFood.this.choosePosition = position;
            }
        });

        // Arrays.asList returns a fixed-size list; the adapter shows it and getRecordById searches
        // it.
        mealList = Arrays.asList(getResources().getStringArray(R.array.tag_food));//餐次
        mealAdapter.setDataList(mealList);
    }

    private void initFoodTag() {

        spanList.clear();

        List<String> labelList = Arrays.asList(getResources().getStringArray(R.array.tag_food_type));
        for (int i = 0; i < labelList.size(); i++) {

            // The label text serves as both id and name, and label plus a space is the show text.
            // Type 1 marks the tag as a chip that toggles a span rather than appending plain text.
            TagBean tagBean = new TagBean(labelList.get(i), labelList.get(i), labelList.get(i) + " ", 1);
            tagBean.setType(1);
            spanList.add(tagBean);
        }

        edInfo.setSpanDelete();
        editTextSlide(edInfo);
        // Deleting a span inside the text drops the matching tag from checkedSpanList. The chips
        // then redraw, so getView no longer selects it.
        edInfo.setITagEdit(new TagEditText.ITagEdit() {
            @Override
            public void onDeleteSpan(TagBean tagBean) {

                checkedSpanList.remove(tagBean);
                tfTag.onChanged();
            }
        });
        // Clearing the field drops every chosen tag and redraws the chips unselected.
        edInfo.setiClearEditText(new ClearEditText.IClearEditText() {
            @Override
            public void doClear() {

                checkedSpanList.clear();
                tfTag.onChanged();
            }
        });

        tagAdapter = new TagAdapter<TagBean>(spanList) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean dataBean) {

                View view = LayoutInflater.from(ActivityAddFood.this).inflate(R.layout.item_tag, tfTag, false);
                TextView tvTag = view.findViewById(R.id.tvTag);
                tvTag.setText(dataBean.getLabelName());

                // Selection comes from checkedSpanList, matched by labelId, on every redraw rather
                // than being kept in the view.
                for (int i = 0; i < checkedSpanList.size(); i++) {

                    if (checkedSpanList.get(i).getLabelId().equals(dataBean.getLabelId())) {

                        view.setSelected(true);
                        break;
                    }
                }
                return view;
            }
        };
        tfTag.setAdapter(tagAdapter);
        tfTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (spanList.get(position).getType() == 1) {//特定的类型直接加

                    if (view.isSelected()) {

                        // The chip was selected, so the first chosen tag with the same labelId has
                        // its span removed from the text and is taken out of the list.
                        TagBean tagBean = spanList.get(position);
                        for (int i = 0; i < checkedSpanList.size(); i++) {

                            if (checkedSpanList.get(i).getLabelId().equals(tagBean.getLabelId())) {

                                edInfo.removeSpan(checkedSpanList.get(i));
                                checkedSpanList.remove(i);
                                break;
                            }
                        }
                    } else {

                        // The chip was unselected, so its span goes into the text and the tag is
                        // recorded as chosen.
                        edInfo.addLabelSpan(spanList.get(position));
                        checkedSpanList.add(spanList.get(position));
                    }

                    // Flipped after the list update so the chip's state matches checkedSpanList.
                    view.setSelected(!view.isSelected());
                } else {

                    // Other tag types are inserted as plain text and are not tracked in
                    // checkedSpanList.
                    edInfo.append(spanList.get(position).getShowText());
                }

                return false;
            }
        });
    }

    /**
     * Records the open keyboard for editTextSlide. The scroll to the bottom is posted so it runs
     * on a later pass of the main thread's queue.
     */
    @Override
    protected void onKeyBroadOpen() {
        super.onKeyBroadOpen();

        isKeyBoardOpen = true;
        svView.post(new Runnable() {

            @Override
            public void run() {

                svView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onKeyBroadClose() {
        super.onKeyBroadClose();

        isKeyBoardOpen = false;
    }

    /**
     * Any returned data is read as a mood choice, whatever the request or result code, and a
     * missing extra gives -1. The id is converted to its resource name because the name is what
     * gets saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            chooseMoodRes = data.getIntExtra(Constant.IntentKeys.MEAL_MOOD, -1);
            chooseResName = BasicSystemUtil.getDrawableResourceNameById(chooseMoodRes);
            ImageLoader.load(chooseMoodRes, ivMood);
        }
    }


    /**
     * Null means the save failed. Otherwise the new record is posted on the EventBus with the
     * current time and RECORD_ADD, and the screen closes.
     */
    @Override
    public void saveFood(RecordBean recordBean) {

        if (recordBean != null) {

            ToastUtil.showToast(ActivityAddFood.this, getResources().getString(R.string.toast_str1));

            EventBus.getDefault().post(new EventOperateDiary(new Date(),
                    Constant.Defination.RECORD_ADD,
                    recordBean));
            back();
        } else {

            ToastUtil.showToast(ActivityAddFood.this, getResources().getString(R.string.toast_str9));
        }
    }

    @Override
    public void getRecordById(RecordBean recordBean) {

        if (recordBean != null) {

            // Falls back to position 0 when the record's meal type matches no entry; if the name
            // occurs twice, the last match wins.
            int chosePos = 0;
            for (int i = 0; i < mealList.size(); i++) {

                if (mealList.get(i).equals(recordBean.getMealType())) {

                    chosePos = i;
                }
            }
            chooseDate = TimeUtil.getDay(recordBean.getDate(), "yyyy-MM-dd");
            choosePosition = chosePos;
            chooseTime = recordBean.getMealTime();
            tvTime.setText(chooseTime);
            mealAdapter.setLastChoosePosition(chosePos);

            chooseResName = recordBean.getMealMood();
            if (!TextUtils.isEmpty(chooseResName)) {

                // The saved mood name is turned back into a drawable id together with the current
                // user's sex, then loaded into the mood image.
                int resId = BasicSystemUtil.getDrawableResourceIdByName(chooseResName, AppConfig.getUser().getSex());
                ImageLoader.load(resId, ivMood);
            }

            //标签内容处理
            String tagText = recordBean.getTag();
            try {

                // The tag field holds a JSON array of TagBean. With tags, the diary text is
                // rebuilt with spans; without tags, it is set as plain text.
                if (tagText != null) {

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<TagBean>>() {
                    }.getType();
                    checkedSpanList = gson.fromJson(tagText, type);

                    edInfo.setTextInfo(recordBean.getDiary(), checkedSpanList);

                    // Maps each saved tag to its chip position by labelId. A saved tag with no
                    // matching chip is skipped, so indexs can be shorter than checkedSpanList.
                    List<Integer> posList = new ArrayList<>();
                    for (int i = 0; i < checkedSpanList.size(); i++) {

                        for (int j = 0; j < spanList.size(); j++) {

                            if (spanList.get(j).getLabelId().equals(checkedSpanList.get(i).getLabelId())) {

                                posList.add(j);
                                break;
                            }
                        }
                    }// 保存选中的位置

                    int[] indexs = new int[posList.size()];
                    for (int i = 0; i < posList.size(); i++) {

                        indexs[i] = posList.get(i);
                    }
                    tagAdapter.setSelectedList(indexs);
                } else {

                    edInfo.setText(recordBean.getDiary());
                }
            } catch (Exception e) {

                // A parse failure lands here after date, meal, time and mood are already set, so
                // only the text and the tag selection stay unfilled.
                LogUtil.e(AppConfig.APP_TAG + "ActivityAddWeight", e.toString());
            }
        } else {

            ToastUtil.showToast(getResources().getString(R.string.toast_str2));
            this.back();
        }
    }

    /**
     * Set by the keyboard open and close callbacks, and read by the touch listener that
     * editTextSlide installs.
     */
    private boolean isKeyBoardOpen;

    /**
     * While the keyboard is open, a touch on the field stops its ancestors from intercepting the
     * gesture until the finger lifts, so a drag scrolls the text instead of the outer ScrollView.
     * Returning false lets the field's own touch handling run.
     */
    private void editTextSlide(TextView textView) {

        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isKeyBoardOpen) {

                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }
}
