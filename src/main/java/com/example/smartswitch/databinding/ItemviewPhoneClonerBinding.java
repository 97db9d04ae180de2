/*
 * Binds the itemview_phone_cloner layout to typed fields: under a LinearLayout root it finds a
 * CheckBox, a CardView, an ImageView, a ConstraintLayout and two TextViews. inflate creates the
 * tree and passes it to bind, the only place that constructs a binding. bind either returns a
 * binding with all six children set or throws, so no field is ever null after creation.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ItemviewPhoneClonerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final CardView cvPhoneClone;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvFiles;

  @NonNull
  public final TextView tvName;

  private ItemviewPhoneClonerBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull CardView cvPhoneClone, @NonNull ImageView iv, @NonNull ConstraintLayout layout,
      @NonNull TextView tvFiles, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.cvPhoneClone = cvPhoneClone;
    this.iv = iv;
    this.layout = layout;
    this.tvFiles = tvFiles;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewPhoneClonerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewPhoneClonerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view
    // to it. addView runs only when asked, and a null parent there throws.
    View root = inflater.inflate(R.layout.itemview_phone_cloner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewPhoneClonerBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in declared order, and id is written before each one. When a lookup returns
    // null, the break leaves exactly that id for the message. For example, a missing tv_files is
    // reported even though checkbox, cv_phone_clone, iv and layout were all found.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cv_phone_clone;
      CardView cvPhoneClone = ViewBindings.findChildViewById(rootView, id);
      if (cvPhoneClone == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_files;
      TextView tvFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvFiles == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting rootView assumes the inflated root is a LinearLayout; any other root throws
      // ClassCastException here.
      return new ItemviewPhoneClonerBinding((LinearLayout) rootView, checkbox, cvPhoneClone, iv,
          layout, tvFiles, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
