/*
 * Shows a row of named tabs, one per BodyRoundListBean, and keeps one of them selected. The chosen
 * position starts at 0. A click moves the selection by toggling views directly, without a rebind,
 * and then reports the new position through ITab. Rebinding restores the selection from the stored
 * position.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.BodyRoundListBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterStatisticTab extends RecyclerView.Adapter<AdapterStatisticTab.TabViewHolder> {

	private ITab iTab;
	
	private Context context;
	private List<BodyRoundListBean> dataList = new ArrayList<>();
	
	public AdapterStatisticTab(Context context) {
		this.context = context;
	}

	public void setITab(ITab iTab) {
		this.iTab = iTab;
	}

	public void setDataList(List<BodyRoundListBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_static_tab, null));
	}

	/**
	 * lastChooseView is the currently selected tab's view, which is deselected on the next click.
	 * choosePosition outlives recycling, so the right tab binds selected.
	 */
	private View lastChooseView;
	private int choosePosition = 0;
	@Override
	public void onBindViewHolder(@NonNull final TabViewHolder h, final int position) {

		h.llTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The earlier tab is deselected first so only one tab stays selected. The position
				// is stored before the listener is told.
				if (lastChooseView != null) {
					lastChooseView.setSelected(false);
				}
				v.setSelected(true);
				choosePosition = position;
				if (iTab != null) {
					iTab.clickItem(position);
				}
				lastChooseView = h.llTab;
			}
		});

		// The chosen tab, the first until another is clicked, binds selected and every other
		// position binds unselected.
		if (position == choosePosition) {
			lastChooseView = h.llTab;
			h.llTab.setSelected(true);
		} else {
			h.llTab.setSelected(false);
		}
		h.tvTab.setText(dataList.get(position).getName());
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	public class TabViewHolder extends RecyclerView.ViewHolder{

		private LinearLayout llTab;
		private TextView tvTab;
		private View vTab;

		public TabViewHolder(View itemView) {
			super(itemView);

			llTab = itemView.findViewById(R.id.llTab);
			tvTab = itemView.findViewById(R.id.tvTab);
			vTab = itemView.findViewById(R.id.vTab);

		}
	}

	/**
	 * Receives the index of the clicked tab after the selection has already moved.
	 */
	public interface ITab {
		void clickItem(int position);
	}
}
