/*
 * Binds the activity_select_connection layout: two card views, a back image and four text views
 * become public final fields on one object whose root is a ConstraintLayout. inflate builds the
 * tree and passes it to bind, and bind can also adopt a tree inflated elsewhere. Either way all
 * seven lookups must succeed before the private constructor runs, so a constructed binding never
 * holds a null view.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ActivitySelectConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView hotspot;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvGenerateQr;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvScanQr;

  @NonNull
  public final TextView tvWifi;

  @NonNull
  public final CardView wifiDirect;

  /**
   * Private, so bind is the only way in; each field is set once and never changes.
   */
  private ActivitySelectConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView hotspot, @NonNull ImageView ivBack, @NonNull TextView tvGenerateQr,
      @NonNull TextView tvMode, @NonNull TextView tvScanQr, @NonNull TextView tvWifi,
      @NonNull CardView wifiDirect) {
    this.rootView = rootView;
    this.hotspot = hotspot;
    this.ivBack = ivBack;
    this.tvGenerateQr = tvGenerateQr;
    this.tvMode = tvMode;
    this.tvScanQr = tvScanQr;
    this.tvWifi = tvWifi;
    this.wifiDirect = wifiDirect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectConnectionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block runs the lookups in field order. The first null breaks out with id still
    // naming that view, and only a full pass reaches the return.
    missingId: {
      id = R.id.hotspot;
      CardView hotspot = ViewBindings.findChildViewById(rootView, id);
      if (hotspot == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_generate_qr;
      TextView tvGenerateQr = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateQr == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_scan_qr;
      TextView tvScanQr = ViewBindings.findChildViewById(rootView, id);
      if (tvScanQr == null) {
        break missingId;
      }

      id = R.id.tv_wifi;
      TextView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      id = R.id.wifi_direct;
      CardView wifiDirect = ViewBindings.findChildViewById(rootView, id);
      if (wifiDirect == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose root is another view type fails here
      // with a ClassCastException even if every child is found.
      return new ActivitySelectConnectionBinding((ConstraintLayout) rootView, hotspot, ivBack,
          tvGenerateQr, tvMode, tvScanQr, tvWifi, wifiDirect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
