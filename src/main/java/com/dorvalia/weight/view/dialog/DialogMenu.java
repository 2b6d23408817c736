/*
 * Bottom sheet that lists text options in a RecyclerView with vertical dividers, plus a cancel
 * row. setMenuList and setTextColors forward to the AdapterDialogMenu created in init. Tapping an
 * item passes its position to IDialogMenu.onClickMenu and dismisses; the cancel row calls onCancel
 * and then dismisses. Back presses and outside touches dismiss without calling the listener.
 */
package com.dorvalia.weight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorvalia.common.weight.RecyclerViewNoScroll;
import com.dorvalia.weight.R;
import com.dorvalia.weight.db.bean.RecordBean;
import com.dorvalia.weight.view.adapter.AdapterDialogMenu;

import java.util.List;

public class DialogMenu extends Dialog {
	private Context context;

    private TextView tvCancel;
    private RecyclerViewNoScroll rvMenu;
    /**
     * Created in init, so the setters that use it work straight after construction.
     */
    private AdapterDialogMenu menuAdapter;

    private IDialogMenu iDialogMenu;
    public void setiDialogMenu(IDialogMenu iDialogMenu) {
        this.iDialogMenu = iDialogMenu;
    }

    public void setTextColors(int[] textColors) {
        menuAdapter.setTextColors(textColors);
    }

    public void setMenuList(List<String> menuList) {
        // A null list is ignored and the previous items stay shown.
        if (menuList == null) {
            return;
        }
        menuAdapter.setDataList(menuList);
    }

	public DialogMenu(Context context) {
		this(context, R.style.DarkFullScreenDialog);
	}
	
	public DialogMenu(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		init();
	}

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        this.setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 9f; // 透明度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViews(view);

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        rvMenu.setLayoutManager(new LinearLayoutManager(context));
        rvMenu.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The adapter field is assigned inside the setAdapter call.
        rvMenu.setAdapter(menuAdapter = new AdapterDialogMenu(context));
        menuAdapter.setiAdapterDialogMenu(new AdapterDialogMenu.IAdapterDialogMenu() {
            @Override
            public void onItemClick(int position) {
                // The position is whatever the adapter reports for the tapped row, an index into
                // the list given to setMenuList.
                if (iDialogMenu != null) {
                    iDialogMenu.onClickMenu(position);
                }
                DialogMenu.this.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialogMenu != null) {
                    iDialogMenu.onCancel();
                }
                DialogMenu.this.dismiss();
            }
        });
    }

    private void findViews(View view) {
        tvCancel = view.findViewById(R.id.tvCancel);
        rvMenu = view.findViewById(R.id.rvMenu);
    }

    public interface IDialogMenu {

        void onClickMenu(int position);

        void onCancel();

    }

    /**
     * Callback shape that passes the affected RecordBean for modify and delete actions; this
     * dialog itself only calls IDialogMenu.
     */
    public interface IDialogMenu2 {

        void onModify(RecordBean recordBean);

        void onDelete(RecordBean recordBean);

    }

}
