/*
 * Shows a full-screen notice that cannot be cancelled. It carries a caller-given title and body,
 * the customer-service phone number, a button to copy that number, and a button to close. The
 * constructor hands the layout and style to BaseDialog and keeps the texts. onCreate stretches the
 * window to fill its parent, disables cancelling and then binds the views. Back presses and
 * outside touches are turned off, so tapping tv_know is the only way to close it.
 */
package com.ai.aigc_avatars.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.aigc_avatars.support.ServiceConfig;
import com.cyrinix.simplects.R;
import com.brilaria.lazyprofit.view.BaseDialog;

public final class VipRemindDialog extends BaseDialog {

    /**
     * Set once in the constructor and read only in bindViews.
     */
    private final String title;
    private final String content;

    public VipRemindDialog(Activity activity, String newTitle, String newContent) {
        super(activity, R.layout.dialog_vip_remind, R.style.dialog_vip_remind);
        this.title = newTitle;
        this.content = newContent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置弹窗出现样式：
        Window window = getWindow();
        // getWindow may return null, so every step checks before touching the params.
        WindowManager.LayoutParams params = (window == null) ? null : window.getAttributes();
        if (params != null)
            params.gravity = Gravity.CENTER;// 居中
        if (params != null)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度匹配父视图
        if (params != null)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;// 高度匹配父视图
        if (window != null)
            window.setAttributes(params);// 设置属性

        // 不可取消：
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        bindViews();
    }

    private void bindViews() {
        final TextView tvTitle = findViewById(R.id.tv_title);
        final TextView tvContent = findViewById(R.id.tv_content);
        final TextView tvContact = findViewById(R.id.tv_contact);
        final ImageView imCopy = findViewById(R.id.iv_copy);
        final TextView tvKnow = findViewById(R.id.tv_know);

        tvTitle.setText(title);
        tvContent.setText(content);
        // The number is read once here, so the text shown and the text copied are the same value.
        String servicePhone = ServiceConfig.getServicePhone();
        tvContact.setText(servicePhone);
        // Copies the number and passes the copy_success string as the message.
        imCopy.setOnClickListener(v -> ClipboardHelper.INSTANCE.copyToClipboard(servicePhone, getContext(), getContext().getString(R.string.copy_success)));
        tvKnow.setOnClickListener(this::dismissDialog);
    }

    /**
     * Takes a View so it can serve as tv_know's click listener through a method reference.
     */
    private void dismissDialog(View v) {
        dismiss();
    }
}
