/*
 * Holds typed references to the views of the wordbank_activity layout, whose root is a
 * DrawerLayout, so callers can reach the filter labels, header rows, refresh container, word list
 * and nested toolbar without repeated lookups. Both inflate methods build the view tree and end in
 * bind; bind can also be given an existing root directly. bind resolves each required view in a
 * fixed order and then either builds the binding or throws, naming the first id it could not find.
 * Every field is final and set once in the private constructor.
 */
package com.fennotra.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennotra.news.R;
import com.fennotra.news.view.custom.FiltersView;
import com.fennotra.news.view.wordbank.FilterTextView;

public final class WordbankActivityBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; it is the same object as vDrawer.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FilterTextView adjectives;

  @NonNull
  public final FilterTextView adverbs;

  @NonNull
  public final FilterTextView excellent;

  @NonNull
  public final FilterTextView good;

  @NonNull
  public final FilterTextView nouns;

  @NonNull
  public final FilterTextView phrases;

  @NonNull
  public final RelativeLayout pronunciationPractice;

  @NonNull
  public final ImageView pronunciationPracticeIcon;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final FilterTextView starred;

  @NonNull
  public final FilterTextView strong;

  /**
   * A nested binding built around the included toolbar view, not the raw view itself, so its
   * children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView totalWords;

  /**
   * Not found by id: bind casts the root itself, so vDrawer and getRoot() always refer to one
   * DrawerLayout.
   */
  @NonNull
  public final DrawerLayout vDrawer;

  @NonNull
  public final LinearLayout vEmptyContent;

  @NonNull
  public final FiltersView vFilters;

  @NonNull
  public final RelativeLayout vHeaderContainer;

  @NonNull
  public final FilterTextView verbs;

  @NonNull
  public final RelativeLayout vocabularyReview;

  @NonNull
  public final ImageView vocabularyReviewIcon;

  @NonNull
  public final FilterTextView weak;

  @NonNull
  public final ImageButton wordbankFilter;

  @NonNull
  public final RecyclerView wordsRecycler;

  /**
   * Private, so instances come only from bind, which null-checks every view before calling this;
   * each public field is therefore non-null once the object exists.
   */
  private WordbankActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull FilterTextView adjectives, @NonNull FilterTextView adverbs,
      @NonNull FilterTextView excellent, @NonNull FilterTextView good,
      @NonNull FilterTextView nouns, @NonNull FilterTextView phrases,
      @NonNull RelativeLayout pronunciationPractice, @NonNull ImageView pronunciationPracticeIcon,
      @NonNull SwipeRefreshLayout refresher, @NonNull FilterTextView starred,
      @NonNull FilterTextView strong, @NonNull ToolbarBinding toolbar,
      @NonNull TextView totalWords, @NonNull DrawerLayout vDrawer,
      @NonNull LinearLayout vEmptyContent, @NonNull FiltersView vFilters,
      @NonNull RelativeLayout vHeaderContainer, @NonNull FilterTextView verbs,
      @NonNull RelativeLayout vocabularyReview, @NonNull ImageView vocabularyReviewIcon,
      @NonNull FilterTextView weak, @NonNull ImageButton wordbankFilter,
      @NonNull RecyclerView wordsRecycler) {
    this.rootView = rootView;
    this.adjectives = adjectives;
    this.adverbs = adverbs;
    this.excellent = excellent;
    this.good = good;
    this.nouns = nouns;
    this.phrases = phrases;
    this.pronunciationPractice = pronunciationPractice;
    this.pronunciationPracticeIcon = pronunciationPracticeIcon;
    this.refresher = refresher;
    this.starred = starred;
    this.strong = strong;
    this.toolbar = toolbar;
    this.totalWords = totalWords;
    this.vDrawer = vDrawer;
    this.vEmptyContent = vEmptyContent;
    this.vFilters = vFilters;
    this.vHeaderContainer = vHeaderContainer;
    this.verbs = verbs;
    this.vocabularyReview = vocabularyReview;
    this.vocabularyReviewIcon = vocabularyReviewIcon;
    this.weak = weak;
    this.wordbankFilter = wordbankFilter;
    this.wordsRecycler = wordsRecycler;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordbankActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is attached nowhere; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordbankActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because LayoutInflater returns the parent, not the inflated root, when
    // it attaches; returning the real root lets bind search it, while a non-null parent still
    // supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.wordbank_activity, parent, false);
    // Precondition: attachToParent true requires a non-null parent, or addView throws
    // NullPointerException. The view is added before bind runs, so if bind then throws, the view
    // stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordbankActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups follow the fields' alphabetical order, and id is set before each one, so id always
    // holds the first missing view; for example, if both nouns and verbs are absent, only nouns is
    // reported and the later lookups never run.
    missingId: {
      id = R.id.adjectives;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // carrying this id fails here with ClassCastException instead of breaking out.
      FilterTextView adjectives = ViewBindings.findChildViewById(rootView, id);
      if (adjectives == null) {
        break missingId;
      }

      id = R.id.adverbs;
      FilterTextView adverbs = ViewBindings.findChildViewById(rootView, id);
      if (adverbs == null) {
        break missingId;
      }

      id = R.id.excellent;
      FilterTextView excellent = ViewBindings.findChildViewById(rootView, id);
      if (excellent == null) {
        break missingId;
      }

      id = R.id.good;
      FilterTextView good = ViewBindings.findChildViewById(rootView, id);
      if (good == null) {
        break missingId;
      }

      id = R.id.nouns;
      FilterTextView nouns = ViewBindings.findChildViewById(rootView, id);
      if (nouns == null) {
        break missingId;
      }

      id = R.id.phrases;
      FilterTextView phrases = ViewBindings.findChildViewById(rootView, id);
      if (phrases == null) {
        break missingId;
      }

      id = R.id.pronunciation_practice;
      RelativeLayout pronunciationPractice = ViewBindings.findChildViewById(rootView, id);
      if (pronunciationPractice == null) {
        break missingId;
      }

      id = R.id.pronunciation_practice_icon;
      ImageView pronunciationPracticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (pronunciationPracticeIcon == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.starred;
      FilterTextView starred = ViewBindings.findChildViewById(rootView, id);
      if (starred == null) {
        break missingId;
      }

      id = R.id.strong;
      FilterTextView strong = ViewBindings.findChildViewById(rootView, id);
      if (strong == null) {
        break missingId;
      }

      // This id and the three v-prefixed ids below come from a different R class, so they are
      // resolved in that other resource package and reported under its name.
      id = com.premier.android.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view becomes the nested binding's own root, so the toolbar's children
      // are resolved inside it rather than from this layout's root.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.total_words;
      TextView totalWords = ViewBindings.findChildViewById(rootView, id);
      if (totalWords == null) {
        break missingId;
      }

      // A cast instead of a lookup: findChildViewById searches only descendants, so the root's own
      // id cannot be found that way. If the root is not a DrawerLayout, this throws
      // ClassCastException before the remaining lookups.
      DrawerLayout vDrawer = (DrawerLayout) rootView;

      id = com.premier.android.R.id.vEmptyContent;
      LinearLayout vEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyContent == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vFilters;
      FiltersView vFilters = ViewBindings.findChildViewById(rootView, id);
      if (vFilters == null) {
        break missingId;
      }

      id = com.premier.android.R.id.vHeaderContainer;
      RelativeLayout vHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (vHeaderContainer == null) {
        break missingId;
      }

      id = R.id.verbs;
      FilterTextView verbs = ViewBindings.findChildViewById(rootView, id);
      if (verbs == null) {
        break missingId;
      }

      id = R.id.vocabulary_review;
      RelativeLayout vocabularyReview = ViewBindings.findChildViewById(rootView, id);
      if (vocabularyReview == null) {
        break missingId;
      }

      id = R.id.vocabulary_review_icon;
      ImageView vocabularyReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (vocabularyReviewIcon == null) {
        break missingId;
      }

      id = R.id.weak;
      FilterTextView weak = ViewBindings.findChildViewById(rootView, id);
      if (weak == null) {
        break missingId;
      }

      id = R.id.wordbank_filter;
      ImageButton wordbankFilter = ViewBindings.findChildViewById(rootView, id);
      if (wordbankFilter == null) {
        break missingId;
      }

      id = R.id.words_recycler;
      RecyclerView wordsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (wordsRecycler == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root cast here is the same object
      // already stored as vDrawer.
      return new WordbankActivityBinding((DrawerLayout) rootView, adjectives, adverbs, excellent,
          good, nouns, phrases, pronunciationPractice, pronunciationPracticeIcon, refresher,
          starred, strong, binding_toolbar, totalWords, vDrawer, vEmptyContent, vFilters,
          vHeaderContainer, verbs, vocabularyReview, vocabularyReviewIcon, weak, wordbankFilter,
          wordsRecycler);
    }
    // Reached only by a break. getResourceName turns the numeric id into a "package:type/entry"
    // string, so a layout without the word list yields a message ending in "id/words_recycler".
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception and never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
