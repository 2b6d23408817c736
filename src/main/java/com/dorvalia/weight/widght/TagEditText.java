/*
 * An edit field that keeps tags as spans, with each TagBean attached to its own text range
 * alongside a color span. addLabelSpan inserts a tag at the cursor, and setTextInfo puts spans
 * over tag texts already in a string. setSpanDelete makes backspace remove a tag whole and report
 * it through ITagEdit. getSpanTextList turns the content back into an ordered list of plain and
 * tag entries. Every constructor hides the clear icon.
 */
package com.dorvalia.weight.widght;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dorvalia.common.weight.ClearEditText;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.TagBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagEditText extends ClearEditText {

    public static final char AT_PERSON_MARK = 8197;
    /**
     * Default color for tags whose own span color is 0.
     */
    protected int labelColor = getResources().getColor(R.color.blue);
    private ITagEdit iTagEdit;
    /**
     * Scratch buffer for setTextInfo and addLabelSpan; each use starts a new builder.
     */
    protected StringBuilder sb;

    public interface ITagEdit {
        void onDeleteSpan(TagBean tagBean);
    }

    public TagEditText(Context context) {
        super(context);
        setClearIconVisible(false);
    }

    public TagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClearIconVisible(false);
    }

    public TagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClearIconVisible(false);
    }

    public void setITagEdit(ITagEdit iTagEdit) {
        this.iTagEdit = iTagEdit;
    }

    public void setTagList(List<TagBean> tags) {
    }

    /**
     * Each label takes the first occurrence of its show text, so two labels with equal text get
     * the same range. The replace and insert leave the text unchanged; the spans are set on ss,
     * built from temp, which then replaces the content.
     */
    public void setTextInfo(String temp, List<TagBean> labelList) {
        setText(temp);
        SpannableString ss = new SpannableString(temp);
        for (int i = 0; i < labelList.size(); i++) {
            int start = getText().toString().indexOf(labelList.get(i).getShowText());
            int end = labelList.get(i).getShowText().length() + start;
            labelList.get(i).setStart(start);
            labelList.get(i).setEnd(end);
            getText().replace(start, end, "");
            this.sb = new StringBuilder();
            this.sb.append(labelList.get(i).getShowText());
            getText().insert(start, this.sb.toString());
            setLabelSpan(ss, labelList.get(i));
        }
        setText(ss);
    }

    /**
     * Null or empty show text leaves the field unchanged. Example: with the cursor at 3 and show
     * text TAG, the text lands at 3..6 and the selection moves to 6, so start is 6 - 3 = 3 and end
     * is 6.
     */
    public void addLabelSpan(TagBean tagBean) {
        this.sb = new StringBuilder();
        if (TextUtils.isEmpty(tagBean.getShowText())) {
            return;
        }
        this.sb.append(tagBean.getShowText());
        // Inserting at the selection start leaves that start just after the new text, which is
        // how start is worked back below, also when a range is selected.
        getText().insert(getSelectionStart(), this.sb.toString());
        SpannableString ss = new SpannableString(getText());
        int start = getSelectionStart() - this.sb.toString().length();
        int end = getSelectionStart();
        tagBean.setStart(start);
        tagBean.setEnd(end);
        tagBean.setShowText(this.sb.toString());
        setLabelSpan(ss, tagBean);
        // setText rebuilds the content from ss, and setSelection then puts the cursor just after
        // the new tag.
        setText(ss);
        setSelection(end);
    }

    /**
     * Deletes the text of the first tag span whose label id equals that of labelBean; ITagEdit is
     * not called. Null does nothing.
     */
    public void removeSpan(TagBean labelBean) {
        if (labelBean == null) {
            return;
        }
        TagBean[] spanArray = getText().getSpans(0, getText().length(), TagBean.class);
        for (TagBean span : spanArray) {
            if (span.getLabelId().equals(labelBean.getLabelId())) {
                getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                return;
            }
        }
    }

    /**
     * The TagBean itself is the span, which is how the other methods find tags again through
     * getSpans.
     */
    private void setLabelSpan(Spannable ss, TagBean labelBean) {
        // Exclusive at both ends, so text typed at either edge does not join the
        // tag.
        ss.setSpan(labelBean, labelBean.getStart(), labelBean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (labelBean.getSpanColor() == 0) {
            ss.setSpan(new ForegroundColorSpan(this.labelColor), labelBean.getStart(), labelBean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(labelBean.getSpanColor()), labelBean.getStart(), labelBean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Must be called for backspace to act on whole tags; it replaces any key listener set before.
     */
    public void setSpanDelete() {
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a backspace press is handled.
                if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                int start = TagEditText.this.getSelectionStart();
                TagBean[] result = TagEditText.this.getText().getSpans(0, TagEditText.this.getSelectionEnd(), TagBean.class);
                if (result.length == 0) {
                    return false;
                }
                int length = result.length;
                // Example: for a tag at 3..6, a cursor at 4 or 6 deletes 3..6, while a cursor at 3
                // fails start > 3 and gets an ordinary delete.
                for (int i = 0; i < length; i++) {
                    TagBean tagSpan = result[i];
                    int firstSpanIndex = TagEditText.this.getText().getSpanStart(tagSpan);
                    int secondSpanIndex = TagEditText.this.getText().getSpanEnd(tagSpan);
                    // A cursor inside or just after a tag deletes the whole tag; one just before
                    // it deletes as usual. Returning true consumes the key.
                    if (start > firstSpanIndex && start <= secondSpanIndex) {
                        TagEditText.this.getText().delete(firstSpanIndex, secondSpanIndex);
                        // The listener is told after the text is gone and receives the removed
                        // span object.
                        if (TagEditText.this.iTagEdit != null) {
                            TagEditText.this.iTagEdit.onDeleteSpan(tagSpan);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Splits the text into plain and tag entries in order. For "hi TAG ok" with the tag at 3..6,
     * the result is "hi ", TAG, " ok". Tags anywhere in the text are split out.
     */
    public List<TagBean> getSpanTextList() {
        List<TagBean> resultList = new ArrayList();
        Editable editInput = getText();
        // index marks the end of the last tag emitted, so each gap before a tag becomes one plain
        // entry.
        int index = 0;
        for (TagBean tagSpan : sortByIndex(editInput, editInput.getSpans(0, editInput.length(), TagBean.class))) {
            int firstSpanIndex = getText().getSpanStart(tagSpan);
            int secondSpanIndex = getText().getSpanEnd(tagSpan);
            if (index < firstSpanIndex) {
                resultList.add(new TagBean(getText().subSequence(index, firstSpanIndex).toString()));
            }
            // Entries are new TagBean copies, not the span objects.
            resultList.add(new TagBean(tagSpan.getShowText(), tagSpan.getLabelId(), tagSpan.getLabelName(), tagSpan.getType(), tagSpan.getNewType()));
            index = secondSpanIndex;
        }
        // Covers the text after the last tag, or all of it when there are no tags; an empty field
        // gives an empty list.
        if (index < getText().length()) {
            resultList.add(new TagBean(getText().subSequence(index, getText().length()).toString()));
        }
        return resultList;
    }

    /**
     * Sorts the tags by span start so getSpanTextList can walk them left to right; both starts lie
     * within the text, so the subtraction cannot overflow.
     */
    private List<TagBean> sortByIndex(final Editable editInput, TagBean[] resultSpans) {
        List<TagBean> spanList = new ArrayList();
        for (TagBean tagSpan : resultSpans) {
            spanList.add(tagSpan);
        }
        Collections.sort(spanList, new Comparator<TagBean>() {
            public int compare(TagBean o1, TagBean o2) {
                return editInput.getSpanStart(o1) - editInput.getSpanStart(o2);
            }
        });
        return spanList;
    }
}
