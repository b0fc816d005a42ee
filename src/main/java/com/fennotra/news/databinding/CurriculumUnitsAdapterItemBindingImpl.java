/*
 * Binds one curriculum unit row. A Unit model supplies the name, description and
 * lesson/achievement summary. A CurriculumUnitObject.Unit view object supplies two observable
 * Boolean fields, isExpanded and isActivating, which drive the lesson list, the progress bar and
 * the start/retake buttons. Setters and field callbacks only set bits in mDirtyFlags and request a
 * rebind; executeBindings later takes and clears those bits and refreshes only the view groups
 * whose bits are set. Bit 0x1 is isExpanded, 0x2 isActivating, 0x4 the unit, 0x8 the unit view and
 * 0x10 a full invalidation, and each mask below is a union of these.
 */
package com.fennotra.news.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fennotra.news.R;
import com.fennotra.news.model.Unit;
import com.fennotra.news.model.UnitProgress;
import com.fennotra.news.view.catalog.CurriculumUnitObject;

public class CurriculumUnitsAdapterItemBindingImpl extends CurriculumUnitsAdapterItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have no binding expression are looked up by id and stored at fixed slots 10
        // to 17 of the bindings array that the constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vBone1, 10);
        sViewsWithIds.put(R.id.vBone2, 11);
        sViewsWithIds.put(R.id.vCard, 12);
        sViewsWithIds.put(R.id.vData, 13);
        sViewsWithIds.put(com.premier.android.R.id.vImage, 14);
        sViewsWithIds.put(com.premier.android.R.id.vImageCover, 15);
        sViewsWithIds.put(com.premier.android.R.id.vButtonsContainer, 16);
        sViewsWithIds.put(R.id.vLessButton, 17);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to the
     * full-refresh bit; every read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public CurriculumUnitsAdapterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CurriculumUnitsAdapterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding can watch, matching localFieldId 0
        // and 1 in onFieldChange. The included lesson rows at slots 10 and 11 are wrapped only
        // when present and are otherwise passed as null.
        super(bindingComponent, root, 2
            , (bindings[10] != null) ? com.fennotra.news.databinding.CurriculumLessonItemBinding.bind((View) bindings[10]) : null
            , (bindings[11] != null) ? com.fennotra.news.databinding.CurriculumLessonItemBinding.bind((View) bindings[11]) : null
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageButton) bindings[17]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.vDescription.setTag(null);
        this.vLessonsButton.setTag(null);
        this.vLessonsContainer.setTag(null);
        this.vName.setTag(null);
        this.vRetakeButton.setTag(null);
        this.vStartButton.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings run every branch, so with no variables set the texts are
        // null and both counts are zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, because 0x10 alone falls inside 0x14, 0x19,
                // 0x1a, 0x1e and 0x1f and so refreshes every view group.
                mDirtyFlags = 0x10L;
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
        // Only variable ids 2 and 3 are accepted; any other id returns false and changes nothing,
        // and a value of the wrong type fails the cast with ClassCastException.
        if (2 == variableId) {
            setUnit((com.fennotra.news.model.Unit) variable);
        }
        else if (3 == variableId) {
            setUnitView((com.fennotra.news.view.catalog.CurriculumUnitObject.Unit) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUnit(@Nullable com.fennotra.news.model.Unit Unit) {
        // Null is allowed; the next bind then shows null name and description and zero counts, and
        // treats the progress status as not complete.
        this.mUnit = Unit;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setUnitView(@Nullable com.fennotra.news.view.catalog.CurriculumUnitObject.Unit UnitView) {
        // Bit 0x8 lies in both the 0x19 and 0x1e masks, so the next bind re-registers listeners on
        // the new object's isExpanded and isActivating fields.
        this.mUnitView = UnitView;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the isExpanded field and 1 is the isActivating field, as registered by
        // updateRegistration in executeBindings; returning true requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeUnitViewIsExpanded((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeUnitViewIsActivating((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUnitViewIsExpanded(androidx.databinding.ObservableField<java.lang.Boolean> UnitViewIsExpanded, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1; any other field id is ignored and
        // returns false.
        if (fieldId == com.fennotra.news.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUnitViewIsActivating(androidx.databinding.ObservableField<java.lang.Boolean> UnitViewIsActivating, int fieldId) {
        if (fieldId == com.fennotra.news.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step, so a change that arrives during
            // this pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Unit unit = mUnit;
        CurriculumUnitObject.Unit unitView = mUnitView;
        String unitName = null;
        String unitDescription = null;
        String unitInfo = null;
        int lessonsButtonVisibility = 0;
        Drawable lessonsButtonIcon = null;
        int mboundView8Visibility = 0;
        int progressBarVisibility = 0;
        boolean notActivating = false;
        boolean statusNotComplete = false;
        boolean statusComplete = false;
        int startButtonVisibility = 0;
        int retakeButtonVisibility = 0;

        // 0x14 means the unit changed or everything was invalidated. With a null unit, both counts
        // stay 0 and name, description and type stay null.
        if ((dirtyFlags & 0x14L) != 0) {
            int unitAchievementTestsCount = 0;
            int unitLessonsCount = 0;
            String unitType = null;

                if (unit != null) {
                    unitAchievementTestsCount = unit.getAchievementTestsCount();
                    unitName = unit.getName();
                    unitDescription = unit.getDescription();
                    unitLessonsCount = unit.getLessonsCount();
                    unitType = unit.getType();
                }

                // Each count is passed twice: once to choose the plural quantity and once as the
                // format argument.
                String achievementsText = mboundView2.getResources().getQuantityString(R.plurals.num_achievements, unitAchievementTestsCount, unitAchievementTestsCount);
                String lessonsText = mboundView2.getResources().getQuantityString(R.plurals.num_lessons, unitLessonsCount, unitLessonsCount);
                // The comparison is exact and case-sensitive, so a null type or a value such as
                // "Dynamic" counts as not dynamic.
                boolean unitTypeIsDynamic = unitType != null ? unitType.equals("dynamic") : false;
            if((dirtyFlags & 0x14L) != 0) {
                if(unitTypeIsDynamic) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
                // With 3 lessons and 1 achievement, this gives the formatted lessons string, then
                // " | ", then the formatted achievements string, shown in mboundView2.
                unitInfo = lessonsText + " | " + achievementsText;
                // the lessons button is hidden for dynamic units
                lessonsButtonVisibility = ((unitTypeIsDynamic) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<Boolean> unitViewIsExpanded = null;

                    if (unitView != null) {
                        unitViewIsExpanded = unitView.isExpanded();
                    }
                    // Moves watch slot 0 to the current view object's field and drops the listener
                    // on any earlier one; with a null unit view, slot 0 watches nothing.
                    updateRegistration(0, unitViewIsExpanded);

                    // A null field or a null value unboxes to false, so the row stays collapsed.
                    boolean expanded = ViewDataBinding.safeUnbox(unitViewIsExpanded != null ? unitViewIsExpanded.get() : null);
                if((dirtyFlags & 0x19L) != 0) {
                    if(expanded) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // Expanded shows the up arrow and makes the lessons container mboundView8
                    // visible; collapsed shows the down arrow and hides it.
                    lessonsButtonIcon = AppCompatResources.getDrawable(vLessonsButton.getContext(), (expanded) ? (R.drawable.ic_angle_up) : (R.drawable.ic_angle_down));
                    mboundView8Visibility = ((expanded) ? (View.VISIBLE) : (View.GONE));
            }
            // Adds the unit bit 0x4 to the mask, because start and retake visibility depend on the
            // unit's progress as well as on isActivating.
            if ((dirtyFlags & 0x1eL) != 0) {
                ObservableField<Boolean> unitViewIsActivating = null;

                    if (unitView != null) {
                        unitViewIsActivating = unitView.isActivating();
                    }
                    updateRegistration(1, unitViewIsActivating);

                    boolean activating = ViewDataBinding.safeUnbox(unitViewIsActivating != null ? unitViewIsActivating.get() : null);
                // A change to the unit alone skips this step, and the setVisibility call on
                // mboundView4 below is skipped as well.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(activating) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                    progressBarVisibility = ((activating) ? (View.VISIBLE) : (View.GONE));
                }
                    // notActivating gates the progress lookup: its true branch sets 0x1000 and
                    // 0x4000, and those are the bits the 0x5000 check below tests.
                    notActivating = !(activating);
                if((dirtyFlags & 0x1eL) != 0) {
                    if(notActivating) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
        }
        // Entered only when not activating; while activating, both status flags stay false.
        if ((dirtyFlags & 0x5000L) != 0) {
            UnitProgress unitProgress = null;
            UnitProgress.UnitStatus unitProgressStatus = null;

                if (unit != null) {
                    unitProgress = unit.getProgress();
                }
                if (unitProgress != null) {
                    unitProgressStatus = unitProgress.getStatus();
                }

            if((dirtyFlags & 0x1000L) != 0) {
                        // A null unit, null progress or null status all count as not complete, so
                        // the start button is offered; only COMPLETE offers retake instead.
                        statusNotComplete = (unitProgressStatus) != (UnitProgress.UnitStatus.COMPLETE);
            }
            if((dirtyFlags & 0x4000L) != 0) {
                        statusComplete = (unitProgressStatus) == (UnitProgress.UnitStatus.COMPLETE);
            }
        }
        // Worked case: not activating with status COMPLETE gives showStart false and showRetake
        // true, so retake is VISIBLE and start is GONE; while activating, both are GONE.
        if ((dirtyFlags & 0x1eL) != 0) {

                // start and retake are only offered while the unit is not being activated
                boolean showStart = ((notActivating) ? (statusNotComplete) : (false));
                boolean showRetake = ((notActivating) ? (statusComplete) : (false));
            if((dirtyFlags & 0x1eL) != 0) {
                if(showStart) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x1eL) != 0) {
                if(showRetake) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                startButtonVisibility = ((showStart) ? (View.VISIBLE) : (View.GONE));
                retakeButtonVisibility = ((showRetake) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView2, unitInfo);
            // Texts and lessons-button visibility are written only on unit or full changes, never
            // on expand or activation toggles.
            TextViewBindingAdapter.setText(this.vDescription, unitDescription);
            this.vLessonsButton.setVisibility(lessonsButtonVisibility);
            TextViewBindingAdapter.setText(this.vName, unitName);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            this.mboundView4.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            this.mboundView8.setVisibility(mboundView8Visibility);
            this.vLessonsButton.setIcon(lessonsButtonIcon);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // api target 1

            this.vRetakeButton.setVisibility(retakeButtonVisibility);
            this.vStartButton.setVisibility(startButtonVisibility);
        }
    }
}
