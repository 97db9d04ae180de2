/*
 * Gives typed access to the twenty-one child views of the activity_load_data_for_file_sharing
 * layout, including a TabLayout, a ViewPager, a HorizontalScrollView, six CardViews and seven
 * TextViews. The inflate overloads build the tree from that layout and pass its root to bind,
 * which resolves every child by ID in a fixed order. A holder is returned only when all lookups
 * succeed. The first missing ID stops the rest and is reported by name in a NullPointerException.
 */
package com.example.smartswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.example.smartswitch.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityLoadDataForFileSharingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final CardView cvApps;

  @NonNull
  public final CardView cvAudio;

  @NonNull
  public final CardView cvContacts;

  @NonNull
  public final CardView cvDocuments;

  /**
   * The field and its ID keep the spelling cvIamges and cv_iamges, unlike tvImages and tv_images,
   * so references must match each spelling exactly.
   */
  @NonNull
  public final CardView cvIamges;

  @NonNull
  public final CardView cvVideo;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivReceiver;

  @NonNull
  public final ImageView ivTopBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvApps;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvContacts;

  @NonNull
  public final TextView tvDocuments;

  @NonNull
  public final TextView tvImages;

  @NonNull
  public final TextView tvVideos;

  /**
   * Typed as plain View, so any view class carrying the view2 ID satisfies bind. Only its absence,
   * not its type, can make binding fail.
   */
  @NonNull
  public final View view2;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind is the only caller and passes the twenty-one checked references in lookup order,
   * so no field is ever null.
   */
  private ActivityLoadDataForFileSharingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSend, @NonNull CardView cvApps, @NonNull CardView cvAudio,
      @NonNull CardView cvContacts, @NonNull CardView cvDocuments, @NonNull CardView cvIamges,
      @NonNull CardView cvVideo, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull ImageView ivBack, @NonNull ImageView ivReceiver, @NonNull ImageView ivTopBar,
      @NonNull TabLayout tabLayout, @NonNull TextView textView5, @NonNull TextView tvApps,
      @NonNull TextView tvAudio, @NonNull TextView tvContacts, @NonNull TextView tvDocuments,
      @NonNull TextView tvImages, @NonNull TextView tvVideos, @NonNull View view2,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.cvApps = cvApps;
    this.cvAudio = cvAudio;
    this.cvContacts = cvContacts;
    this.cvDocuments = cvDocuments;
    this.cvIamges = cvIamges;
    this.cvVideo = cvVideo;
    this.horizontalScrollView = horizontalScrollView;
    this.ivBack = ivBack;
    this.ivReceiver = ivReceiver;
    this.ivTopBar = ivTopBar;
    this.tabLayout = tabLayout;
    this.textView5 = textView5;
    this.tvApps = tvApps;
    this.tvAudio = tvAudio;
    this.tvContacts = tvContacts;
    this.tvDocuments = tvDocuments;
    this.tvImages = tvImages;
    this.tvVideos = tvVideos;
    this.view2 = view2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadDataForFileSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadDataForFileSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, yet parent still shapes the root's LayoutParams.
    // Attaching then depends on the flag alone, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_load_data_for_file_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityLoadDataForFileSharingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every branch below either continues to the next lookup or breaks to the error path with id
    // still holding the ID just searched. For example, if cv_audio is absent after btn_send and
    // cv_apps were found, id equals R.id.cv_audio and the eighteen later lookups never run.
    missingId: {
      id = R.id.btn_send;
      // Lookups search the descendants of rootView and cast the result to each variable's declared
      // type. A match with the wrong class therefore throws ClassCastException instead of
      // breaking.
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cv_apps;
      CardView cvApps = ViewBindings.findChildViewById(rootView, id);
      if (cvApps == null) {
        break missingId;
      }

      id = R.id.cv_audio;
      CardView cvAudio = ViewBindings.findChildViewById(rootView, id);
      if (cvAudio == null) {
        break missingId;
      }

      id = R.id.cv_contacts;
      CardView cvContacts = ViewBindings.findChildViewById(rootView, id);
      if (cvContacts == null) {
        break missingId;
      }

      id = R.id.cv_documents;
      CardView cvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (cvDocuments == null) {
        break missingId;
      }

      id = R.id.cv_iamges;
      CardView cvIamges = ViewBindings.findChildViewById(rootView, id);
      if (cvIamges == null) {
        break missingId;
      }

      id = R.id.cv_video;
      CardView cvVideo = ViewBindings.findChildViewById(rootView, id);
      if (cvVideo == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_receiver;
      ImageView ivReceiver = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiver == null) {
        break missingId;
      }

      id = R.id.iv_top_bar;
      ImageView ivTopBar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // TabLayout is the Material Components class, so the layout must declare that class for
      // tab_layout or this assignment's cast fails.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_apps;
      TextView tvApps = ViewBindings.findChildViewById(rootView, id);
      if (tvApps == null) {
        break missingId;
      }

      id = R.id.tv_audio;
      TextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tv_contacts;
      TextView tvContacts = ViewBindings.findChildViewById(rootView, id);
      if (tvContacts == null) {
        break missingId;
      }

      id = R.id.tv_documents;
      TextView tvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (tvDocuments == null) {
        break missingId;
      }

      id = R.id.tv_images;
      TextView tvImages = ViewBindings.findChildViewById(rootView, id);
      if (tvImages == null) {
        break missingId;
      }

      id = R.id.tv_videos;
      TextView tvVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvVideos == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // This is the androidx ViewPager, so a layout using a different pager class for view_pager
      // fails this cast.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast last, after all children are found. A root that is not a ConstraintLayout
      // therefore throws ClassCastException only once every child lookup has passed.
      return new ActivityLoadDataForFileSharingBinding((ConstraintLayout) rootView, btnSend, cvApps,
          cvAudio, cvContacts, cvDocuments, cvIamges, cvVideo, horizontalScrollView, ivBack,
          ivReceiver, ivTopBar, tabLayout, textView5, tvApps, tvAudio, tvContacts, tvDocuments,
          tvImages, tvVideos, view2, viewPager);
    }
    // getResourceName yields the full package:type/entry name for the ID left by the break, so the
    // message names the view. For example, it ends in id/view_pager when only that last lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
