/*
 * Holds typed references to the nineteen child views of the activity_load_all_data layout, among
 * them a PercentageChartView, a RecyclerView and a ScrollView. Either inflate creates the tree
 * from the layout and hands its root to bind, and bind can also be called directly on a tree that
 * already exists. bind looks up every child by ID and returns a holder only when all are found.
 * Otherwise it throws, naming the first absent ID, so every field of a returned object is set.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;
import com.ramijemli.percentagechartview.PercentageChartView;

public final class ActivityLoadAllDataBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot. It is typed as
   * ConstraintLayout because bind casts the passed root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSend;

  /**
   * Despite its name, this field holds a ConstraintLayout and not a CardView, because bind looks
   * up the cardView ID as a ConstraintLayout. cardView2 and cvPhoneCloneBg, by contrast, are
   * CardViews.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout clPhoneCloneBg;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintTop;

  @NonNull
  public final ConstraintLayout cvCl;

  @NonNull
  public final CardView cvPhoneCloneBg;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTopBar;

  @NonNull
  public final PercentageChartView progress;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ScrollView scroolview;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvFreeStorage;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvUsedStorage;

  /**
   * Private, so instances come only from bind, which supplies every reference after checking that
   * it is non-null. The arguments follow the lookup order in bind.
   */
  private ActivityLoadAllDataBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSend,
      @NonNull ConstraintLayout cardView, @NonNull CardView cardView2,
      @NonNull ConstraintLayout clPhoneCloneBg, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout constraintTop, @NonNull ConstraintLayout cvCl,
      @NonNull CardView cvPhoneCloneBg, @NonNull ImageView imageView4, @NonNull ImageView ivBack,
      @NonNull ImageView ivTopBar, @NonNull PercentageChartView progress, @NonNull RecyclerView rv,
      @NonNull ScrollView scroolview, @NonNull TextView textView13, @NonNull TextView textView5,
      @NonNull TextView tvFreeStorage, @NonNull TextView tvPercentage,
      @NonNull TextView tvUsedStorage) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.cardView = cardView;
    this.cardView2 = cardView2;
    this.clPhoneCloneBg = clPhoneCloneBg;
    this.constraintLayout5 = constraintLayout5;
    this.constraintTop = constraintTop;
    this.cvCl = cvCl;
    this.cvPhoneCloneBg = cvPhoneCloneBg;
    this.imageView4 = imageView4;
    this.ivBack = ivBack;
    this.ivTopBar = ivTopBar;
    this.progress = progress;
    this.rv = rv;
    this.scroolview = scroolview;
    this.textView13 = textView13;
    this.textView5 = textView5;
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
  public static ActivityLoadAllDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadAllDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, while false keeps the inflater from attaching
    // it. Attaching happens only through addView below, so a null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.activity_load_all_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadAllDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets each failed check leave with a single break. id is set before every
    // lookup, so on leaving it names the view that was absent. Checks stop at the first missing
    // view, in order from btn_send to tv_used_storage.
    missingId: {
      id = R.id.btn_send;
      // findChildViewById searches the views beneath rootView, and its generic result is cast to
      // the local variable's type. A view with this ID but another class therefore fails with
      // ClassCastException rather than the missing-view error.
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cardView;
      ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.cl_phone_clone_bg;
      ConstraintLayout clPhoneCloneBg = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneCloneBg == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintTop;
      ConstraintLayout constraintTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintTop == null) {
        break missingId;
      }

      id = R.id.cv_cl;
      ConstraintLayout cvCl = ViewBindings.findChildViewById(rootView, id);
      if (cvCl == null) {
        break missingId;
      }

      id = R.id.cv_phone_clone_bg;
      CardView cvPhoneCloneBg = ViewBindings.findChildViewById(rootView, id);
      if (cvPhoneCloneBg == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_top_bar;
      ImageView ivTopBar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBar == null) {
        break missingId;
      }

      id = R.id.progress;
      // PercentageChartView comes from a separate chart library, so the layout must use that class
      // for the progress ID or this assignment's cast fails.
      PercentageChartView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.scroolview;
      ScrollView scroolview = ViewBindings.findChildViewById(rootView, id);
      if (scroolview == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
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

      // Reached only when all nineteen lookups have succeeded. The cast requires the layout root
      // to be a ConstraintLayout; for example, a FrameLayout root throws ClassCastException here
      // even though every child was found.
      return new ActivityLoadAllDataBinding((ConstraintLayout) rootView, btnSend, cardView,
          cardView2, clPhoneCloneBg, constraintLayout5, constraintTop, cvCl, cvPhoneCloneBg,
          imageView4, ivBack, ivTopBar, progress, rv, scroolview, textView13, textView5,
          tvFreeStorage, tvPercentage, tvUsedStorage);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form, for example one
    // ending in id/tv_used_storage, so the message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
