/*
 * Gives typed references to the views of the activity_main layout: an ad container, a text view
 * and two layout containers. The inflate overloads create the layout and pass its root to bind.
 * bind finds each child by ID in a fixed order and stops at the first absent one. A binding exists
 * only when all four child views were found.
 */
package com.brivavel.main.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivavel.main.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerAdmob;

  @NonNull
  public final TextView appContent;

  @NonNull
  public final FrameLayout contentView;

  /**
   * Filled from the view with ID layout, so the field name and the resource ID differ.
   */
  @NonNull
  public final LinearLayout layout_2;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerAdmob, @NonNull TextView appContent,
      @NonNull FrameLayout contentView, @NonNull LinearLayout layout_2) {
    this.rootView = rootView;
    this.adContainerAdmob = adContainerAdmob;
    this.appContent = appContent;
    this.contentView = contentView;
    this.layout_2 = layout_2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root, so the caller is left to add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-based layout params. The
    // inflater still returns the root itself, which bind expects.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.ad_container_admob;
      FrameLayout adContainerAdmob = ViewBindings.findChildViewById(rootView, id);
      if (adContainerAdmob == null) {
        break missingId;
      }

      id = R.id.app_content;
      TextView appContent = ViewBindings.findChildViewById(rootView, id);
      if (appContent == null) {
        break missingId;
      }

      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // The lookup uses the ID layout, and its result goes into the layout_2 field.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, adContainerAdmob, appContent,
          contentView, layout);
    }
    // If appContent is missing, id equals R.id.app_content here, and that full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
