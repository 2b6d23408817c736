/*
 * Centred nickname editor at 90% of screen width. setNickName prefills the field. Confirm rejects
 * empty input with a toast and keeps the dialog open; otherwise it passes the text to IDialogEdit
 * and dismisses. The close icon, cancel button and outside touch dismiss without any callback.
 */
package com.dorvalia.weight.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.weight.ClearEditText;
import com.dorvalia.weight.BaseApp;
import com.dorvalia.weight.R;

public class DialogEdit extends Dialog {

    private Context context;

    private ClearEditText edName;

    private IDialogEdit iDialogEdit;
    public void setIDialogEdit(IDialogEdit iDialogEdit) {
        this.iDialogEdit = iDialogEdit;
    }

    public DialogEdit(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogEdit(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        this.setContentView(view);

        Window window = getWindow();
        // The width is truncated by the int cast; a 1080 px screen gives 972 px.
        window.setLayout((int) (BaseApp.getScreenWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogAddAnimation);
        window.setGravity(Gravity.CENTER);
        //dialog是否可以取消
        this.setCancelable(true);
        //点击面板取消
        this.setCanceledOnTouchOutside(true);

        ImageView ivClose = view.findViewById(R.id.ivClose);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        edName = view.findViewById(R.id.edName);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogEdit.this.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only catches null or zero-length text, so a name made only of
                // spaces passes through.
                if (TextUtils.isEmpty(edName.getText())) {
                    ToastUtil.showToast(context, "请输入昵称");
                    return;
                }
                // Without a listener the text is dropped, but the dialog still dismisses.
                if (iDialogEdit != null) {
                    iDialogEdit.clickConfirm(edName.getText().toString());
                }
                DialogEdit.this.dismiss();
            }
        });

        // Fixed title, set in code rather than in the layout.
        tvTitle.setText("编辑昵称");
    }

    /**
     * Safe to call right after construction, because edName is bound in initDialog.
     */
    public void setNickName(String nickName) {
        edName.setText(nickName);
    }

    /**
     * Receives the non-empty nickname when the user confirms.
     */
    public interface IDialogEdit {

        void clickConfirm(String name);

    }

}
