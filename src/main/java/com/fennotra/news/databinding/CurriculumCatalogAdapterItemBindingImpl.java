/*
 * Keeps one curriculum catalog list item in step with a CurriculumView. The curriculum's name
 * fills the text view, the cover image hides when the status is NOT_ENROLLED, and the isLoading
 * observable swaps the item image for the progress bar. Setters and observable callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits
 * and updates just the views whose inputs changed. Bit 0x1 marks an isLoading change, 0x2 a new
 * curriculum and 0x4 a full invalidation, so the first pass after construction refreshes every
 * view.
 */
package com.fennotra.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennotra.news.R;

public class CurriculumCatalogAdapterItemBindingImpl extends CurriculumCatalogAdapterItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by ID rather than by binding tag go to slots 5 and 6 of the array that
        // mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vItem, 5);
        sViewsWithIds.put(com.premier.android.R.id.vImage, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout itemFrame;
    @NonNull
    private final android.widget.ImageView itemImage;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    @NonNull
    private final android.widget.TextView nameText;

    public CurriculumCatalogAdapterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: the root at 0, four tagged views at 1 to 4, and the two ID-mapped
        // views. The 1 passed to super below is the count of observables this binding can watch,
        // and slot 0 is the one used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CurriculumCatalogAdapterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.itemFrame = (android.widget.FrameLayout) bindings[0];
        this.itemFrame.setTag(null);
        this.itemImage = (android.widget.ImageView) bindings[2];
        this.itemImage.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.nameText = (android.widget.TextView) bindings[4];
        this.nameText.setTag(null);
        this.vImageCover.setTag(null);
        setRootTag(root);
        // This runs after field initializers, so the all-ones start value of mDirtyFlags becomes
        // 0x4 and the first full bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x4 alone satisfies both the 0x7 and 0x6 masks,
                // so every view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 1 is accepted; any other ID returns false and changes nothing.
        if (1 == variableId) {
            setCurriculum((com.fennotra.news.view.catalog.CurriculumView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCurriculum(@Nullable com.fennotra.news.view.catalog.CurriculumView Curriculum) {
        this.mCurriculum = Curriculum;
        synchronized(this) {
            // A null curriculum is allowed; it later shows no name, a visible cover, and the item
            // image instead of the progress bar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the isLoading observable registered in executeBindings; returning true
                // lets the base class schedule a rebind.
                return onChangeCurriculumIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurriculumIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> CurriculumIsLoading, int fieldId) {
        // Field ID 0 is the whole-value change that ObservableField.set reports; other IDs are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under one lock means a change that lands mid-pass sets
            // fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fennotra.news.view.catalog.CurriculumView curriculum = mCurriculum;
        java.lang.String curriculumString = null;
        com.fennotra.news.model.Curriculum curriculumCurriculum = null;
        androidx.databinding.ObservableField<java.lang.Boolean> curriculumIsLoading = null;
        boolean curriculumIsLoadingGet = false;
        int curriculumIsLoadingViewVISIBLEViewGONE = 0;
        com.fennotra.news.model.CurriculumStatus curriculumStatus = null;
        int curriculumIsLoadingViewGONEViewVISIBLE = 0;
        boolean curriculumStatusNOT_ENROLLED = false;
        int vImageCoverAndroidVisibilityCurriculumStatusNOT_ENROLLEDIntType = 0;

        if ((dirtyFlags & 0x7L) != 0) {

                if (curriculum != null) {
                    // read curriculum.isLoading
                    curriculumIsLoading = curriculum.isLoading();
                }
                // This runs even when curriculum is null: the observer moves to the current
                // isLoading field, and passing null drops the observer on the previous field.
                updateRegistration(0, curriculumIsLoading);

                // read curriculum.isLoading.get()
                curriculumIsLoadingGet = androidx.databinding.ViewDataBinding.safeUnbox(curriculumIsLoading != null ? curriculumIsLoading.get() : null);
                // read curriculum.isLoading.get() ? View.VISIBLE : View.GONE
                curriculumIsLoadingViewVISIBLEViewGONE = ((curriculumIsLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read curriculum.isLoading.get() ? View.GONE : View.VISIBLE
                curriculumIsLoadingViewGONEViewVISIBLE = ((curriculumIsLoadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                if((dirtyFlags & 0x7L) != 0) {
                    if(curriculumIsLoadingGet) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                    }
                }
                // Skipped when only 0x1 is set: an isLoading change leaves name and status unread,
                // and the matching update below is skipped too, so those views keep their last
                // values.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (curriculum != null) {
                            // read curriculum.getCurriculum()
                            curriculumCurriculum = curriculum.getCurriculum();
                        }

                        if (curriculumCurriculum != null) {
                            // read curriculum.getCurriculum().name
                            curriculumString = curriculumCurriculum.getName();
                            // read curriculum.getCurriculum().status
                            curriculumStatus = curriculumCurriculum.getStatus();
                        }

                        // read (curriculum.getCurriculum().status == CurriculumStatus.NOT_ENROLLED)
                        curriculumStatusNOT_ENROLLED = ((curriculumStatus) == (com.fennotra.news.model.CurriculumStatus.NOT_ENROLLED));
                    if((dirtyFlags & 0x6L) != 0) {
                        if(curriculumStatusNOT_ENROLLED) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                        // read (curriculum.getCurriculum().status == CurriculumStatus.NOT_ENROLLED) ? View.GONE : View.VISIBLE
                        vImageCoverAndroidVisibilityCurriculumStatusNOT_ENROLLEDIntType = ((curriculumStatusNOT_ENROLLED) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.itemImage.setVisibility(curriculumIsLoadingViewGONEViewVISIBLE);
            this.progressBar.setVisibility(curriculumIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, curriculumString);
            this.vImageCover.setVisibility(vImageCoverAndroidVisibilityCurriculumStatusNOT_ENROLLEDIntType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
