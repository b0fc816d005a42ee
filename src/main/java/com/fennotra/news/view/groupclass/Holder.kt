package com.fennotra.news.view.groupclass

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.databinding.GroupClassCardBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.inAppBrowser
import com.fennotra.news.model.GroupClass
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One group class card. The button reserves a free class, cancels a reserved one, and joins a
 * reserved one once its joining window is open (canJoin, set by the adapter's timer).
 */
class Holder(itemView: View, private val updateObject: (GroupClass, GroupClass) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    private val binding = GroupClassCardBinding.bind(itemView)

    fun bind(gc: GroupClass?) {
        // A null class is a placeholder row shown while the first page loads.
        if (gc == null) {
            (itemView as ViewGroup).enableSkeleton()
            // Clearing the listener stops a recycled card's old action from firing on a
            // placeholder.
            binding.button.setOnClickListener(null)
            return
        }
        (itemView as ViewGroup).disableSkeleton()

        // Cleared first so a recycled card does not show the previous class's photo while the new
        // one loads.
        binding.background.setImageDrawable(null)
        ImageInteractor.setImage(gc.supplement.photoUrl, binding.background, centerCrop = true)
        binding.topic.text = gc.title
        binding.description.text = gc.levels.joinToString(", ") { it.name }
        binding.descriptionLesson.text = gc.supplement.title ?: ""
        binding.date.text = gc.date
        binding.time.text = gc.time
        binding.teacher.text = gc.tutor?.name ?: ""
        binding.reservedFrame.visibility = if (gc.reserved) View.VISIBLE else View.GONE

        // Re-enabled on every bind, because change and join disable it and the holder is reused.
        binding.button.isEnabled = true
        when {
            gc.reserved && gc.canJoin -> {
                binding.button.setText(R.string.learner_home_join_class)
                binding.button.setOnClickListener { join(gc) }
            }
            gc.reserved -> {
                binding.button.setText(R.string.private_classes_cancel_class)
                binding.button.setOnClickListener { change(gc, Interactors.client.cancelGroupClass(gc.id)) }
            }
            else -> {
                binding.button.setText(R.string.groupclass_reserve)
                // A full class cannot be reserved.
                binding.button.isEnabled = gc.availableReservations > 0
                binding.button.setOnClickListener { change(gc, Interactors.client.reserveGroupClass(gc.id)) }
            }
        }
    }

    /**
     * Sends a reserve or cancel request; the class the server returns replaces the old one in the
     * list and this card is drawn again from it.
     */
    private fun change(gc: GroupClass, call: retrofit2.Call<GroupClass>) {
        // Disabled while the request runs so a second tap cannot send it twice; every outcome
        // rebinds the card, which enables it again.
        binding.button.isEnabled = false
        call.executeRequest({ updated ->
            if (updated == null) {
                // A missing body counts as a failure, and the card is redrawn from the old class.
                onFailed(gc)
                return@executeRequest
            }
            // The list gets the server's copy before the card is redrawn from it.
            updateObject(gc, updated)
            bind(updated)
        }, { onFailed(gc) })
    }

    private fun join(gc: GroupClass) {
        binding.button.isEnabled = false
        // The request runs on io; the button and the toast are handled on main.
        GlobalScope.launch(Interactors.iCoroutine.main) {
            val url = try {
                withContext(Interactors.iCoroutine.io) {
                    Interactors.client.joinGroupClass(gc.id).body()?.url
                }
            } catch (e: Throwable) {
                // Any failure, network errors included, ends as no url and shows the toast.
                null
            }
            binding.button.isEnabled = true
            if (url.isNullOrEmpty()) {
                Toast.makeText(itemView.context, R.string.failedTryAgain, Toast.LENGTH_SHORT).show()
            } else {
                // The url is also stored on the class object.
                gc.joinUrl = url
                itemView.context.inAppBrowser(url)
            }
        }
    }

    private fun onFailed(gc: GroupClass) {
        Toast.makeText(itemView.context, R.string.failedTryAgain, Toast.LENGTH_SHORT).show()
        bind(gc)
    }
}
