/*
 * Holds typed references to the my_account layout under a ScrollView root: an app version text,
 * help, logout, rate and terms buttons, cancellation, email, expiration and timezone texts, and
 * the timezoneButon container. Both inflate overloads pass the inflated root to bind, which looks
 * up all ten ids beneath it and builds the instance only if every one resolves. A missing view
 * stops bind with a NullPointerException naming the first id not found, so callers never get a
 * binding with a null field.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;

public final class MyAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final Button btnHelp;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnRateApp;

  @NonNull
  public final Button btnTermsAndConditions;

  /**
   * Held as a TextView, so only TextView members are available without a cast.
   */
  @NonNull
  public final TextView cancellationButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView expiration;

  @NonNull
  public final TextView timezone;

  @NonNull
  public final LinearLayout timezoneButon;

  /**
   * Private; only bind calls it, after checking each view is non-null.
   */
  private MyAccountBinding(@NonNull ScrollView rootView, @NonNull TextView appVersion,
      @NonNull Button btnHelp, @NonNull Button btnLogout, @NonNull Button btnRateApp,
      @NonNull Button btnTermsAndConditions, @NonNull TextView cancellationButton,
      @NonNull TextView email, @NonNull TextView expiration, @NonNull TextView timezone,
      @NonNull LinearLayout timezoneButon) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.btnHelp = btnHelp;
    this.btnLogout = btnLogout;
    this.btnRateApp = btnRateApp;
    this.btnTermsAndConditions = btnTermsAndConditions;
    this.cancellationButton = cancellationButton;
    this.email = email;
    this.expiration = expiration;
    this.timezone = timezone;
    this.timezoneButon = timezoneButon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the returned view is the layout root; when attachToParent is
    // true the root is added to parent, which then must not be null.
    View root = inflater.inflate(R.layout.my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // Ten lookups follow in a fixed order starting with app_version. If app_version and btn_help
      // exist but btn_logout does not, bind breaks with id equal to R.id.btn_logout.
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btn_help;
      Button btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_rateApp;
      Button btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btn_termsAndConditions;
      Button btnTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.cancellationButton;
      TextView cancellationButton = ViewBindings.findChildViewById(rootView, id);
      if (cancellationButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.timezone;
      TextView timezone = ViewBindings.findChildViewById(rootView, id);
      if (timezone == null) {
        break missingId;
      }

      id = R.id.timezoneButon;
      LinearLayout timezoneButon = ViewBindings.findChildViewById(rootView, id);
      if (timezoneButon == null) {
        break missingId;
      }

      // The ScrollView cast assumes the layout's root type and runs only after all ten views were
      // found.
      return new MyAccountBinding((ScrollView) rootView, appVersion, btnHelp, btnLogout, btnRateApp,
          btnTermsAndConditions, cancellationButton, email, expiration, timezone, timezoneButon);
    }
    // getResourceName converts the int id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
