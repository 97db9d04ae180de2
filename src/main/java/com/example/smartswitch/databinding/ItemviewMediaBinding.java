/*
 * Binds the itemview_media layout to typed fields: a LinearLayout root with a CheckBox, a
 * ConstraintLayout, two ImageViews and a TextView. Every path to a binding goes through bind,
 * which looks each child up by id under the given root. It stops at the first missing child and
 * throws; otherwise it wraps all five in one binding whose fields are final.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ItemviewMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivPlayCicrlce;

  @NonNull
  public final TextView tvName;

  private ItemviewMediaBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView iv,
      @NonNull ImageView ivPlayCicrlce, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.constraintLayout = constraintLayout;
    this.iv = iv;
    this.ivPlayCicrlce = ivPlayCicrlce;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only takes layout params from parent. The optional
    // addView afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.itemview_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewMediaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. Since id is updated before every search, a break leaves the id
    // of the first absent view, which the code after the block turns into its resource name.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // The id name iv_play_cicrlce must match the layout exactly as spelled here.
      id = R.id.iv_play_cicrlce;
      ImageView ivPlayCicrlce = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayCicrlce == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemviewMediaBinding((LinearLayout) rootView, cbSelect, constraintLayout, iv,
          ivPlayCicrlce, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
