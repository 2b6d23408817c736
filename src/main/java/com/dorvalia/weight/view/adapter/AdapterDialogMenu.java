/*
 * Shows a list of menu strings in a dialog and reports the tapped row's position through
 * IAdapterDialogMenu. An optional array of colors, indexed like the strings, tints each row's
 * text.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.weight.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDialogMenu extends RecyclerView.Adapter<AdapterDialogMenu.MenuViewHolder> {

    private Context context;
    /**
     * Indexed by row position, parallel to dataList. While it is null, rows keep the text color
     * their view already has.
     */
    public int[] textColors;

    private List<String> dataList = new ArrayList<String>();

    private IAdapterDialogMenu iAdapterDialogMenu;

    public AdapterDialogMenu(Context context) {
        this.context = context;
    }

    /**
     * 设置回调
     */
    public void setiAdapterDialogMenu(IAdapterDialogMenu iAdapterDialogMenu) {
        this.iAdapterDialogMenu = iAdapterDialogMenu;
    }

    public interface IAdapterDialogMenu {
        void onItemClick(int position);
    }

    /**
     * The list is stored by reference and all rows are redrawn.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
        notifyDataSetChanged();
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_menu, null));
    }


    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenu;

        public MenuViewHolder(View view) {
            super(view);
            tvMenu = view.findViewById(R.id.tvMenu);
        }
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder viewHolder, final int position) {
        viewHolder.tvMenu.setText(dataList.get(position));
        // A color array shorter than the list throws on the later rows, and the exception is
        // swallowed. With 3 items and 2 colors, the third row keeps its existing color.
        try {
            if (textColors != null) {
                viewHolder.tvMenu.setTextColor(textColors[position]);
            }
        } catch (Exception e) {

        }
        // The position is captured at bind time and passed unchanged to the callback.
        viewHolder.tvMenu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (iAdapterDialogMenu != null) {
                    iAdapterDialogMenu.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
