/*
 * Gives typed references to the views of the activity_main_web_view layout: an ad container, the
 * non-video and video containers, and a VideoEnabledWebView. inflate builds the layout and hands
 * the root to bind. bind looks up the four children in a fixed order and throws on the first
 * absent one. Successful construction therefore guarantees every public field is non-null.
 */
package com.brivavel.main.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivavel.main.app.R;
import com.brivavel.main.utils.VideoEnabledWebView;

public final class ActivityMainWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerAdmob;

  @NonNull
  public final LinearLayout nonVideoLayout;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final VideoEnabledWebView webView;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private ActivityMainWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerAdmob, @NonNull LinearLayout nonVideoLayout,
      @NonNull RelativeLayout videoLayout, @NonNull VideoEnabledWebView webView) {
    this.rootView = rootView;
    this.adContainerAdmob = adContainerAdmob;
    this.nonVideoLayout = nonVideoLayout;
    this.videoLayout = videoLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the layout root that bind searches. A
    // true value would return parent instead.
    View root = inflater.inflate(R.layout.activity_main_web_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainWebViewBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.ad_container_admob;
      FrameLayout adContainerAdmob = ViewBindings.findChildViewById(rootView, id);
      if (adContainerAdmob == null) {
        break missingId;
      }

      id = R.id.nonVideoLayout;
      LinearLayout nonVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonVideoLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      // Assigning to VideoEnabledWebView casts the found view. A different class under this ID
      // throws ClassCastException.
      VideoEnabledWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityMainWebViewBinding((ConstraintLayout) rootView, adContainerAdmob,
          nonVideoLayout, videoLayout, webView);
    }
    // The name comes from the last ID assigned. If adContainerAdmob and nonVideoLayout resolve but
    // videoLayout does not, R.id.videoLayout is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
