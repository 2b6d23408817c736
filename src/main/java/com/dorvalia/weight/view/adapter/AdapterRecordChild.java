/*
 * Binds the child rows of a record timeline inside one group of an outer list. Each RecordBean's
 * type picks one of five row layouts (food, drink, weight, body measurements, sport).
 * onBindViewHolder fills the type-specific views, then initBase binds the shared time label, menu
 * button and connector lines. Taps go through the IAdapterRecord callback, if one is set, together
 * with parentPosition, which stays 0 until setParentPosition is called. Drink, weight and body
 * rows decode JSON strings from the record with Gson, and drink rows also nest an AdapterDrinkItem
 * list.
 */
package com.dorvalia.weight.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.LogUtil;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.util.TimeUtil;
import com.dorvalia.common.util.sys.BasicSystemUtil;
import com.dorvalia.common.weight.flowlayout.FlowLayout;
import com.dorvalia.common.weight.flowlayout.TagAdapter;
import com.dorvalia.common.weight.flowlayout.TagFlowLayout;
import com.dorvalia.weight.AppConfig;
import com.dorvalia.weight.Constant;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.BodyRoundBean;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.db.bean.TagBean;
import com.dorvalia.weight.db.bean.TagDrinkBean;
import com.dorvalia.weight.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecordChild extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Receives whole-card taps and menu taps. Each call site in this class checks it for null, so
	 * while it is unset those taps are dropped.
	 */
	private IAdapterRecord iAdapterRecord;
	
	/**
	 * Index of the enclosing group in the outer list. It is passed back as the first callback
	 * argument so the listener can tell which group a child came from.
	 */
	private int parentPosition;
	
	private Context context;
	private List<RecordBean> dataList = new ArrayList<>();
	
	public AdapterRecordChild(Context context) {
		this.context = context;
	}
	
	public void setIAdapterRecord(IAdapterRecord iAdapterRecord) {
		this.iAdapterRecord = iAdapterRecord;
	}

	public void setParentPosition(int parentPosition) {
		this.parentPosition = parentPosition;
	}

	private List<View> viewList = new ArrayList<>();
	/**
	 * Keeps the caller's list itself, not a copy, and forces a full rebind.
	 */
	public void setDataList(List<RecordBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// View types come from getItemViewType and equal the record type: 1 food, 2 drink, 3
		// weight, 4 body measurements, 5 sport.
		if (viewType == 1) {
			return new FoodHolder(LayoutInflater.from(context).inflate(R.layout.item_record_child_food, parent, false));
		} else if(viewType == 2) {
			return new DrinkHolder(LayoutInflater.from(context).inflate(R.layout.item_record_child_drink, parent, false));
		} else if(viewType == 3) {
			return new WeightHolder(LayoutInflater.from(context).inflate(R.layout.item_record_child_weight, parent, false));
		} else if(viewType == 4) {
			return new WaistHolder(LayoutInflater.from(context).inflate(R.layout.item_record_child_waist, parent, false));
		} else if(viewType == 5) {
			return new SportHolder(LayoutInflater.from(context).inflate(R.layout.item_record_child_sport, parent, false));
		} else {
			return new FoodHolder(LayoutInflater.from(context).inflate(R.layout.item_record_child_drink, parent, false));
		}
	}

	@Override
	public int getItemViewType(int position) {

		// Record types 1 to 5 map to the same view type, and any other type falls through to 3, so
		// it is shown as a weight row.
		if (dataList.get(position).getType() == 1) {
			return 1;
		} else if(dataList.get(position).getType() == 2) {
			return 2;
		} else if(dataList.get(position).getType() == 3) {
			return 3;
		} else if(dataList.get(position).getType() == 4) {
			return 4;
		} else if(dataList.get(position).getType() == 5) {
			return 5;
		}

		return 3;
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

		if (holder instanceof FoodHolder) {
			FoodHolder h = (FoodHolder) holder;
			// Background and icon are set on every bind because a recycled holder may have shown
			// another row of the same type.
			h.llTag.setBackground(context.getResources().getDrawable(R.drawable.bg_record_tag_food));
			ImageLoader.load(R.drawable.ic_add_food, h.ivType);

			// The tag row shows one chip built from the meal type, and only when the record has
			// both a tag value and a meal type. Otherwise it is hidden with GONE, so it takes no
			// space.
			if (dataList.get(position).getTag() != null) {
				String mealType = dataList.get(position).getMealType();
				if (mealType != null) {
					List<TagBean> list = new ArrayList<>();
					list.add(new TagBean(mealType));
					h.tfTag.setAdapter(new TagAdapter<TagBean>(list) {
						@Override
						public View getView(FlowLayout parent, int position, TagBean o) {
							View view = LayoutInflater.from(context).inflate(R.layout.item_tag, h.tfTag, false);
							TextView tvTag = view.findViewById(R.id.tvTag);
							tvTag.setTextColor(context.getResources().getColor(R.color.orange));
							tvTag.setBackground(context.getResources().getDrawable(R.drawable.bg_border_gray_white_10));
							tvTag.setText(o.getShowText());

							// The first chip gets only a top margin of y20, and later chips also
							// get x20 on the left, so chips are spaced apart with no indent before
							// the first. The cast requires tvTag to sit in a RelativeLayout in
							// item_tag.
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTag.getLayoutParams();
							if (position == 0) {
								params.setMargins(0, (int) context.getResources().getDimension(R.dimen.y20), 0, 0);
							} else {
								params.setMargins((int) context.getResources().getDimension(R.dimen.x20),
										(int) context.getResources().getDimension(R.dimen.y20), 0, 0);
							}
							tvTag.setLayoutParams(params);
							return view;
						}
					});
					h.tfTag.setVisibility(View.VISIBLE);
				} else {
					h.tfTag.setVisibility(View.GONE);
				}
			} else {
				h.tfTag.setVisibility(View.GONE);
			}

			// TextUtils.isEmpty also covers null, so a missing or empty diary shows the
			// placeholder meaning nothing was written.
			h.tvRecord.setText(TextUtils.isEmpty(dataList.get(position).getDiary())
					? "什么也没写..." : dataList.get(position).getDiary());

			// With a mood, the vertical order is mood icon, diary text, tags, bottom line. Without
			// one, it is tags, diary text, mood slot, bottom line. Both chains are rebuilt on
			// every bind because a recycled holder still carries the rules set by the other
			// branch.
			if (dataList.get(position).getMealMood() != null) {
				// The drawable resource id is resolved from the mood name together with the user's
				// sex.
				ImageLoader.load(BasicSystemUtil.getDrawableResourceIdByName(
						dataList.get(position).getMealMood(), AppConfig.getUser().getSex()), h.ivMood);
				h.ivMood.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams ivMoodParams = (RelativeLayout.LayoutParams) h.ivMood.getLayoutParams();
				// Without a BELOW rule the icon sits at the top of the card and heads the chain.
				ivMoodParams.removeRule(RelativeLayout.BELOW);
				h.ivMood.setLayoutParams(ivMoodParams);

				RelativeLayout.LayoutParams tvRecordParams = (RelativeLayout.LayoutParams) h.tvRecord.getLayoutParams();
				tvRecordParams.addRule(RelativeLayout.BELOW, h.ivMood.getId());
				h.tvRecord.setLayoutParams(tvRecordParams);

				RelativeLayout.LayoutParams tfTagParams = (RelativeLayout.LayoutParams) h.tfTag.getLayoutParams();
				tfTagParams.addRule(RelativeLayout.BELOW, h.tvRecord.getId());
				h.tfTag.setLayoutParams(tfTagParams);

				RelativeLayout.LayoutParams vBottomParams = (RelativeLayout.LayoutParams) h.vBottom.getLayoutParams();
				vBottomParams.addRule(RelativeLayout.BELOW, h.tfTag.getId());
				h.vBottom.setLayoutParams(vBottomParams);

			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so the bottom line anchored
				// below it keeps its offset.
				h.ivMood.setVisibility(View.INVISIBLE);

				RelativeLayout.LayoutParams tfTagParams = (RelativeLayout.LayoutParams) h.tfTag.getLayoutParams();
				// Without a BELOW rule the tag row moves to the top of the card.
				tfTagParams.removeRule(RelativeLayout.BELOW);
				h.tfTag.setLayoutParams(tfTagParams);

				RelativeLayout.LayoutParams tvRecordParams = (RelativeLayout.LayoutParams) h.tvRecord.getLayoutParams();
				tvRecordParams.addRule(RelativeLayout.BELOW, h.tfTag.getId());
				tvRecordParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.y10), 0, 0);
				h.tvRecord.setLayoutParams(tvRecordParams);

				RelativeLayout.LayoutParams ivMoodParams = (RelativeLayout.LayoutParams) h.ivMood.getLayoutParams();
				ivMoodParams.addRule(RelativeLayout.BELOW, h.tvRecord.getId());
				ivMoodParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.y10), 0, 0);
				h.ivMood.setLayoutParams(ivMoodParams);

				RelativeLayout.LayoutParams vBottomParams = (RelativeLayout.LayoutParams) h.vBottom.getLayoutParams();
				vBottomParams.addRule(RelativeLayout.BELOW, h.ivMood.getId());
				h.vBottom.setLayoutParams(vBottomParams);
			}

			// initBase runs last for every row type to bind the shared time, menu and connector
			// views.
			initBase(position, h);
		} else if(holder instanceof DrinkHolder) {
			DrinkHolder h = (DrinkHolder) holder;

			// Only drink rows make the whole card clickable. The captured position is the bind
			// position, so it names the record shown at the time of this bind.
			h.llAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iAdapterRecord != null) {
						iAdapterRecord.clickItem(parentPosition, position, dataList.get(position));
					}
				}
			});

			h.llTag.setBackground(context.getResources().getDrawable(R.drawable.bg_record_tag_drink));
			ImageLoader.load(R.drawable.ic_add_drink, h.ivType);

			// A fresh horizontal layout manager and nested adapter are created on every bind,
			// replacing whatever the recycled holder showed.
			LinearLayoutManager manager = new LinearLayoutManager(context);
			manager.setOrientation(RecyclerView.HORIZONTAL);
			h.rvDrink.setLayoutManager(manager);

			AdapterDrinkItem adapter = new AdapterDrinkItem(context);
			h.rvDrink.setAdapter(adapter);

			// getDrinks holds a JSON array of TagDrinkBean, and its size is the drink count shown;
			// for example, a three-element array shows 3.
			List<TagDrinkBean> list = new Gson().fromJson(dataList.get(position).getDrinks(),
					new TypeToken<List<TagDrinkBean>>(){}.getType());
			h.tvCount.setText(list.size() + "");

			adapter.setDataList(list);
			// The nested adapter gets the same callback and the parent record, so taps on a single
			// drink can be reported with that record.
			adapter.setIAdapterRecord(iAdapterRecord);
			adapter.setRecordBean(dataList.get(position));

			initBase(position, h);
		} else if(holder instanceof WeightHolder) {
			WeightHolder h = (WeightHolder) holder;
			h.llTag.setBackground(context.getResources().getDrawable(R.drawable.bg_record_tag_weight));
			ImageLoader.load(R.drawable.ic_add_weight, h.ivType);

			if (dataList.get(position).getTag() != null) {
				// Weight tags are a JSON array of TagBean, and each chip shows its label name,
				// whereas food rows show one meal-type chip.
				List<TagBean> list = new Gson().fromJson(dataList.get(position).getTag(), new TypeToken<List<TagBean>>(){}.getType());
				h.tfTag.setAdapter(new TagAdapter<TagBean>(list) {
					@Override
					public View getView(FlowLayout parent, int position, TagBean o) {
						View view = LayoutInflater.from(context).inflate(R.layout.item_tag, h.tfTag, false);
						TextView tvTag = view.findViewById(R.id.tvTag);
						tvTag.setTextColor(context.getResources().getColor(R.color.orange));
						tvTag.setBackground(context.getResources().getDrawable(R.drawable.bg_border_gray_white_10));
						tvTag.setText(o.getLabelName());

						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTag.getLayoutParams();
						if (position == 0) {
							params.setMargins(0, (int) context.getResources().getDimension(R.dimen.y20), 0, 0);
						} else {
							params.setMargins((int) context.getResources().getDimension(R.dimen.x20),
									(int) context.getResources().getDimension(R.dimen.y20), 0, 0);
						}
						tvTag.setLayoutParams(params);
						return view;
					}
				});
				h.tfTag.setVisibility(View.VISIBLE);
			} else {
				h.tfTag.setVisibility(View.GONE);
			}

			h.tvRecord.setText(TextUtils.isEmpty(dataList.get(position).getDiary())
					? "什么也没写..." : dataList.get(position).getDiary());

			// Weight and difference are stored as strings and parsed on each bind. Both are
			// formatted through StringUtil.getUnitWeight with pattern #.##, and the unit label
			// comes from AppConfig.
			float weight = Float.parseFloat(dataList.get(position).getWeight());
			h.tvWeight.setText(StringUtil.getUnitWeight(weight, "#.##"));

			String weightUnit = AppConfig.getWeightUnitStr();
			h.tvUnit.setText(weightUnit);

			// A positive difference shows the gained text with the view unselected. A negative one
			// shows the lost text with the absolute value: -1.5 gives the lost text, 1.5
			// formatted, then the unit. Zero shows the no-change text. Loss and no change both use
			// the selected state.
			float dif = Float.parseFloat(dataList.get(position).getWeightDif());
			if (dif > 0) {
				h.tvWeightDif.setText("胖了"  + StringUtil.getUnitWeight(Math.abs(dif), "#.##") + weightUnit);
				h.tvWeightDif.setSelected(false);
			} else if(dif < 0) {
				h.tvWeightDif.setSelected(true);
				h.tvWeightDif.setText("瘦了"  + StringUtil.getUnitWeight(Math.abs(dif), "#.##") + weightUnit);
			} else {
				h.tvWeightDif.setText("没变化");
				h.tvWeightDif.setSelected(true);
			}

			initBase(position, h);
		} else if(holder instanceof WaistHolder) {
			WaistHolder h = (WaistHolder) holder;
			h.llTag.setBackground(context.getResources().getDrawable(R.drawable.bg_record_tag_waist));
			ImageLoader.load(R.drawable.ic_add_waist, h.ivType);

			// Any exception while decoding or reading the measurements is logged and clears the
			// text. The finally block still runs initBase, so time and menu are bound either way.
			try {
				String bodyRound = dataList.get(position).getBodyRound();
				BodyRoundBean bodyRoundBean = new Gson().fromJson(bodyRound, BodyRoundBean.class);
				String text = "";
				StringBuffer buffer = new StringBuffer();
				// Each nonzero measurement is appended as '#', the localized name, '：', the value
				// and the unit. A zero value is treated as not recorded and skipped.
				if (bodyRoundBean.getBustBean().getValue() != 0) {
					buffer.append("#" + context.getResources().getString(R.string.body_bust) + "："
							+ bodyRoundBean.getBustBean().getValue() + Constant.WAIST_UNIT);
				}

				if (bodyRoundBean.getWaistBean().getValue() != 0) {
					buffer.append("#" + context.getResources().getString(R.string.body_waist)  + "："
							+ bodyRoundBean.getWaistBean().getValue() + Constant.WAIST_UNIT);
				}

				if (bodyRoundBean.getBottomBean().getValue() != 0) {
					buffer.append("#" +  context.getResources().getString(R.string.body_bottom) + "："
							+ bodyRoundBean.getBottomBean().getValue() + Constant.WAIST_UNIT);
				}

				if (bodyRoundBean.getBigArmBean().getValue() != 0) {
					buffer.append("#" + context.getResources().getString(R.string.body_big_arm) + "："
							+ bodyRoundBean.getBigArmBean().getValue() + Constant.WAIST_UNIT);
				}

				if (bodyRoundBean.getBigLegBean().getValue() != 0) {
					buffer.append("#" + context.getResources().getString(R.string.body_big_leg) + "："
							+ bodyRoundBean.getBigLegBean().getValue() + Constant.WAIST_UNIT);
				}

				if (bodyRoundBean.getLittleLegBean().getValue() != 0) {
					buffer.append("#" + context.getResources().getString(R.string.body_little_leg) + "："
							+ bodyRoundBean.getLittleLegBean().getValue() + Constant.WAIST_UNIT);
				}

				if (buffer.length() > 0) {
					// Splitting on '#' yields an empty first element, so entries start at index 1.
					// A single entry is shown alone. With more entries, odd indices end in '、' and
					// even ones in a newline, giving two per line: three entries A, B and C give
					// 'A、B\nC、'.
					String[] split = buffer.toString().split("#");
					if (split.length == 2) {
						text += split[1];
					} else {
						for (int i = 1; i < split.length; i++) {
							if (i % 2 == 0) {
								text += split[i] + "\n";
							} else {
								text += split[i] + "、";
							}
						}
					}
				} else {
					// Placeholder meaning nothing was recorded.
					text = "什么也没记...";
				}

				h.tvRecord.setText(text);
			} catch (Exception e) {
				LogUtil.e(AppConfig.APP_TAG + "WaistHolder", e.toString());
				h.tvRecord.setText(null);
			} finally {
				initBase(position, h);
			}

		} else if(holder instanceof SportHolder) {
			SportHolder h = (SportHolder) holder;

			h.llTag.setBackground(context.getResources().getDrawable(R.drawable.bg_record_tag_sport));
			ImageLoader.load(R.drawable.ic_add_sport, h.ivType);

			h.tvRecord.setText(TextUtils.isEmpty(dataList.get(position).getDiary())
					? "什么也没写..." : dataList.get(position).getDiary());

			initBase(position, h);
		}
	}

	/**
	 * Binds the views every row type shares. The listeners capture the bind position, so they
	 * depend on a fresh bind after the list changes.
	 */
	private void initBase(final int position, final BaseChildHolder h) {
		h.ivMore.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				if (iAdapterRecord != null) {
					iAdapterRecord.clickMenu(parentPosition, position, dataList.get(position));
				}
			}
		});
		// dateTime is a string holding a long, which is passed to TimeUtil.getDay with pattern
		// HH:mm to show the time of day.
		h.tvTime.setText(TimeUtil.getDay(Long.parseLong(dataList.get(position).getDateTime()), "HH:mm"));

		// The last row hides its vertical connector and bottom line so the timeline ends at the
		// final record.
		if (position == dataList.size() - 1) {
			h.vVerticalLine.setVisibility(View.INVISIBLE);
			h.vBottomLine.setVisibility(View.INVISIBLE);
		} else {
			h.vVerticalLine.setVisibility(View.VISIBLE);
			h.vBottomLine.setVisibility(View.VISIBLE);
		}

		// Runs once, after the first layout pass that follows this bind, and then removes itself.
		// The vertical line's minimum height is llAll's height minus y70 and is set only once per
		// holder, so a recycled holder keeps its first value. llAll's measured height is stored as
		// the itemView tag after each bind.
		h.llAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				h.llAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				if (!h.hasSetMinHeight) {
					// For example, if llAll is 300 px high and y70 resolves to 70 px, the line's
					// minimum height becomes 230 px.
					int minHeight = (int) (h.llAll.getHeight() - context.getResources().getDimension(R.dimen.y70));
					h.vVerticalLine.setMinimumHeight(minHeight);
					h.hasSetMinHeight = true;
				}

				h.itemView.setTag(h.llAll.getMeasuredHeight());
			}
		});
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	/**
	 * Food row: adds the mood icon, diary text, tag row and the bottom view that closes the layout
	 * chain.
	 */
	public class FoodHolder extends BaseChildHolder {

		private ImageView ivMood;
		private TextView tvRecord;
		private TagFlowLayout tfTag;
		private View vBottom;

		public FoodHolder(View itemView) {
			super(itemView);

			ivMood = itemView.findViewById(R.id.ivMood);
			tvRecord = itemView.findViewById(R.id.tvRecord);
			tfTag = itemView.findViewById(R.id.tfTag);
			vBottom = itemView.findViewById(R.id.vBottom);
		}
	}

	/**
	 * Drink row: holds the nested horizontal drink list and its count label.
	 */
	public class DrinkHolder extends BaseChildHolder{

		private ImageView ivDrink;
		private RecyclerView rvDrink;
		private RelativeLayout rlDrink;
		private TextView tvCount;

		public DrinkHolder(View itemView) {
			super(itemView);

			ivDrink = itemView.findViewById(R.id.ivDrink);
			rvDrink = itemView.findViewById(R.id.rvDrink);
			rlDrink = itemView.findViewById(R.id.rlDrink);
			tvCount = itemView.findViewById(R.id.tvCount);
		}
	}

	/**
	 * Weight row: tag chips, diary, formatted weight, unit label and the difference label.
	 */
	public class WeightHolder extends BaseChildHolder {

		private TagFlowLayout tfTag;
		private TextView tvRecord;
		private TextView tvWeight;
		private TextView tvWeightDif;
		private TextView tvUnit;


		public WeightHolder(View itemView) {
			super(itemView);

			tfTag = itemView.findViewById(R.id.tfTag);
			tvRecord = itemView.findViewById(R.id.tvRecord);
			tvWeight = itemView.findViewById(R.id.tvWeight);
			tvWeightDif = itemView.findViewById(R.id.tvWeightDif);
			tvUnit = itemView.findViewById(R.id.tvUnit);
		}
	}

	/**
	 * Body-measurement row: a single text view holding the formatted measurements.
	 */
	public class WaistHolder extends BaseChildHolder {

		private TextView tvRecord;

		public WaistHolder(View itemView) {
			super(itemView);

			tvRecord = itemView.findViewById(R.id.tvRecord);
		}
	}

	public class SportHolder extends BaseChildHolder {

		private TextView tvRecord;

		public SportHolder(View itemView) {
			super(itemView);

			tvRecord = itemView.findViewById(R.id.tvRecord);
		}
	}

	/**
	 * Looks up the views that every row layout shares. initBase uses all of them, so a row layout
	 * lacking one of these ids fails when it is bound.
	 */
	public static class BaseChildHolder extends RecyclerView.ViewHolder {

		protected ImageView ivType;
		protected TextView tvTime;
		protected ImageView ivMore;
		protected LinearLayout llTag;
		protected View vVerticalLine;
		protected LinearLayout llAll;
		protected View vBottomLine;

		/**
		 * Set once the vertical line's minimum height has been applied. It lives on the holder, so
		 * it survives recycling.
		 */
		protected boolean hasSetMinHeight;

		public BaseChildHolder(View itemView) {
			super(itemView);

			ivType = itemView.findViewById(R.id.ivType);
			tvTime = itemView.findViewById(R.id.tvTime);
			ivMore = itemView.findViewById(R.id.ivMore);
			llTag = itemView.findViewById(R.id.llTag);
			vVerticalLine = itemView.findViewById(R.id.vLine);
			llAll = itemView.findViewById(R.id.llAll);
			// Uses the same id as FoodHolder's vBottom, so in food rows both fields refer to one
			// view.
			vBottomLine = itemView.findViewById(R.id.vBottom);

		}
	}
}
