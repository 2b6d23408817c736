package com.dorvalia.weight.widght.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text items of a string list. The item at currentItem is made with maxTextSize (px), the others
 * with minTextSize; WheelUtil restyles the created views through getTextViews.
 */
public class CalendarTextAdapter implements WheelViewAdapter {

    private Context context;
    private ArrayList<String> list;
    private int currentItem;
    private float maxTextSize;
    private float minTextSize;
    private ArrayList<View> textViews = new ArrayList<>();
    private DataSetObservable observable = new DataSetObservable();

    public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, float maxTextSize, float minTextSize) {
        this.context = context;
        this.list = list;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    /**
     * Replaces the items and lets the wheel rebuild its views.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
        observable.notifyChanged();
    }

    public CharSequence getItemText(int index) {
        return list.get(index);
    }

    /**
     * Every TextView this adapter has made; the wheel reuses them, so the list stays small.
     */
    public ArrayList<View> getTextViews() {
        return textViews;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textViews.add(textView);
        }
        textView.setText(getItemText(index));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, index == currentItem ? maxTextSize : minTextSize);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
