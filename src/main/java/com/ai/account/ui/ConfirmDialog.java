/*
 * Shows a two-button tip dialog that can't be dismissed by touching outside or pressing back.
 * Callers set the title, content, button labels and both actions through the setters before the
 * dialog is created. onCreate copies the texts into the views only once, so a text set afterwards
 * does not appear. Each button click runs its matching action if one is set. Neither click closes
 * the dialog by itself, so an action must do that when needed.
 */
package com.ai.account.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ai.account.R;

public final class ConfirmDialog extends Dialog {

    /**
     * Each text stays null unless its setter is called, and a null text leaves the layout's own
     * text in place.
     */
    private String contentText;
    private String titleText;
    private String leftText;
    private Function0<Unit> leftAction;
    private String rightText;
    private Function0<Unit> rightAction;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_layout_tip);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        String title = titleText;
        if( title != null ){
            TextView titleView = (TextView) findViewById(R.id.titleView);
            if( titleView != null ){
                titleView.setText(title);
            }
        }

        String content = contentText;
        if( content != null ){
            TextView contentView = (TextView) findViewById(R.id.contentView);
            if( contentView != null ){
                contentView.setText(content);
            }
        }

        String leftButton = leftText;
        if( leftButton != null ){
            TextView leftBtn = (TextView) findViewById(R.id.leftButton);
            if( leftBtn != null ){
                leftBtn.setText(leftButton);
            }
        }

        String rightButton = rightText;
        if( rightButton != null ){
            TextView rightBtn = (TextView) findViewById(R.id.rightButton);
            if( rightBtn != null ){
                rightBtn.setText(rightButton);
            }
        }

        // The listeners are bound even when no label or action was set; clicking with a null
        // action does nothing.
        View leftBtn = findViewById(R.id.leftButton);
        if( leftBtn != null ){
            leftBtn.setOnClickListener(v -> {
                onLeftClick(this, v);
            });
        }

        View rightBtn = findViewById(R.id.rightButton);
        if( rightBtn != null ){
            rightBtn.setOnClickListener(v -> {
                onRightClick(this, v);
            });
        }
    }

    public final void setTitleText(String text) {
        titleText = text;
    }

    public final void setContentText(String text) {
        contentText = text;
    }

    public final void setLeftText(String text) {
        leftText = text;
    }

    public final void setRightAction(Function0<Unit> action) {
        rightAction = action;
    }

    public final void setRightText(String text) {
        rightText = text;
    }

    public final void setLeftAction(Function0<Unit> action) {
        leftAction = action;
    }

    private static final void onLeftClick(ConfirmDialog dialog, View view) {
        // The action is read at click time, so one set after the dialog is shown still takes
        // effect.
        Function0<Unit> action = dialog.leftAction;
        if (action != null) {
            action.invoke();
        }
    }

    private static final void onRightClick(ConfirmDialog dialog, View view) {
        Function0<Unit> action = dialog.rightAction;
        if (action != null) {
            action.invoke();
        }
    }

}
