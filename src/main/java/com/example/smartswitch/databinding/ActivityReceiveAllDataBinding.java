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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ActivityReceiveAllDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final CardView cardView6;

  @NonNull
  public final CardView cvProgress;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBarRe;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFilesize;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvReceiveSucessful;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTotalFilesTransfer;

  private ActivityReceiveAllDataBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull CardView cardView6, @NonNull CardView cvProgress, @NonNull ImageView ivBack,
      @NonNull ProgressBar progressBarRe, @NonNull TextView tvCancel, @NonNull TextView tvFilesize,
      @NonNull TextView tvPercentage, @NonNull TextView tvReceive,
      @NonNull TextView tvReceiveSucessful, @NonNull TextView tvSpeed,
      @NonNull TextView tvTotalFilesTransfer) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.cardView6 = cardView6;
    this.cvProgress = cvProgress;
    this.ivBack = ivBack;
    this.progressBarRe = progressBarRe;
    this.tvCancel = tvCancel;
    this.tvFilesize = tvFilesize;
    this.tvPercentage = tvPercentage;
    this.tvReceive = tvReceive;
    this.tvReceiveSucessful = tvReceiveSucessful;
    this.tvSpeed = tvSpeed;
    this.tvTotalFilesTransfer = tvTotalFilesTransfer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiveAllDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiveAllDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_receive_all_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiveAllDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.card_view6;
      CardView cardView6 = ViewBindings.findChildViewById(rootView, id);
      if (cardView6 == null) {
        break missingId;
      }

      id = R.id.cv_progress;
      CardView cvProgress = ViewBindings.findChildViewById(rootView, id);
      if (cvProgress == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.progress_bar_re;
      ProgressBar progressBarRe = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRe == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_filesize;
      TextView tvFilesize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesize == null) {
        break missingId;
      }

      id = R.id.tv_percentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tv_receive_sucessful;
      TextView tvReceiveSucessful = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveSucessful == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_total_files_transfer;
      TextView tvTotalFilesTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFilesTransfer == null) {
        break missingId;
      }

      return new ActivityReceiveAllDataBinding((ConstraintLayout) rootView, btnDone, cardView6,
          cvProgress, ivBack, progressBarRe, tvCancel, tvFilesize, tvPercentage, tvReceive,
          tvReceiveSucessful, tvSpeed, tvTotalFilesTransfer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
