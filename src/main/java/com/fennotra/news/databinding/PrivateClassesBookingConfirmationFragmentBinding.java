/*
 * Binds the private_classes_booking_confirmation_fragment layout: a FrameLayout root with a book
 * button, a LoadingView, a MaterialCheckBox and a second FrameLayout named vTeacherInfoCard. The
 * inflate methods create the tree and call bind. bind finds the four children in turn and either
 * returns a binding with all of them or throws, naming the first one not found.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.fennotra.news.R;
import com.fennotra.news.view.custom.LoadingView;

public final class PrivateClassesBookingConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button vBookButton;

  /**
   * Holds the root itself, assigned in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout vBookingConfirmationFragment;

  @NonNull
  public final LoadingView vLoading;

  @NonNull
  public final MaterialCheckBox vReadPolicyChecker;

  @NonNull
  public final FrameLayout vTeacherInfoCard;

  private PrivateClassesBookingConfirmationFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button vBookButton, @NonNull FrameLayout vBookingConfirmationFragment,
      @NonNull LoadingView vLoading, @NonNull MaterialCheckBox vReadPolicyChecker,
      @NonNull FrameLayout vTeacherInfoCard) {
    this.rootView = rootView;
    this.vBookButton = vBookButton;
    this.vBookingConfirmationFragment = vBookingConfirmationFragment;
    this.vLoading = vLoading;
    this.vReadPolicyChecker = vReadPolicyChecker;
    this.vTeacherInfoCard = vTeacherInfoCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateClassesBookingConfirmationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateClassesBookingConfirmationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so parent only provides layout
    // params; attachToParent true adds the view afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.private_classes_booking_confirmation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateClassesBookingConfirmationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id first, and a null result breaks out, so the message after
    // the block names that view. For example, with vLoading missing, vReadPolicyChecker and
    // vTeacherInfoCard are never searched.
    missingId: {
      id = com.premier.android.R.id.vBookButton;
      Button vBookButton = ViewBindings.findChildViewById(rootView, id);
      if (vBookButton == null) {
        break missingId;
      }

      FrameLayout vBookingConfirmationFragment = (FrameLayout) rootView;

      id = com.premier.android.R.id.vLoading;
      // findChildViewById is generic, so assignment types its result as LoadingView; a view with
      // this ID but another type fails with ClassCastException rather than returning null.
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vReadPolicyChecker;
      MaterialCheckBox vReadPolicyChecker = ViewBindings.findChildViewById(rootView, id);
      if (vReadPolicyChecker == null) {
        break missingId;
      }

      id = R.id.vTeacherInfoCard;
      FrameLayout vTeacherInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherInfoCard == null) {
        break missingId;
      }

      return new PrivateClassesBookingConfirmationFragmentBinding((FrameLayout) rootView, vBookButton,
          vBookingConfirmationFragment, vLoading, vReadPolicyChecker, vTeacherInfoCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
