/*
 * Draws a fixed row of seven drink icons for one RecordBean. The number of TagDrinkBean entries
 * decides how many icons use the first drawable rather than the second. Tapping any icon passes
 * the same record to IAdapterRecord.clickDrink.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterDrinkItem extends RecyclerView.Adapter<AdapterDrinkItem.DrinkHolder> {

    private Context context;

    private RecordBean recordBean;
    private List<TagDrinkBean> dataList = new ArrayList<TagDrinkBean>();

    private IAdapterRecord iAdapterRecord;

    public AdapterDrinkItem(Context context) {
        this.context = context;
    }

    /**
     * No rebind is needed, because recordBean is read only when an icon is tapped.
     */
    public void setRecordBean(RecordBean recordBean) {
        this.recordBean = recordBean;
    }

    public void setIAdapterRecord(IAdapterRecord iAdapterRecord) {
        this.iAdapterRecord = iAdapterRecord;
    }

    public void setDataList(List<TagDrinkBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    @Override
    public DrinkHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DrinkHolder(LayoutInflater.from(context).inflate(R.layout.item_record_child_drink_tag, null));
    }


    public class DrinkHolder extends RecyclerView.ViewHolder {
        private ImageView ivTag;

        public DrinkHolder(View view) {
            super(view);
            ivTag = view.findViewById(R.id.ivTag);
        }
    }

    @Override
    public void onBindViewHolder(final DrinkHolder viewHolder, final int position) {
        // Only positions below dataList.size() - 1 get ic_record_drink. With 3 tags, positions 0
        // and 1 get it and positions 2 to 6 get ic_record_drink2; with 0 or 1 tags, all seven get
        // ic_record_drink2.
        if (dataList.size() - 1 > position) {
            viewHolder.ivTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_record_drink));
        } else {
            viewHolder.ivTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_record_drink2));
        }
        viewHolder.ivTag.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (iAdapterRecord != null) {
                    // Every icon reports the same recordBean and not its own position. If
                    // setRecordBean was never called, it reports null.
                    iAdapterRecord.clickDrink(recordBean);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Always seven icons, whatever the length of dataList.
        return 7;
    }

}
