/*
 * Turns the fetched group class list into the one class the home screen shows. It is the second
 * step of the view model's switchMap chain, after GroupClassesSwitchFunction. A reserved class is
 * emitted as Success, and updateTimedValues then checks its join window at once. With no reserved
 * class, the user's remaining allowance chooses between Empty and Hidden.
 */
package com.fennotra.news.view.learnerHome

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.GroupClass

class GroupClassSwitchFunction(private val model: LearnerHomeViewModel) : Function<VMResult<List<GroupClass>>, LiveData<VMResult<GroupClass>>> {
    override fun apply(input: VMResult<List<GroupClass>>): LiveData<VMResult<GroupClass>> = model.liveData {
        when (val result = input) {
            is VMResult.Success -> {
                val gc = result.data.firstOrNull { it.reserved }
                if (gc != null) {
                    emit(VMResult.Success(gc))
                    model.updateTimedValues()
                } else {
                    // Empty only while allowance is left: a limit of 3 with 2 taken gives Empty,
                    // and a limit of 2 with 2 taken gives Hidden.
                    if (UserInteractor.user.groupClassesLimit > UserInteractor.user.takenGroupClasses) {
                        emit(VMResult.Empty)
                    } else {
                        emit(VMResult.Hidden)
                    }
                }
            }
            is VMResult.Loading -> emit(VMResult.Loading)
            is VMResult.Hidden -> emit(VMResult.Hidden)
            is VMResult.Empty -> {
                if (UserInteractor.user.groupClassesLimit > UserInteractor.user.takenGroupClasses) {
                    emit(VMResult.Empty)
                } else {
                    emit(VMResult.Hidden)
                }
            }
            is VMResult.Error -> emit(result)
        }
    }
}
