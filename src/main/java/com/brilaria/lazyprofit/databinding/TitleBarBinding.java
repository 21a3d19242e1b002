/*
 * Binds a title-bar layout whose root is a RelativeLayout containing a left image view and a text
 * view. bind confirms both children exist, checking titlebar_left before titlebar_text, and throws
 * naming the first one missing. Only the root is kept as a field, exposed through getRoot.
 */
package com.brilaria.lazyprofit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brilaria.lazyprofit.R;

public final class  TitleBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public  TitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView titlebarLeft,
      @NonNull TextView titlebarText) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static  TitleBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it pointing at the first absent view for the
    // exception message.
    missingId: {
      id = R.id.titlebar_left;
      ImageView titlebarLeft = rootView.findViewById(id);
      if (titlebarLeft == null) {
        break missingId;
      }

      id = R.id.titlebar_text;
      TextView titlebarText = rootView.findViewById(id);
      if (titlebarText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new  TitleBarBinding((RelativeLayout) rootView, titlebarLeft, titlebarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
