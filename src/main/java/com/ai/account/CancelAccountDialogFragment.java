/*
 * A bottom-anchored confirmation dialog with two choices, think again and logout. onCreateView
 * sets up the window and inflates the layout, and onViewCreated then wires the two buttons. Each
 * click dismisses with state loss allowed, then forwards the click to its listener if one is set.
 * The logout listener is supplied through setLogoutListener, and instances come from the static
 * Factory.
 */
package com.ai.account;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CancelAccountDialogFragment extends DialogFragment {
    public static final Factory factory = new Factory(null);
    private View.OnClickListener thinkAgainListener;
    private View.OnClickListener logoutListener;
    /**
     * Emptied in onDestroyView, so no entries outlive the fragment's view.
     */
    public Map<Integer, View> viewCache;

    public CancelAccountDialogFragment() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Dismissing with state loss allowed avoids the IllegalStateException that a normal dismiss
     * throws after the state is saved. The listener runs after dismissal has been requested.
     */
    private static void onLogoutClick(CancelAccountDialogFragment fragment, View view) {
        fragment.dismissAllowingStateLoss();
        View.OnClickListener listener = fragment.logoutListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * With no listener set, the click only dismisses.
     */
    private static void onThinkAgainClick(CancelAccountDialogFragment fragment, View view) {
        fragment.dismissAllowingStateLoss();
        View.OnClickListener listener = fragment.thinkAgainListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public final int getLayoutResId() {
        return R.layout.dialog_cancelation_account;
    }

    public final void setLogoutListener(View.OnClickListener listener) {
        this.logoutListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog, and then no view is
        // created.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // FEATURE_NO_TITLE must be requested before the content view is inflated.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                // Makes the dialog slide in from the bottom like a bottom sheet.
                params.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
                // Full width, content height, at the bottom.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.BOTTOM;
                // Fully transparent, so only the layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setAttributes(params);

                dialog = this.getDialog();
                if (dialog != null) {
                    // Back presses and outside touches do not close the dialog, so only the two
                    // buttons dismiss it.
                    dialog.setCancelable(false);
                }

                dialog = this.getDialog();
                if (dialog != null) {
                    dialog.setCanceledOnTouchOutside(false);
                }

                return inflater.inflate(this.getLayoutResId(), container, false);
            }
        }

        // Reached when there is no dialog or window. Fragment then gets no view, so onViewCreated
        // does not run.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout without these ids leaves that button unwired instead of failing.
        View thinkAgainView = view.findViewById(R.id.tvThinkAgain);
        if (thinkAgainView != null) {
            thinkAgainView.setOnClickListener(v -> onThinkAgainClick(this, v));
        }

        View logoutView = view.findViewById(R.id.tvLogout);
        if (logoutView != null) {
            logoutView.setOnClickListener(v -> onLogoutClick(this, v));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    public static final class Factory {
        public final CancelAccountDialogFragment create() {
            return new CancelAccountDialogFragment();
        }

        private Factory() {
        }

        /**
         * The marker argument is ignored; the static field passes null to get at the private
         * constructor.
         */
        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
