/*
 * Binds the cm_vip_bug_fragment_layout views to final fields. These are a RelativeLayout root, a
 * progress bar, loading and load-failure containers, two text views and a web view. inflate
 * creates the layout and passes its root to bind. bind checks six children by ID in a fixed order
 * and stops at the first one that cannot be found, throwing with that view's resource name. A
 * successful bind yields a binding whose fields are all non-null.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilaria.lazyprofit.R;
import com.brilaria.lazyprofit.view.WhiteProgressBar;

import org.tercel.libexportedwebview.webview.TercelWebView;

public final class  BugFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WhiteProgressBar progressBar;

  @NonNull
  public final LinearLayout loadFailLayout;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView tvByHand;

  @NonNull
  public final TextView tvToIndicate;

  @NonNull
  public final TercelWebView webView;

  /**
   * The circleProgressBar argument is stored in the progressBar field, so the field name differs
   * from both the parameter and the circle_progress_bar view ID.
   */
  public  BugFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull WhiteProgressBar circleProgressBar, @NonNull LinearLayout loadFailLayout,
      @NonNull LinearLayout loadingLayout, @NonNull TextView tvByHand,
      @NonNull TextView tvToIndicate, @NonNull TercelWebView webView) {
    this.rootView = rootView;
    this.progressBar = circleProgressBar;
    this.loadFailLayout = loadFailLayout;
    this.loadingLayout = loadingLayout;
    this.tvByHand = tvByHand;
    this.tvToIndicate = tvToIndicate;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static  BugFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static  BugFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root itself is returned and bound. It is added to the parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.cm_vip_bug_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static  BugFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each null check. If both loading_layout
    // and tv_by_hand are absent, the break happens at loading_layout, and only that name reaches
    // the message.
    missingId: {
      id = R.id.circle_progress_bar;
      WhiteProgressBar circleProgressBar = rootView.findViewById(id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.load_fail_layout;
      LinearLayout loadFailLayout = rootView.findViewById(id);
      if (loadFailLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.tv_by_hand;
      TextView tvByHand = rootView.findViewById(id);
      if (tvByHand == null) {
        break missingId;
      }

      id = R.id.tv_to_indicate;
      TextView tvToIndicate = rootView.findViewById(id);
      if (tvToIndicate == null) {
        break missingId;
      }

      id = R.id.webView;
      TercelWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast means the bound root must be a RelativeLayout, otherwise ClassCastException is
      // thrown.
      return new  BugFragmentBinding((RelativeLayout) rootView, circleProgressBar, loadFailLayout,
          loadingLayout, tvByHand, tvToIndicate, webView);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
