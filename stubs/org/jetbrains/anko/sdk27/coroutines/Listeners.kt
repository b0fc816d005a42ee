// Stand-in for Anko (org.jetbrains.anko.sdk27.coroutines): onClick / onCheckedChange listeners whose handler is a coroutine.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

// The handler starts at once on the thread of the event (the main thread) and resumes on
// [context] after a suspension.
@OptIn(DelicateCoroutinesApi::class)
private fun runHandler(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
    // Anko's own listeners launch with CoroutineStart.DEFAULT, so with Dispatchers.Main the
    // handler is posted and runs after the listener returns.
    GlobalScope.launch(context, CoroutineStart.UNDISPATCHED, block)
}

/** Runs [handler] with the clicked view on each click. */
fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v ->
        runHandler(context) { handler(v) }
    }
}

/** Runs [handler] with the group and the checked id each time the checked radio button changes. */
fun RadioGroup.onCheckedChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(group: RadioGroup?, checkedId: Int) -> Unit
) {
    setOnCheckedChangeListener { group, checkedId ->
        runHandler(context) { handler(group, checkedId) }
    }
}

/** Runs [handler] with the button and its new state each time it is checked or unchecked. */
fun CompoundButton.onCheckedChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(buttonView: CompoundButton?, isChecked: Boolean) -> Unit
) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        runHandler(context) { handler(buttonView, isChecked) }
    }
}
