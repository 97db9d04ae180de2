/*
 * Binds the activity_wifi_direct layout: a refresh button, a back image, two progress bars, a
 * recycler view and a refresh text view become non-null fields. The ConstraintLayout root is kept
 * privately and returned by getRoot. inflate builds the tree and defers to bind, the only caller
 * of the private constructor, which requires all six views to exist.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ActivityWifiDirectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final ImageView ivBack;

  /**
   * progressBarW and progressBarWifi are distinct fields bound to the ids progress_bar_w and
   * progress_bar_wifi, and both must be present.
   */
  @NonNull
  public final ProgressBar progressBarW;

  @NonNull
  public final ProgressBar progressBarWifi;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvRefresh;

  private ActivityWifiDirectBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRefresh,
      @NonNull ImageView ivBack, @NonNull ProgressBar progressBarW,
      @NonNull ProgressBar progressBarWifi, @NonNull RecyclerView rv, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.ivBack = ivBack;
    this.progressBarW = progressBarW;
    this.progressBarWifi = progressBarWifi;
    this.rv = rv;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiDirectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiDirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it when attachToParent is true, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_wifi_direct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiDirectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves the missing view's id behind. For
    // example, a layout lacking progress_bar_wifi fails there after btn_refresh, iv_back and
    // progress_bar_w were found, and rv and tv_refresh are never tried.
    missingId: {
      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.progress_bar_w;
      ProgressBar progressBarW = ViewBindings.findChildViewById(rootView, id);
      if (progressBarW == null) {
        break missingId;
      }

      id = R.id.progress_bar_wifi;
      ProgressBar progressBarWifi = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWifi == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      return new ActivityWifiDirectBinding((ConstraintLayout) rootView, btnRefresh, ivBack,
          progressBarW, progressBarWifi, rv, tvRefresh);
    }
    // The stored id is converted to its resource name so the thrown NullPointerException says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
