/*
 * Gives typed references to the views of the activity_main_web_view3 layout: two LinearLayouts, a
 * SwipeRefreshLayout, a RelativeLayout and a VideoEnabledWebView. The inflate overloads build the
 * layout and pass its root to bind. bind resolves the five child IDs in the order shown and stops
 * at the first one that is absent. Only then does the private constructor run, so every public
 * field is set once a binding exists.
 */
package com.brivavel.main.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivavel.main.app.R;
import com.brivavel.main.utils.VideoEnabledWebView;

public final class ActivityMainWebView3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final LinearLayout nonVideoLayout;

  /**
   * The only view here that the other web view bindings lack, which is why this binding has one
   * more lookup.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final VideoEnabledWebView webView;

  private ActivityMainWebView3Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentView, @NonNull LinearLayout nonVideoLayout,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RelativeLayout videoLayout,
      @NonNull VideoEnabledWebView webView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.nonVideoLayout = nonVideoLayout;
    this.refreshLayout = refreshLayout;
    this.videoLayout = videoLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainWebView3Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainWebView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. A true value would return
    // parent, which bind would then search and cast instead.
    View root = inflater.inflate(R.layout.activity_main_web_view3, parent, false);
    if (attachToParent) {
      // parent must not be null on this path, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainWebView3Binding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.nonVideoLayout;
      LinearLayout nonVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonVideoLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // A view with this ID that is not a SwipeRefreshLayout makes the assignment throw
      // ClassCastException.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      VideoEnabledWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root type other than ConstraintLayout.
      return new ActivityMainWebView3Binding((ConstraintLayout) rootView, contentView,
          nonVideoLayout, refreshLayout, videoLayout, webView);
    }
    // Uses the ID that broke out of the block. If contentView and nonVideoLayout exist but
    // refreshLayout does not, R.id.refreshLayout is reported, and videoLayout and webView are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
