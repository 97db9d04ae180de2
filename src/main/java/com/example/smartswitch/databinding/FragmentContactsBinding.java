/*
 * Gives typed access to the views of the fragment_contacts layout: a LinearLayout root holding a
 * CheckBox, an ImageView, a RecyclerView and two TextViews. Both inflate overloads end in bind,
 * which is the one place the child views are looked up by id and checked. A binding is built only
 * when all five children are found, so every public field is non-null for the binding's life.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final ImageView ivNoDataFound;

  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final TextView tvSelectSelect;

  @NonNull
  public final TextView tvTypeContact;

  private FragmentContactsBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox2,
      @NonNull ImageView ivNoDataFound, @NonNull RecyclerView rvContact,
      @NonNull TextView tvSelectSelect, @NonNull TextView tvTypeContact) {
    this.rootView = rootView;
    this.checkBox2 = checkBox2;
    this.ivNoDataFound = ivNoDataFound;
    this.rvContact = rvContact;
    this.tvSelectSelect = tvSelectSelect;
    this.tvTypeContact = tvTypeContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand afterwards, and attachToParent true needs a non-null parent because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a view is absent the break leaves id holding
    // that view's id. The checks run in field order and the first missing view is the one
    // reported.
    missingId: {
      id = R.id.check_box2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.iv_no_data_found;
      ImageView ivNoDataFound = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataFound == null) {
        break missingId;
      }

      id = R.id.rv_contact;
      RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.tv_select_select;
      TextView tvSelectSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSelect == null) {
        break missingId;
      }

      id = R.id.tv_type_contact;
      TextView tvTypeContact = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeContact == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException.
      return new FragmentContactsBinding((LinearLayout) rootView, checkBox2, ivNoDataFound,
          rvContact, tvSelectSelect, tvTypeContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
