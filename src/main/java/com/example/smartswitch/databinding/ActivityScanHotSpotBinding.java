/*
 * Wraps the activity_scan_hot_spot layout so callers reach its ConstraintLayout root, a progress
 * bar and a code scanner view through typed non-null fields. Both inflate overloads end in bind,
 * the only path to the private constructor, and bind throws if either child is absent.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.example.smartswitch.R;

public final class ActivityScanHotSpotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarScan;

  @NonNull
  public final CodeScannerView scannerView;

  private ActivityScanHotSpotBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarScan, @NonNull CodeScannerView scannerView) {
    this.rootView = rootView;
    this.progressBarScan = progressBarScan;
    this.scannerView = scannerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanHotSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanHotSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only lends layout parameters. Attaching
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_hot_spot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanHotSpotBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the latest lookup, so on a break the message names the first absent view. A
    // layout lacking only scanner_view fails with the resource name of scanner_view.
    missingId: {
      id = R.id.progress_bar_scan;
      ProgressBar progressBarScan = ViewBindings.findChildViewById(rootView, id);
      if (progressBarScan == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      CodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      return new ActivityScanHotSpotBinding((ConstraintLayout) rootView, progressBarScan,
          scannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
