package com.fennotra.news.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.fennotra.news.R
import java.util.Locale

/**
 * Play/pause button, seek bar and time label for an audio player (layout media_controller),
 * laid out in place inside a screen. The player is reached through MediaPlayerControl; its host
 * calls setProgress() regularly while playing so the bar and time follow.
 */
class VoxyMediaController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface MediaPlayerControl {
        fun start()
        fun pause()
        fun getDuration(): Int
        fun getCurrentPosition(): Int
        fun seekTo(pos: Int)
        fun isPlaying(): Boolean
        fun isPrepared(): Boolean
        val isPlayingHack: Boolean
        fun getBufferPercentage(): Int
        fun canPause(): Boolean
    }

    private var player: MediaPlayerControl? = null
    private var dragging = false

    private val playButton: ImageButton
    private val seekBar: SeekBar
    private val time: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.media_controller, this, true)
        playButton = findViewById(R.id.playbtn)
        seekBar = findViewById(R.id.seekBar)
        time = findViewById(R.id.time)
        // Progress runs 0..SEEK_MAX, so positions are mapped in thousandths of the duration.
        seekBar.max = SEEK_MAX

        playButton.setOnClickListener { doPauseResume() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val p = player ?: return
                // setProgress also fires this; only moves made by the user seek the player.
                if (!fromUser) return
                // Long arithmetic keeps the product from overflowing Int; an hour (3,600,000 ms)
                // times 1000 is already past Int's range. E.g. 300,000 ms at progress 250 seeks to
                // 75,000 ms.
                val position = (p.getDuration().toLong() * progress / SEEK_MAX).toInt()
                p.seekTo(position)
                time.text = timeText(position, p.getDuration())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                // While the thumb is held, setProgress leaves the bar and the time alone so they
                // do not jump under the finger.
                dragging = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                dragging = false
                setProgress()
            }
        })
        updatePausePlay()
    }

    /**
     * Anchored, the controller stays shown in its place in the layout; otherwise it is hidden.
     */
    fun setAnchorView(anchored: Boolean) {
        visibility = if (anchored) View.VISIBLE else View.GONE
    }

    fun setMediaPlayer(player: MediaPlayerControl) {
        this.player = player
        setProgress()
    }

    /**
     * Brings the seek bar, the time label and the button up to the player's state; returns the
     * position in milliseconds.
     */
    fun setProgress(): Int {
        val p = player ?: return 0
        val position = p.getCurrentPosition()
        val duration = p.getDuration()
        if (!dragging) {
            // A duration of zero or less leaves the bar at 0 instead of dividing by it.
            seekBar.progress = if (duration > 0) (SEEK_MAX.toLong() * position / duration).toInt() else 0
            // The buffer percentage is scaled to the bar; 40% gives 400.
            seekBar.secondaryProgress = p.getBufferPercentage() * SEEK_MAX / 100
            time.text = timeText(position, duration)
        }
        updatePausePlay()
        return position
    }

    /**
     * Pauses a playing player, starts a stopped one. Starting needs a prepared player and an
     * enabled playbtnwrapper (screens disable it once playing is over).
     */
    fun doPauseResume() {
        val p = player ?: return
        if (isPlayerPlaying(p)) {
            if (p.canPause()) p.pause()
        } else if (p.isPrepared() && findViewById<View>(R.id.playbtnwrapper).isEnabled) {
            p.start()
        }
        updatePausePlay()
    }

    fun pause() {
        val p = player ?: return
        if (isPlayerPlaying(p) && p.canPause()) p.pause()
        updatePausePlay()
    }

    /**
     * Either flag counts as playing, both for pausing and for the button icon.
     */
    private fun isPlayerPlaying(p: MediaPlayerControl) = p.isPlaying() || p.isPlayingHack

    private fun updatePausePlay() {
        val playing = player?.let { isPlayerPlaying(it) } ?: false
        playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    private fun timeText(position: Int, duration: Int) = "${format(position)} / ${format(duration)}"

    private fun format(ms: Int): String {
        // Negative positions show as 0:00. Minutes are not capped at 60, so 3,725,000 ms shows
        // "62:05".
        val totalSeconds = ms.coerceAtLeast(0) / 1000
        return String.format(Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    companion object {
        const val SEEK_MAX = 1000
    }
}
