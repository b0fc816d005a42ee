/*
 * Fills the curriculum detail screen from a Curriculum: its name, a units and lessons summary, and
 * its description go into three tagged text views. setCurriculum and invalidateAll mark dirty bits
 * (0x1 for a new curriculum, 0x2 for a full invalidation) and request a rebind. executeBindings
 * then reads the model once and rewrites all three texts. The Curriculum is read as a plain object
 * with no observers, so edits made to it after binding appear only after setCurriculum or
 * invalidateAll runs again.
 */
package com.fennotra.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.premier.android.R;

public class CurriculumFragmentBindingImpl extends CurriculumFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views located by ID instead of by binding tag take slots 4 to 9. Slots 0 to 3 hold the
        // root CoordinatorLayout and the three bound text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vAppBar, 4);
        sViewsWithIds.put(com.fennotra.news.R.id.vCollapsing, 5);
        sViewsWithIds.put(R.id.vBackground, 6);
        sViewsWithIds.put(com.fennotra.news.R.id.vToolbar, 7);
        sViewsWithIds.put(com.fennotra.news.R.id.vBackButton, 8);
        sViewsWithIds.put(R.id.vRecycler, 9);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public CurriculumFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CurriculumFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are handed to super in its parameter order, not in numeric order: app bar 4, back
        // button 8, background 6, collapsing toolbar 5, recycler 9, toolbar 7. The 0 means no
        // observables are watched.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[7]
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x2, so the first pass writes all
        // three texts.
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
        // Only variable ID 1 is accepted; other IDs return false and change nothing.
        if (1 == variableId) {
            setCurriculum((com.fennotra.news.model.Curriculum) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurriculum(@Nullable com.fennotra.news.model.Curriculum Curriculum) {
        this.mCurriculum = Curriculum;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Flags are copied and cleared together under the lock, so a change during this pass
            // schedules another pass.
            mDirtyFlags = 0;
        }
        com.fennotra.news.model.Curriculum curriculum = mCurriculum;
        java.lang.String curriculumUnitsSeparator = null;
        java.lang.String curriculumDescription = null;
        int curriculumUnitsCount = 0;
        java.lang.String curriculumName = null;
        java.lang.String curriculumLessonsString = null;
        java.lang.String curriculumUnitsString = null;
        java.lang.String curriculumUnitsLessonsText = null;
        int curriculumLessonsCount = 0;

        // Bits 0x1 and 0x2 lead to the same work, since every text depends on the single
        // curriculum variable.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null curriculum, both counts stay 0 and name and description stay null. The
            // name and description views get null text, while the summary still shows both plurals
            // for zero.
            if(curriculum != null) {
                // read curriculum.unitsCount
                curriculumUnitsCount = curriculum.getUnitsCount();
                // read curriculum.name
                curriculumName = curriculum.getName();
                // read curriculum.description
                curriculumDescription = curriculum.getDescription();
                // read curriculum.lessonsCount
                curriculumLessonsCount = curriculum.getLessonsCount();
            }


            // read @plurals/num_units
            curriculumUnitsString = mboundView2.getResources().getQuantityString(com.fennotra.news.R.plurals.num_units, curriculumUnitsCount, curriculumUnitsCount);


            // read @plurals/num_units
            curriculumUnitsSeparator = mboundView2.getResources().getQuantityString(com.fennotra.news.R.plurals.num_units, curriculumUnitsCount, curriculumUnitsCount);


            // read @plurals/num_lessons
            curriculumLessonsString = mboundView2.getResources().getQuantityString(com.fennotra.news.R.plurals.num_lessons, curriculumLessonsCount, curriculumLessonsCount);


            // read (@plurals/num_units) + (" | ")
            curriculumUnitsSeparator = (curriculumUnitsSeparator) + (" | ");
            // read ((@plurals/num_units) + (" | ")) + (@plurals/num_lessons)
            curriculumUnitsLessonsText = (curriculumUnitsSeparator) + (curriculumLessonsString);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, curriculumName);
            // mboundView2 gets the summary. For 3 units and 12 lessons, it is the num_units plural
            // picked and formatted for 3, then " | ", then the num_lessons plural for 12, each
            // chosen by count through getQuantityString.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, curriculumUnitsLessonsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, curriculumDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
