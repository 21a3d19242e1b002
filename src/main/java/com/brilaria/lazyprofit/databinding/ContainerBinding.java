/*
 * Wraps the inflated VIP container layout in typed fields. inflate creates the view tree and hands
 * it to bind. bind checks for the fragment container, then either builds the binding or throws
 * naming the missing view.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.brilaria.lazyprofit.R;

/**
 * View binding for cm_vip_bug_activity_layout; its root FrameLayout doubles as baseView.
 */
public final class  ContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  public  ContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout baseView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.baseView = baseView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static  ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static  ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens below, so attachToParent with a
    // null parent throws.
    View root = inflater.inflate(R.layout.cm_vip_bug_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static  ContainerBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that was not
    // found.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw.
    missingId: {
      // Root must be a FrameLayout or this cast throws; baseView and rootView are one view.
      FrameLayout baseView = (FrameLayout) rootView;

      id = R.id.fragment_container;
      // findViewById also matches rootView itself and searches all of its descendants.
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new  ContainerBinding((FrameLayout) rootView, baseView, fragmentContainer);
    }
    // id still holds the failed lookup, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
