package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ActivityCreateHotSpotActivtiyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final TextView tvHotspotName;

  @NonNull
  public final TextView tvIpAddress;

  @NonNull
  public final TextView tvSetupHotspot;

  @NonNull
  public final TextView tvWifiDirect;

  private ActivityCreateHotSpotActivtiyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivCode, @NonNull TextView tvHotspotName,
      @NonNull TextView tvIpAddress, @NonNull TextView tvSetupHotspot,
      @NonNull TextView tvWifiDirect) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCode = ivCode;
    this.tvHotspotName = tvHotspotName;
    this.tvIpAddress = tvIpAddress;
    this.tvSetupHotspot = tvSetupHotspot;
    this.tvWifiDirect = tvWifiDirect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateHotSpotActivtiyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateHotSpotActivtiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_hot_spot_activtiy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateHotSpotActivtiyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_name;
      TextView tvHotspotName = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotName == null) {
        break missingId;
      }

      id = R.id.tv_ip_address;
      TextView tvIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvIpAddress == null) {
        break missingId;
      }

      id = R.id.tv_setup_hotspot;
      TextView tvSetupHotspot = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupHotspot == null) {
        break missingId;
      }

      id = R.id.tv_wifi_direct;
      TextView tvWifiDirect = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiDirect == null) {
        break missingId;
      }

      return new ActivityCreateHotSpotActivtiyBinding((ConstraintLayout) rootView, ivBack, ivCode,
          tvHotspotName, tvIpAddress, tvSetupHotspot, tvWifiDirect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
