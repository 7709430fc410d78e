/*
 * Gives typed references to the views of the finish_alert layout, whose root is a RelativeLayout.
 * bind looks up an ad container, a title layout and its text view in order and builds the binding
 * only when all three exist. Both inflate overloads end in bind.
 */
package com.brivavel.main.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivavel.main.app.R;

public final class FinishAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by ID ad_container_mopub and typed as RelativeLayout, so a view of another class under
   * that ID makes bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout adContainerMopub;

  /**
   * A RelativeLayout rather than text; the text itself is titleText.
   */
  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView titleText;

  private FinishAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainerMopub, @NonNull RelativeLayout title,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.adContainerMopub = adContainerMopub;
    this.title = title;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinishAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinishAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is returned and bound.
    View root = inflater.inflate(R.layout.finish_alert, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinishAlertBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.ad_container_mopub;
      RelativeLayout adContainerMopub = ViewBindings.findChildViewById(rootView, id);
      if (adContainerMopub == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, unlike the activity bindings, or the cast throws
      // ClassCastException.
      return new FinishAlertBinding((RelativeLayout) rootView, adContainerMopub, title, titleText);
    }
    // If title is present but title_text is not, id is R.id.title_text and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
