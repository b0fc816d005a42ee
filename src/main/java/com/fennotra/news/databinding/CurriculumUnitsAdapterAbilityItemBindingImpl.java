/*
 * Turns a CurriculumView into the enroll button's text, clickability and enabled state. Setting
 * the curriculum or a change to its isLoading observable sets bits in a shared dirty mask, always
 * under a lock on this object, and requests a rebind. executeBindings then takes and clears the
 * mask, re-registers the isLoading listener and derives extra bits for "not loading", "enrolled"
 * and "completed". It uses them to choose a label and whether the button can be enabled. Text and
 * clickability follow only the curriculum status, while the enabled state also follows loading.
 */
package com.fennotra.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fennotra.news.R;
import com.fennotra.news.model.Curriculum;
import com.fennotra.news.model.CurriculumStatus;
import com.fennotra.news.view.catalog.CurriculumView;

public class CurriculumUnitsAdapterAbilityItemBindingImpl extends CurriculumUnitsAdapterAbilityItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vAbilityContainer, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public CurriculumUnitsAdapterAbilityItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CurriculumUnitsAdapterAbilityItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding can register: the isLoading field,
        // in local slot 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vEnrollButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 means isLoading changed, 0x2 means the curriculum was set and 0x4 means
                // everything. executeBindings treats any bit of 0x7 as a reason to recompute the
                // loading state.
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
        // Variable id 1 is the curriculum. Any other id is ignored and reported as not set.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the isLoading field registered in executeBindings. Returning true
                // tells the base class that this binding is dirty.
                return onChangeCurriculumIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurriculumIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> CurriculumIsLoading, int fieldId) {
        // Only a change to the whole field (fieldId 0) sets 0x1. Other property ids return false.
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
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        CurriculumView curriculumView = mCurriculum;
        ObservableField<Boolean> curriculumIsLoading = null;
        Curriculum curriculum = null;
        CurriculumStatus curriculumStatus = null;
        boolean curriculumNotLoading = false;
        boolean curriculumStatusEnrolled = false;
        boolean curriculumStatusNotEnrolled = false;
        boolean curriculumStatusCompleted = false;
        boolean curriculumStatusUnavailable = false;
        boolean enrollButtonEnabled = false;
        String enrollButtonStatusText = null;
        String enrollButtonText = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (curriculumView != null) {
                    // read curriculum.isLoading
                    curriculumIsLoading = curriculumView.isLoading();
                }
            // Points slot 0 at the current curriculum's isLoading field, so a previous
            // curriculum's field stops triggering rebinds. A null field just leaves the slot
            // unregistered.
            updateRegistration(0, curriculumIsLoading);

                // read !(curriculum.isLoading.get())
                curriculumNotLoading = !ViewDataBinding.safeUnbox(curriculumIsLoading != null ? curriculumIsLoading.get() : null);
            if((dirtyFlags & 0x7L) != 0) {
                // 0x100 marks not loading and 0x80 marks loading.
                if(curriculumNotLoading) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            if ((dirtyFlags & 0x6L) != 0) {
                if (curriculumView != null) {
                    // read curriculum.curriculum
                    curriculum = curriculumView.getCurriculum();
                }
                if (curriculum != null) {
                    // read curriculum.curriculum.status
                    curriculumStatus = curriculum.getStatus();
                }
                curriculumStatusEnrolled = curriculumStatus == CurriculumStatus.ENROLLED;
                curriculumStatusNotEnrolled = curriculumStatus == CurriculumStatus.NOT_ENROLLED;
                if((dirtyFlags & 0x6L) != 0) {
                    // 0x10 marks ENROLLED, and 0x8 marks any other status, including null.
                    if(curriculumStatusEnrolled) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            }
        }
        // Runs when the status is not ENROLLED or the item is not loading. The status is read
        // again because the block above is skipped when only isLoading changed.
        if ((dirtyFlags & 0x108L) != 0) {
            if (curriculumView != null) {
                // read curriculum.curriculum
                curriculum = curriculumView.getCurriculum();
            }
            if (curriculum != null) {
                // read curriculum.curriculum.status
                curriculumStatus = curriculum.getStatus();
            }
            if ((dirtyFlags & 0x8L) != 0) {
                curriculumStatusCompleted = curriculumStatus == CurriculumStatus.COMPLETED;
                if((dirtyFlags & 0x8L) != 0) {
                    // 0x400 marks COMPLETED and 0x200 marks every other status that is not
                    // ENROLLED.
                    if(curriculumStatusCompleted) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // enabled only while not loading and the curriculum is available
            enrollButtonEnabled = (dirtyFlags & 0x100L) != 0 && curriculumStatus != CurriculumStatus.UNAVAILABLE;
        }
        // Loading, or a pass with none of the base bits, always leaves the button disabled,
        // whatever the block above computed.
        if ((dirtyFlags & 0x7L) == 0 || !curriculumNotLoading) {
            enrollButtonEnabled = false;
        }
        if ((dirtyFlags & 0x200L) != 0) {
            curriculumStatusUnavailable = curriculumStatus == CurriculumStatus.UNAVAILABLE;
            if((dirtyFlags & 0x200L) != 0) {
                dirtyFlags |= curriculumStatusUnavailable ? 0x40L : 0x20L;
            }
            // For a status that is neither ENROLLED nor COMPLETED, UNAVAILABLE shows the
            // unavailable label, and anything else, null included, shows the enroll label.
            enrollButtonStatusText = vEnrollButton.getResources().getString(curriculumStatusUnavailable ? R.string.btn_curriculum_unavailable : R.string.enroll);
        }
        // Example: setCurriculum with COMPLETED while not loading gives 0x2 plus 0x100, 0x8 and
        // 0x400, so the text is the completed string and the button is enabled. It is not
        // clickable, because clickable needs NOT_ENROLLED.
        if ((dirtyFlags & 0x8L) != 0) {
            if (curriculumStatusCompleted) {
                enrollButtonStatusText = vEnrollButton.getResources().getString(R.string.completed);
            }
        }
        else {
            enrollButtonStatusText = null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // ENROLLED ignores the status text and shows the enrolled label.
            enrollButtonText = curriculumStatusEnrolled ? vEnrollButton.getResources().getString(R.string.enrolled) : enrollButtonStatusText;
        }

        // Text and clickability change only when the curriculum is set or everything is
        // invalidated, not when isLoading alone changes.
        if ((dirtyFlags & 0x6L) != 0) {
            this.vEnrollButton.setClickable(curriculumStatusNotEnrolled);
            TextViewBindingAdapter.setText(this.vEnrollButton, enrollButtonText);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Enabled is updated on any base bit, so a loading change alone still updates it.
            this.vEnrollButton.setEnabled(enrollButtonEnabled);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
