/*
 * Edits text in which labelled tags sit as whole units: each tag is a TagBean attached as a span
 * over its show text, with a color span over the same range. insertTag and setTextWithTags add
 * tags through applyTagSpan. The backspace handler installed by initKeyListener deletes a whole
 * tag and tells the ITagEdit listener, while removeTag deletes one tag by label id.
 * getSpanTextList reads the text back as an ordered list of plain segments and tags. Every
 * constructor hides the inherited clear icon.
 */
package com.dorvalia.weight.weight;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvalia.common.weight.ClearEditText;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.TagBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 标签输入框
 */

public class TagEditText extends ClearEditText {

    /**
     * Receives onTagDeleted only from the backspace handler; removeTag does not call it.
     */
    public ITagEdit tagEditListener;

    /**
     * Scratch buffer, replaced on each insertTag call and on each loop pass of setTextWithTags; it
     * only carries a tag's show text into the editor.
     */
    public StringBuilder spanBuilder;

    /**
     * Read once per instance at construction; applyTagSpan uses it for any tag whose span color is
     * 0.
     */
    public int defaultSpanColor = getResources().getColor(R.color.blue_main_color);

    public TagEditText(Context context) {
        super(context);
        setClearIconVisible(false);
    }

    public TagEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClearIconVisible(false);
    }

    public TagEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClearIconVisible(false);
    }

    /**
     * The owner must call this itself, since no constructor installs the listener; without it,
     * backspace removes tag text one character at a time.
     */
    public void initKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int currentSelection = getSelectionStart();  //当前光标位置
                    // Only spans that touch the range from the start of the text up to the
                    // selection end are examined.
                    TagBean[] spans = getText().getSpans(0, getSelectionEnd(), TagBean.class);//获取光标之前的所有span
                    if (spans.length == 0) {
                        return false;
                    }
                    for (TagBean span : spans) {
                        int start = getText().getSpanStart(span);//获取span起始位置
                        int end = getText().getSpanEnd(span);//获取span结束位置
                        // A cursor at a tag's end counts as inside it, so backspace right after a
                        // tag removes the whole tag; at its start nothing of the tag goes.
                        if (currentSelection > start && currentSelection <= end) {//光标在span范围内则整体删除该span
                            getText().delete(start, end);
                            if (tagEditListener != null) {
                                tagEditListener.onTagDeleted(span);
                            }
                            // Returning true consumes the key, so the default backspace does not
                            // also delete a character; returning false leaves normal deletion in
                            // place.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 插入一个tag
     */
    public void insertTag(TagBean tag) {
        // Empty show text leaves the editor untouched; otherwise the text goes in at the cursor,
        // and a selected range is kept rather than replaced.
        spanBuilder = new StringBuilder();
        if (TextUtils.isEmpty(tag.getShowText())) {
            return;
        }
        spanBuilder.append(tag.getShowText());
        getText().insert(getSelectionStart(), spanBuilder.toString());
        // Copying the whole Editable keeps the spans of earlier tags, so the setText call below
        // does not lose them.
        SpannableString spanText = new SpannableString(getText());
        // After the insert the selection start sits at the end of the new text, also when a range
        // is selected, so start is that position minus the length. For example, cursor 4 and a
        // 3-char tag give start 4 and end 7.
        int start = getSelectionStart() - spanBuilder.toString().length();
        int end = getSelectionStart();
        tag.setStart(start);
        tag.setEnd(end);
        tag.setShowText(spanBuilder.toString());
        applyTagSpan(spanText, tag);
        setText(spanText);
        // setText moves the cursor, so it is put back just after the new tag.
        setSelection(end);
    }

    /**
     * Each tag is placed at the first occurrence of its show text, so two tags with the same text
     * both land there; the text must contain every tag's show text, because indexOf otherwise
     * returns -1 and replace then gets a negative start.
     */
    public void setTextWithTags(String text, List<TagBean> tags) {
        setText(text);
        SpannableString spanText = new SpannableString(text);
        for (int i = 0; i < tags.size(); i++) {
            int start = getText().toString().indexOf(tags.get(i).getShowText());
            int end = tags.get(i).getShowText().length() + start;
            tags.get(i).setStart(start);
            tags.get(i).setEnd(end);
            // Deleting and reinserting the same string leaves the characters as they were; the
            // spans go onto spanText, a copy of the text made before the loop, and the final
            // setText shows that copy.
            getText().replace(start, end, "");
            spanBuilder = new StringBuilder();
            spanBuilder.append(tags.get(i).getShowText());
            getText().insert(start, spanBuilder.toString());
            applyTagSpan(spanText, tags.get(i));
        }
        setText(spanText);
    }

    public void setTagList(List<TagBean> tags) {
    }

    /**
     * 删除某个标签
     */
    public void removeTag(TagBean toDeleteTag) {

        if (toDeleteTag == null) {
            return;
        }

        Editable editable = getText();

        TagBean[] tagSpans = editable.getSpans(0, getText().length(), TagBean.class);

        for (TagBean tagsBean : tagSpans) {

            // Matches by label id with equals and removes only the first matching tag; unlike
            // backspace, it does not notify tagEditListener.
            if (tagsBean.getLabelId().equals(toDeleteTag.getLabelId())) {

                int spanStart = getText().getSpanStart(tagsBean);//获取span起始位置
                int spanEnd = getText().getSpanEnd(tagsBean);//获取span结束位置

                getText().delete(spanStart, spanEnd);

                break;
            }

        }

    }

    /**
     * Splits the text into plain segments and tags, in text order. For example, "ab", then tag T,
     * then "c" gives [ab, T, c]. Every tag in the text comes back as a tag; the text after the
     * last of them is returned as one plain segment.
     */
    public List<TagBean> getSpanTextList() {
        List<TagBean> spanList = new ArrayList<>();
        int start = 0;
        TagBean[] spans = getText().getSpans(0, getText().length(), TagBean.class);
        // getSpans does not promise text order, so the tags are sorted by start before the gaps
        // between them are cut out as plain segments.
        List<TagBean> sortSpans = sortSpansByStart(getText(), spans);
        for (TagBean span : sortSpans) {
            int spanStart = getText().getSpanStart(span);
            int spanEnd = getText().getSpanEnd(span);
            if (start < spanStart) {
                CharSequence substring = getText().subSequence(start, spanStart);
                spanList.add(new TagBean(substring.toString()));
            }
            // A fresh TagBean holding the tag's fields is returned, not the span object attached
            // to the text.
            spanList.add(new TagBean(span.getShowText(), span.getLabelId(), span.getLabelName(), span.getType(), span.getNewType()));
            start = spanEnd;
        }

        if (start < getText().length()) {
            CharSequence substring = getText().subSequence(start, getText().length());
            spanList.add(new TagBean(substring.toString()));
        }
        return spanList;
    }

    public void setITagEdit(ITagEdit tagEdit) {
        tagEditListener = tagEdit;
    }

    public interface ITagEdit {
        void onTagDeleted(TagBean tag);
    }

    /**
     * Attaches the TagBean itself as a span, so getSpans can find it later, plus a text color over
     * the same range; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the tag. A span
     * color of 0 selects defaultSpanColor.
     */
    public final void applyTagSpan(Spannable spannable, TagBean span) {

        spannable.setSpan(span, span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (span.getSpanColor() == 0) {
            spannable.setSpan(new ForegroundColorSpan(defaultSpanColor), span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(span.getSpanColor()), span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final List<TagBean> sortSpansByStart(final Editable text, TagBean[] spans) {
        List<TagBean> sortedSpans = new ArrayList<>();

        for (TagBean span : spans) {
            sortedSpans.add(span);
        }

        Collections.sort(sortedSpans, new Comparator<TagBean>() {
            @Override
            public int compare(TagBean o1, TagBean o2) {
                // Span starts are non-negative text offsets, so the subtraction cannot overflow.
                return text.getSpanStart(o1) - text.getSpanStart(o2);
            }
        });
        return sortedSpans;
    }


}
