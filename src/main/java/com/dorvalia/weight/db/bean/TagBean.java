/*
 * A tag stored as JSON inside a record and reused as a span object in the tag input box. Three
 * constructors fill different subsets of fields; start and end mark the span's range while editing
 * and are excluded from the saved JSON.
 */
package com.dorvalia.weight.db.bean;

/**
 * @Description: 标签，以json保存在记录中；在 TagEditText 中也作为文字的span对象
 * type 为1时点击标签以span的形式加入/移除
 */
public class TagBean {

    private String labelId;
    private String labelName;
    private String showText;
    private int type;
    private int newType;
    /**
     * span颜色，0时使用默认颜色
     */
    private int spanColor;
    /**
     * 在输入框中的位置，仅编辑时使用，不保存
     */
    private transient int start;
    /**
     * Gson skips transient fields, so after a save and reload start and end both read back as 0
     * and must be set again before the tag is used as a span.
     */
    private transient int end;

    /**
     * 普通文字
     */
    public TagBean(String showText) {
        // Only showText is set, so type, newType and spanColor stay 0 and labelId and labelName
        // stay null.
        this.showText = showText;
    }

    /**
     * Takes the same first fields as the five-argument constructor but with showText third instead
     * of first. Both begin with three Strings, so arguments passed in the other constructor's
     * order still compile and land in the wrong fields.
     */
    public TagBean(String labelId, String labelName, String showText, int type) {
        this.labelId = labelId;
        this.labelName = labelName;
        this.showText = showText;
        this.type = type;
    }

    public TagBean(String showText, String labelId, String labelName, int type, int newType) {
        this.showText = showText;
        this.labelId = labelId;
        this.labelName = labelName;
        this.type = type;
        this.newType = newType;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNewType() {
        return newType;
    }

    public int getSpanColor() {
        return spanColor;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
