/*
 * Binds the activity_setting layout: four card views and a back image become public final fields,
 * with the ConstraintLayout root held privately and returned by getRoot. Inflating goes through
 * bind, and bind either collects all five views or throws, so a caller never gets a partially
 * filled binding.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvDeleteAccount;

  @NonNull
  public final CardView cvHistory;

  @NonNull
  public final CardView cvPrivayPolicy;

  @NonNull
  public final CardView cvRateus;

  @NonNull
  public final ImageView ivBack;

  /**
   * Private; instances come only from bind once all five views are known to exist.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvDeleteAccount, @NonNull CardView cvHistory,
      @NonNull CardView cvPrivayPolicy, @NonNull CardView cvRateus, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.cvDeleteAccount = cvDeleteAccount;
    this.cvHistory = cvHistory;
    this.cvPrivayPolicy = cvPrivayPolicy;
    this.cvRateus = cvRateus;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added to parent
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out,
    // that id is the one reported. A layout without cv_rateus but with the three card views before
    // it fails on cv_rateus and never checks iv_back.
    missingId: {
      id = R.id.cv_delete_account;
      CardView cvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (cvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.cv_history;
      CardView cvHistory = ViewBindings.findChildViewById(rootView, id);
      if (cvHistory == null) {
        break missingId;
      }

      id = R.id.cv_privay_policy;
      CardView cvPrivayPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cvPrivayPolicy == null) {
        break missingId;
      }

      id = R.id.cv_rateus;
      CardView cvRateus = ViewBindings.findChildViewById(rootView, id);
      if (cvRateus == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      return new ActivitySettingBinding((ConstraintLayout) rootView, cvDeleteAccount, cvHistory,
          cvPrivayPolicy, cvRateus, ivBack);
    }
    // Converts the saved id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
