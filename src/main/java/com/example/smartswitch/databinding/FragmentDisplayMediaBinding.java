/*
 * Binds the fragment_display_media layout, whose root is a FrameLayout, to typed fields for its
 * seven child views, among them a ProgressBar, a RecyclerView and a plain View for
 * transparent_overlay. inflate builds the view tree and always hands it to bind. bind either
 * returns a binding with every field set or throws, so callers never see a half-filled binding.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class FragmentDisplayMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView ivNoDataFound;

  @NonNull
  public final ProgressBar progressBarS;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View transparentOverlay;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvType;

  private FragmentDisplayMediaBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView ivNoDataFound, @NonNull ProgressBar progressBarS, @NonNull RecyclerView rv,
      @NonNull View transparentOverlay, @NonNull TextView tvSelect, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.ivNoDataFound = ivNoDataFound;
    this.progressBarS = progressBarS;
    this.rv = rv;
    this.transparentOverlay = transparentOverlay;
    this.tvSelect = tvSelect;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the root to it. The manual addView happens only on request and then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_display_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayMediaBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break as soon as one lookup returns null. Because id is
    // assigned before each search, the code after the block knows which of the seven ids was
    // missing. For example, a layout without progress_bar_s fails on that id even though check_box
    // and iv_no_data_found were found.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iv_no_data_found;
      ImageView ivNoDataFound = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataFound == null) {
        break missingId;
      }

      id = R.id.progress_bar_s;
      ProgressBar progressBarS = ViewBindings.findChildViewById(rootView, id);
      if (progressBarS == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.transparent_overlay;
      // transparent_overlay is typed as View, so any view class under that id passes the lookup.
      View transparentOverlay = ViewBindings.findChildViewById(rootView, id);
      if (transparentOverlay == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new FragmentDisplayMediaBinding((FrameLayout) rootView, checkBox, ivNoDataFound,
          progressBarS, rv, transparentOverlay, tvSelect, tvType);
    }
    // The failure is reported as a NullPointerException whose message carries the resource name of
    // the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
