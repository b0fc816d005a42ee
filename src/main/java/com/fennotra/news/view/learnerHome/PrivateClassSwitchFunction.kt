/*
 * Picks the private class the home screen shows from the fetched list. The first class that
 * shouldShowPrivateClass accepts is emitted as Success, and updateTimedValues then checks its join
 * window at once. When no class qualifies, or the list is Empty, the user's remaining credits
 * choose between Empty and Hidden.
 */
package com.fennotra.news.view.learnerHome

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.PrivateClass

class PrivateClassSwitchFunction(private val model: LearnerHomeViewModel) : Function<VMResult<List<PrivateClass>>, LiveData<VMResult<PrivateClass>>> {
    override fun apply(input: VMResult<List<PrivateClass>>): LiveData<VMResult<PrivateClass>> = model.liveData {
        when (val result = input) {
            is VMResult.Success -> {
                // List order decides which class wins; cancelled classes and classes past their
                // join window are skipped.
                val pc = result.data.firstOrNull { model.shouldShowPrivateClass(it) }
                if (pc != null) {
                    emit(VMResult.Success(pc))
                    model.updateTimedValues()
                } else {
                    // Credits of 1 or more give Empty, so the slot stays visible; 0 or fewer gives
                    // Hidden.
                    if (UserInteractor.getCredits() > 0) {
                        emit(VMResult.Empty)
                    } else {
                        emit(VMResult.Hidden)
                    }
                }
            }
            is VMResult.Loading -> emit(VMResult.Loading)
            is VMResult.Hidden -> emit(VMResult.Hidden)
            is VMResult.Empty -> {
                if (UserInteractor.getCredits() > 0) {
                    emit(VMResult.Empty)
                } else {
                    emit(VMResult.Hidden)
                }
            }
            is VMResult.Error -> emit(result)
        }
    }
}
