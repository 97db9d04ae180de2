/*
 * Binds the activity_send_all_files layout, exposing thirteen views as non-null fields on one
 * object: a done button, two card views, a back image, a progress bar and eight text views. The
 * inflate overloads build the layout and always finish in bind. bind checks each id in turn and
 * either returns a fully filled binding or throws naming the absent view. Holders keep the binding
 * and reach the tree's root through getRoot, which returns the same ConstraintLayout that bind was
 * given.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ActivitySendAllFilesBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers see it only through getRoot.
   */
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
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFilesize;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvSendFiles;

  @NonNull
  public final TextView tvSendSucessful;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTotalFilesTransfer;

  /**
   * Only bind calls this, after every lookup has returned non-null, so the NonNull marks on all
   * fields hold for any instance.
   */
  private ActivitySendAllFilesBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull CardView cardView6, @NonNull CardView cvProgress, @NonNull ImageView ivBack,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCancel, @NonNull TextView tvFilesize,
      @NonNull TextView tvPercentage, @NonNull TextView tvSend, @NonNull TextView tvSendFiles,
      @NonNull TextView tvSendSucessful, @NonNull TextView tvSpeed,
      @NonNull TextView tvTotalFilesTransfer) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.cardView6 = cardView6;
    this.cvProgress = cvProgress;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.tvFilesize = tvFilesize;
    this.tvPercentage = tvPercentage;
    this.tvSend = tvSend;
    this.tvSendFiles = tvSendFiles;
    this.tvSendSucessful = tvSendSucessful;
    this.tvSpeed = tvSpeed;
    this.tvTotalFilesTransfer = tvTotalFilesTransfer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendAllFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendAllFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach lets the root take layout parameters
    // from that parent. The addView below then attaches it only when asked, and parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_send_all_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendAllFilesBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run in a fixed order. If both tv_cancel and tv_speed were missing,
    // tv_cancel is checked first, so the exception names only it and the rest are never tried.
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_send_files;
      TextView tvSendFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFiles == null) {
        break missingId;
      }

      id = R.id.tv_send_sucessful;
      TextView tvSendSucessful = ViewBindings.findChildViewById(rootView, id);
      if (tvSendSucessful == null) {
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

      // Reached only when no lookup broke out; the cast requires the given root to be a
      // ConstraintLayout.
      return new ActivitySendAllFilesBinding((ConstraintLayout) rootView, btnDone, cardView6,
          cvProgress, ivBack, progressBar, tvCancel, tvFilesize, tvPercentage, tvSend, tvSendFiles,
          tvSendSucessful, tvSpeed, tvTotalFilesTransfer);
    }
    // getResourceName turns the saved numeric id back into its resource name, so the
    // NullPointerException message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
