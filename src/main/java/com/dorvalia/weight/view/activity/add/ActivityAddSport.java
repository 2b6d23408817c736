/*
 * Runs the screen for adding or editing a sport diary entry, with free text plus tags picked from
 * a flow layout. init wires the views and builds the tag list, then reads the intent bundle to
 * pick add or edit mode. Only type-1 tags become removable spans in the text and are tracked in
 * checkedSpanList. Other tags just append their text. Submit hands the record id, date, text and
 * checked tags to the presenter, whose results come back through saveSport and getRecordById. The
 * keyboard callbacks set isKeyBoardOpen, which the text field's touch listener reads, and change
 * the tag layout's bottom margin.
 */
package com.dorvalia.weight.view.activity.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.StatusBarUtil;
import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;
import com.dorvalia.common.weight.ClearEditText;
import com.dorvalia.common.weight.flowlayout.FlowLayout;
import com.dorvalia.common.weight.flowlayout.TagAdapter;
import com.dorvalia.common.weight.flowlayout.TagFlowLayout;
import com.dorvalia.common.weight.flowlayout.TagView;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.event.EventOperateDiary;
import com.dorvalia.weight.mvp.VAddSport;
import com.dorvalia.weight.mvp.presenter.PAddSport;
import com.dorvalia.weight.util.UMUtil;
import com.dorvalia.weight.view.activity.base.BaseMvpActivity;
import com.dorvalia.weight.widght.TagEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityAddSport extends BaseMvpActivity<PAddSport, VAddSport> implements VAddSport {

    private TagEditText edInfo;
    private TextView tvNormalTitle, tvSubmit;
    private TagFlowLayout tfTag;
    private TagAdapter tagAdapter;
    private ScrollView svView;

    //详情id
    private String recordId;

    //记录日期
    private String currentDate;
    /**
     * Tags currently shown as spans; kept in step with the spans in edInfo and with the selection
     * that getView draws, and replaced wholesale when an existing record loads.
     */
    private List<TagBean> checkedSpanList = new ArrayList<>();
    /**
     * Every tag in display order, so an index here is the same position the adapter and click
     * listener use.
     */
    private List<TagBean> spanList = new ArrayList<>();

    /**
     * Written only by the keyboard open and close callbacks and read by the touch listener from
     * editTextSlide.
     */
    private boolean isKeyBoardOpen;
    /**
     * Kept typed as PAddSport so this class can call saveSport and getRecordById, which the
     * BasePresenter return type would hide.
     */
    private PAddSport mPresenter;

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new PAddSport();
        return mPresenter;
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_sport;
    }

    @Override
    protected void init() {
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        edInfo = findViewById(R.id.edInfo);
        tfTag = findViewById(R.id.tfTag);
        tvSubmit = findViewById(R.id.tvSubmit);
        svView = findViewById(R.id.svView);

        tvNormalTitle.setText("添加运动");
        // Defaults to today; add mode overwrites it from the bundle and edit mode from the loaded
        // record.
        currentDate = TimeUtil.getDay(new Date(), "yyyy-MM-dd");

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svView.getLayoutParams();
        // Top margin is the y110 dimension plus the status bar height.
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.y110) +
                StatusBarUtil.getStatusBarHeight(this), 0, 0);
        svView.setLayoutParams(layoutParams);

        edInfo.setSpanDelete();
        editTextSlide(edInfo);
        // initTag runs before any edit request is made below, because getRecordById reads spanList
        // and tagAdapter to restore the selection.
        initTag();

        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null) {
            // A missing operate value reads as -1, which falls into the add branch.
            int operate = bundle.getInt(Constant.IntentKeys.RECORD_OPERATE, -1);
            if (operate == Constant.Defination.RECORD_MODIFY) {
                recordId = bundle.getString(Constant.IntentKeys.RECORD_ID);
                tvNormalTitle.setText("编辑运动");
                // The result arrives asynchronously or not in getRecordById; recordId stays null
                // in add mode.
                mPresenter.getRecordById(recordId);
            } else {
                //添加
                currentDate = bundle.getString(Constant.IntentKeys.DATE);
            }
        }

        // Deleting a span inside the text drops its tag from the checked list, then refreshes the
        // layout so getView redraws selection from that list.
        edInfo.setITagEdit(new TagEditText.ITagEdit() {
            @Override
            public void onDeleteSpan(TagBean tagBean) {
                checkedSpanList.remove(tagBean);
                tfTag.onChanged();
            }
        });

        // The clear button empties the text, so every checked tag is dropped at once.
        edInfo.setiClearEditText(new ClearEditText.IClearEditText() {
            @Override
            public void doClear() {
                checkedSpanList.clear();
                tfTag.onChanged();
            }
        });

        tvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //友盟：保存
                UMUtil.getInstance(ActivityAddSport.this).functionAction("TJYD_BaoCun", "点击");

                // The date string is parsed back with the same pattern it was formatted with;
                // success or failure comes back through saveSport.
                mPresenter.saveSport(
                        recordId,
                        TimeUtil.getDay(currentDate, "yyyy-MM-dd"),
                        edInfo.getText().toString(),
                        checkedSpanList
                );

            }
        });

    }

    /**
     * Fills spanList from three string arrays, each string serving as both label id and name. The
     * first array gets type 1 and display text wrapped in hashes, so X becomes #X#. The second
     * gets type 0 and is padded with spaces. The third gets type 0 through its constructor
     * argument and is also padded with spaces.
     */
    private void initTag() {
        List<String> tagList = Arrays.asList(getResources().getStringArray(R.array.tag_sport));

        for (int i = 0; i < tagList.size(); i++) {
            TagBean bean = new TagBean(tagList.get(i), tagList.get(i), "#" + tagList.get(i) + "#", 1);
            bean.setType(1);
            spanList.add(bean);
        }

        List<String> runTagList = Arrays.asList(getResources().getStringArray(R.array.tag_sport_run));

        for (int i = 0; i < runTagList.size(); i++) {
            TagBean bean = new TagBean(runTagList.get(i), runTagList.get(i), " " + runTagList.get(i) + " ", 0);
            bean.setType(0);
            spanList.add(bean);
        }

        List<String> durationTagList = Arrays.asList(getResources().getStringArray(R.array.tag_sport_duration));

        for (int i = 0; i < durationTagList.size(); i++) {
            TagBean bean = new TagBean(durationTagList.get(i), durationTagList.get(i), " " + durationTagList.get(i) + " ", 0);
            spanList.add(bean);
        }

        tagAdapter = new TagAdapter<TagBean>(spanList) {
            @Override

            public View getView(FlowLayout parent, int position, TagBean s) {
                View view = LayoutInflater.from(ActivityAddSport.this).inflate(R.layout.item_tag, tfTag, false);
                TagView tagView = new TagView(ActivityAddSport.this);
                ((TextView) view.findViewById(R.id.tvTag)).setText(s.getLabelName());

                // A tag is drawn selected when any checked tag has the same label id; matching by
                // id covers checked tags deserialized from JSON, which are separate objects.
                for (int i = 0; i < checkedSpanList.size(); i++) {
                    if (checkedSpanList.get(i).getLabelId().equals(s.getLabelId())) {
                        view.setSelected(true);
                        break;
                    }
                }

                tagView.addView(view);
                return tagView;
            }
        };
        tfTag.setAdapter(tagAdapter);

        // Type-1 tags toggle a span, and isSelected is read before the toggle below, so the order
        // of these steps decides add or remove. Other tags append their text every time and are
        // forced back to unselected.
        tfTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (spanList.get(position).getType() == 1) {
                    if (view.isSelected()) {
                        TagBean tagBean = spanList.get(position);
                        // Matches by label id rather than object identity, since the checked entry
                        // may have come from JSON and not from spanList.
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
                } else {
                    view.setSelected(false);
                    edInfo.append(spanList.get(position).getShowText());
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

    }

    /**
     * While the keyboard is open, a touch on the field stops its scrolling ancestors from
     * intercepting the gesture, so the field can scroll its own text. The block is released on
     * ACTION_UP.
     */
    private void editTextSlide(final TextView editText) {

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isKeyBoardOpen) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking strips the pointer index bits so multi-touch events still compare
                    // equal to ACTION_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Not consuming the event lets the field handle focus, cursor and scrolling as
                // usual.
                return false;
            }
        });
    }

    @Override
    protected void onKeyBroadOpen() {
        super.onKeyBroadOpen();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tfTag.getLayoutParams();
        // Bottom margin is y800 while the keyboard is open, against y400 when it closes.
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.x10), 0,
                (int) getResources().getDimension(R.dimen.x30), (int) getResources().getDimension(R.dimen.y800));
        tfTag.setLayoutParams(layoutParams);
        isKeyBoardOpen = true;

        // Posting defers the scroll until after the layout pass that applies the new margin, so
        // the scroll to the bottom reaches the real end.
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
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tfTag.getLayoutParams();
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.x10), 0,
                (int) getResources().getDimension(R.dimen.x30), (int) getResources().getDimension(R.dimen.y400));
        tfTag.setLayoutParams(layoutParams);
        isKeyBoardOpen = false;
    }

    @Override
    public void saveSport(RecordBean bean) {
        if (bean != null) {
            ToastUtil.showToast(this, getResources().getString(R.string.toast_str1));
            EventBus.getDefault().post(new EventOperateDiary(new Date(), Constant.Defination.RECORD_ADD, bean));
            back();
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.toast_str9));
        }
    }

    @Override
    public void getRecordById(RecordBean bean) {
        if (bean != null) {
            currentDate = bean.getDate();

            String tag = bean.getTag();
            // With no tag JSON, the diary text is restored without tag spans.
            if (tag == null) {
                edInfo.setText(bean.getDiary());
                return;
            }
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<TagBean>>() {
                }.getType();
                checkedSpanList = gson.fromJson(tag, listType);
                edInfo.setTextInfo(bean.getDiary(), checkedSpanList);

                List<Integer> selectList = new ArrayList<>();
                for (int i = 0; i < checkedSpanList.size(); i++) {
                    for (int j = 0; j < spanList.size(); j++) {
                        if (spanList.get(j).getLabelId().equals(checkedSpanList.get(i).getLabelId())) {
                            selectList.add(j);
                            break;
                        }
                    }
                }

                int[] tagSelect = new int[selectList.size()];
                for (int i = 0; i < selectList.size(); i++) {
                    tagSelect[i] = selectList.get(i);
                }
                tagAdapter.setSelectedList(tagSelect);
            } catch (Exception e) {
                LogUtil.e(AppConfig.APP_TAG + "ActivityAddSport", e.toString());
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.toast_str2));
            back();
        }
    }
}
