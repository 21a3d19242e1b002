/*
 * Inflates the refund H5 page's layout. bind checks that its progress bar, web view, title bar
 * (with the title bar's own children) and loading text are all present. Only the root is kept, so
 * callers must look up those child views from getRoot() themselves.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilaria.lazyprofit.R;
import com.brilaria.lazyprofit.view.WhiteProgressBar;

import org.tercel.libexportedwebview.webview.TercelWebView;

/**
 * View binding for cm_vip_refund_h5_activity; it exposes only the root RelativeLayout.
 */
public final class  RefundBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * circleProgressBar, liteBrowserView, titleBarLayout and tvLoading are accepted but not stored.
   * Their only role is to prove that the views exist.
   */
  public  RefundBinding(@NonNull RelativeLayout rootView,
      @NonNull WhiteProgressBar circleProgressBar, @NonNull TercelWebView liteBrowserView,
      @NonNull TitleBarBinding titleBarLayout, @NonNull TextView tvLoading) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static  RefundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static  RefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so addView below is the only attach; attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cm_vip_refund_h5_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static  RefundBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID, and after a break this is the ID passed to getResourceName.
    int id;
    missingId: {
      // Checks run in order; the first absent view stops binding and is the one reported.
      id = R.id.circle_progress_bar;
      WhiteProgressBar circleProgressBar = rootView.findViewById(id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.lite_browser_view;
      TercelWebView liteBrowserView = rootView.findViewById(id);
      if (liteBrowserView == null) {
        break missingId;
      }

      id = R.id.title_bar_layout;
      // Found as a plain View and handed to TitleBarBinding.bind rather than cast to a layout
      // type.
      View titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }
      // The title bar's own children are checked too; if one is missing, TitleBarBinding throws
      // naming that ID instead.
      TitleBarBinding binding_titleBarLayout = TitleBarBinding.bind(titleBarLayout);

      id = R.id.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      // A non-RelativeLayout root throws ClassCastException here, after all children were found.
      return new  RefundBinding((RelativeLayout) rootView, circleProgressBar, liteBrowserView,
          binding_titleBarLayout, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
