/*
 * Binds the activity_show_history layout, exposing sixteen views as non-null fields. These are six
 * bt text views, six cv card views, a horizontal scroll view, a back image, a recycler view and a
 * history text view. Both inflate overloads end in bind, which looks every id up in order before
 * calling the private constructor, so a binding either has all sixteen views or is never built.
 * The root is a ConstraintLayout kept privately and handed out by getRoot.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smartswitch.R;

public final class ActivityShowHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btApps;

  @NonNull
  public final TextView btDocs;

  @NonNull
  public final TextView btImages;

  @NonNull
  public final TextView btMusics;

  @NonNull
  public final TextView btVcard;

  @NonNull
  public final TextView btVideos;

  @NonNull
  public final CardView cvApps;

  @NonNull
  public final CardView cvDocs;

  @NonNull
  public final CardView cvIamges;

  @NonNull
  public final CardView cvMusics;

  @NonNull
  public final CardView cvVcard;

  @NonNull
  public final CardView cvVideos;

  @NonNull
  public final HorizontalScrollView horizontalScrollView2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvHistory;

  /**
   * Private and called only from bind after every lookup succeeded, so each field is set once to a
   * view found under rootView.
   */
  private ActivityShowHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btApps,
      @NonNull TextView btDocs, @NonNull TextView btImages, @NonNull TextView btMusics,
      @NonNull TextView btVcard, @NonNull TextView btVideos, @NonNull CardView cvApps,
      @NonNull CardView cvDocs, @NonNull CardView cvIamges, @NonNull CardView cvMusics,
      @NonNull CardView cvVcard, @NonNull CardView cvVideos,
      @NonNull HorizontalScrollView horizontalScrollView2, @NonNull ImageView ivBack,
      @NonNull RecyclerView rv, @NonNull TextView tvHistory) {
    this.rootView = rootView;
    this.btApps = btApps;
    this.btDocs = btDocs;
    this.btImages = btImages;
    this.btMusics = btMusics;
    this.btVcard = btVcard;
    this.btVideos = btVideos;
    this.cvApps = cvApps;
    this.cvDocs = cvDocs;
    this.cvIamges = cvIamges;
    this.cvMusics = cvMusics;
    this.cvVcard = cvVcard;
    this.cvVideos = cvVideos;
    this.horizontalScrollView2 = horizontalScrollView2;
    this.ivBack = ivBack;
    this.rv = rv;
    this.tvHistory = tvHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Asking the inflater not to attach while still passing parent lets the root's layout
    // parameters come from that parent. The addView below performs the attach only on request, so
    // parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_show_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups run in declaration order. id is overwritten before each one, so whichever
    // lookup first returns null leaves its id behind for the message below.
    missingId: {
      id = R.id.bt_apps;
      TextView btApps = ViewBindings.findChildViewById(rootView, id);
      if (btApps == null) {
        break missingId;
      }

      id = R.id.bt_docs;
      TextView btDocs = ViewBindings.findChildViewById(rootView, id);
      if (btDocs == null) {
        break missingId;
      }

      id = R.id.bt_images;
      TextView btImages = ViewBindings.findChildViewById(rootView, id);
      if (btImages == null) {
        break missingId;
      }

      id = R.id.bt_musics;
      TextView btMusics = ViewBindings.findChildViewById(rootView, id);
      if (btMusics == null) {
        break missingId;
      }

      id = R.id.bt_vcard;
      TextView btVcard = ViewBindings.findChildViewById(rootView, id);
      if (btVcard == null) {
        break missingId;
      }

      id = R.id.bt_videos;
      TextView btVideos = ViewBindings.findChildViewById(rootView, id);
      if (btVideos == null) {
        break missingId;
      }

      id = R.id.cv_apps;
      CardView cvApps = ViewBindings.findChildViewById(rootView, id);
      if (cvApps == null) {
        break missingId;
      }

      id = R.id.cv_docs;
      CardView cvDocs = ViewBindings.findChildViewById(rootView, id);
      if (cvDocs == null) {
        break missingId;
      }

      id = R.id.cv_iamges;
      CardView cvIamges = ViewBindings.findChildViewById(rootView, id);
      if (cvIamges == null) {
        break missingId;
      }

      id = R.id.cv_musics;
      CardView cvMusics = ViewBindings.findChildViewById(rootView, id);
      if (cvMusics == null) {
        break missingId;
      }

      id = R.id.cv_vcard;
      CardView cvVcard = ViewBindings.findChildViewById(rootView, id);
      if (cvVcard == null) {
        break missingId;
      }

      id = R.id.cv_videos;
      CardView cvVideos = ViewBindings.findChildViewById(rootView, id);
      if (cvVideos == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view2;
      HorizontalScrollView horizontalScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The rv id is looked up only under this rootView, so the recycler view found is the one in
      // this tree.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      // Only a full pass gets here. The root is cast to ConstraintLayout, so passing a tree with
      // another root type throws ClassCastException.
      return new ActivityShowHistoryBinding((ConstraintLayout) rootView, btApps, btDocs, btImages,
          btMusics, btVcard, btVideos, cvApps, cvDocs, cvIamges, cvMusics, cvVcard, cvVideos,
          horizontalScrollView2, ivBack, rv, tvHistory);
    }
    // Turns the stored numeric id into its resource name for the exception message. For example,
    // if only the recycler view is absent, the message names rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
