/*
 * Shows or hides the curriculum RecyclerView based on the view model's isDataVisible value.
 * setViewModel and invalidateAll only record dirty bits (0x1 for a new view model, 0x2 for a full
 * invalidation) and request a rebind. executeBindings then reads the flag once and sets the list's
 * visibility. Nothing inside the view model is observed, so a later change to isDataVisible shows
 * up only after setViewModel or invalidateAll runs again.
 */
package com.fennotra.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CurriculumCatalogFragmentBindingImpl extends CurriculumCatalogFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CurriculumCatalogFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one slot and no ID-mapped views: the RecyclerView in slot 0 is itself the
        // layout root. The 0 passed to super below means no observable fields are watched.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CurriculumCatalogFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        this.vCurriculumList.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only variable ID 4 is accepted; other IDs return false.
        if (4 == variableId) {
            setViewModel((com.fennotra.news.view.catalog.CurriculumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.fennotra.news.view.catalog.CurriculumViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so updates that arrive mid-pass set new bits for
            // a later pass.
            mDirtyFlags = 0;
        }
        com.fennotra.news.view.catalog.CurriculumViewModel viewModel = mViewModel;
        int vCurriculumListAndroidVisibilityViewModelIsDataVisibleBooleanViewVISIBLEViewGONE = 0;
        boolean viewModelIsDataVisible = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null view model leaves isDataVisible false, so the list stays GONE until a
                // view model reporting true is set.
                if (viewModel != null) {
                    // read viewModel.isDataVisible
                    viewModelIsDataVisible = viewModel.isDataVisible();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelIsDataVisible) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // read viewModel.isDataVisible ? View.VISIBLE : View.GONE
                vCurriculumListAndroidVisibilityViewModelIsDataVisibleBooleanViewVISIBLEViewGONE = ((viewModelIsDataVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.vCurriculumList.setVisibility(vCurriculumListAndroidVisibilityViewModelIsDataVisibleBooleanViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
