package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;
import com.ramijemli.percentagechartview.PercentageChartView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFilesSharing;

  @NonNull
  public final Button btnReceive;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final PercentageChartView progress;

  @NonNull
  public final TextView tvFreeStorage;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvUsedStorage;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFilesSharing,
      @NonNull Button btnReceive, @NonNull Button btnSend, @NonNull ImageView ivBack,
      @NonNull ImageView ivHistory, @NonNull PercentageChartView progress,
      @NonNull TextView tvFreeStorage, @NonNull TextView tvPercentage,
      @NonNull TextView tvUsedStorage) {
    this.rootView = rootView;
    this.btnFilesSharing = btnFilesSharing;
    this.btnReceive = btnReceive;
    this.btnSend = btnSend;
    this.ivBack = ivBack;
    this.ivHistory = ivHistory;
    this.progress = progress;
    this.tvFreeStorage = tvFreeStorage;
    this.tvPercentage = tvPercentage;
    this.tvUsedStorage = tvUsedStorage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_files_sharing;
      Button btnFilesSharing = ViewBindings.findChildViewById(rootView, id);
      if (btnFilesSharing == null) {
        break missingId;
      }

      id = R.id.btn_receive;
      Button btnReceive = ViewBindings.findChildViewById(rootView, id);
      if (btnReceive == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_history;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.progress;
      PercentageChartView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_free_storage;
      TextView tvFreeStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeStorage == null) {
        break missingId;
      }

      id = R.id.tv_percentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tv_used_storage;
      TextView tvUsedStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedStorage == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, btnFilesSharing, btnReceive,
          btnSend, ivBack, ivHistory, progress, tvFreeStorage, tvPercentage, tvUsedStorage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
