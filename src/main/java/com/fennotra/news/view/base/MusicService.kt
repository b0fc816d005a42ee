/*
 * Keeps two MediaPlayer slots, each paired with one audio source that is either a String path or
 * URL or a ByteArray of audio bytes, so a client bound through LocalBinder can load the next item
 * while the current one plays. prepare picks or reuses a slot and starts async loading through
 * setDataSource, and the slot's prepared flag turns true only in its OnPreparedListener. play
 * starts a prepared slot after pausing the other one. If the slot is still loading, play sets the
 * slot's playWhenPrepared flag so the listener starts it later. cleanPlayer releases a slot and
 * clears its pairing.
 */
package com.fennotra.news.view.base

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ToResearchMSException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.Serializable
import java.util.Arrays

@Suppress("SameParameterValue")
class MusicService : Service() {

    private val mBinder: IBinder = LocalBinder()
    /**
     * Slot one is replaced wholesale by preparePlayerOne and is released and set to null by
     * cleanPlayer or onDestroy.
     */
    private var player: MediaPlayer? = null
    private var playerTwo: MediaPlayer? = null

    /**
     * Set false whenever slot one gets a new MediaPlayer and set true only by listener1, so play
     * can tell loading from ready.
     */
    private var prepared1: Boolean = false
    /**
     * Placeholder for url the player is specifically paired with
     */
    private var currentUrl1: Serializable? = null

    private var prepared2: Boolean = false
    private var currentUrl2: Serializable? = null

    /**
     * play sets this when slot one is still loading, and listener1 reads it. play clears both
     * flags first, so only the most recent request waits.
     */
    private var playWhenPrepared1: Boolean = false
    private var playWhenPrepared2: Boolean = false

    override fun onCreate() {
        //Create service, call when service first initialized
    }


    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent is
     * ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    inner class LocalBinder : Binder() {
        val service: MusicService
            get() = this@MusicService
    }

    /**
     * Returns the slot paired with url, checking slot one first, or null for a null or unpaired
     * url.
     */
    fun getPlayer(url: Serializable?): MediaPlayer? {
        return (when {
            url != null && equalTo(url, currentUrl1) -> {
                player
            }
            url != null && equalTo(url, currentUrl2) -> {
                playerTwo
            }
            else -> {
                null
            }
        })
    }

    /**
     * Compares byte arrays by content and strings by value; mixed types or a null url give false.
     */
    private fun equalTo(value: Serializable, url: Serializable?): Boolean{
        return when{
            value is ByteArray && url is ByteArray ->{
                Arrays.equals(value, url)
            }
            value is String && url is String ->{
                value == url
            }
            else ->{
                false
            }
        }
    }

    /**
     * A url already paired with a slot is loaded again only if that slot is not yet prepared, so a
     * repeat call during or after loading does nothing. An unpaired url goes to prepareBestPlayer,
     * and null is ignored.
     */
    fun prepare(url: Serializable?) {
        if (url != null) {
            if (url == currentUrl1) {
                if (!prepared1) {
                    preparePlayerOne(url)
                }
            } else if (url == currentUrl2) {
                if (!prepared2) {
                    preparePlayerTwo(url)
                }
            } else {
                prepareBestPlayer(url)
            }
        }
    }

    /**
     * Fills an empty slot first, then reuses slot one unless it is playing. Example: both slots
     * exist and slot one is playing, so slot two is replaced.
     */
    private fun prepareBestPlayer(url: Serializable) {
        if (player == null) {
            preparePlayerOne(url)
        } else if (playerTwo == null) {
            preparePlayerTwo(url)
        } else if (!player!!.isPlaying) {
            preparePlayerOne(url)
        } else {
            preparePlayerTwo(url)
        }
    }

    /**
     * Pauses the other slot and releases the old player before pairing url with a new one.
     * prepared1 is reset before loading so a stale true never covers the new source.
     */
    private fun preparePlayerOne(url: Serializable) {
        if (player != null) {
            playerTwo?.pause()
            player!!.stop()
            player!!.reset()
            // The old player is reset and released before being dropped.
            player!!.release()
            player = null
        }
        currentUrl1 = url
        player = MediaPlayer()
        player!!.setOnPreparedListener(listener1)
        prepared1 = false
        setDataSource(player!!, url, "1")
    }

    /**
     * Mirror of preparePlayerOne for slot two, pausing slot one and using listener2.
     */
    private fun preparePlayerTwo(url: Serializable) {
        if (playerTwo != null) {
            player?.pause()
            playerTwo!!.stop()
            playerTwo!!.reset()
            playerTwo!!.release()
            playerTwo = null
        }
        currentUrl2 = url
        playerTwo = MediaPlayer()
        playerTwo!!.setOnPreparedListener(listener2)
        prepared2 = false
        setDataSource(playerTwo!!, url, "2")
    }

    /**
     * Errors are recorded and swallowed, so on failure the slot stays paired with url while its
     * prepared flag stays false.
     */
    private fun setDataSource(mediaPlayer: MediaPlayer, url: Serializable, playerNum: String) {
        try {
            if (url is ByteArray) {
                // Bytes are written to a temp file in cacheDir and handed over as a file
                // descriptor; playerNum keeps the file name prefix apart per slot.
                val tempMp3 = File.createTempFile("tempAudio$playerNum", "mp3", this.cacheDir)
                tempMp3.deleteOnExit()
                val fos = FileOutputStream(tempMp3)
                fos.write(url)
                fos.close()
                val fis = FileInputStream(tempMp3)
                mediaPlayer.setDataSource(fis.fd)
            }
            // A String is passed as a path or URL and tagged as music media.
            if (url is String) {
                mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build())
                mediaPlayer.setDataSource(url)
            }
            mediaPlayer.prepareAsync() // prepare async to not block main thread

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchMSException(e))
            e.printStackTrace()
        }

    }

    /**
     * A paired but unprepared url shows a loading toast and is started later by its listener. An
     * unpaired url is only prepared here, so another play call is needed once it has loaded.
     */
    fun play(url: String) {
        playWhenPrepared1 = false
        playWhenPrepared2 = false
        if (url == currentUrl1) {
            if (prepared1) {
                // If playerTwo is null, the !! throws and the catch records it, and slot one still
                // starts.
                try {
                    //Only can have one playing.
                    playerTwo!!.pause()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ToResearchMSException(e))
                }
                player!!.setVolume(1f, 1f)
                player!!.start()
            } else {
                Toast.makeText(applicationContext, applicationContext.getString(R.string.stillLoading), Toast.LENGTH_SHORT).show()
                playWhenPrepared1 = true
            }
        } else if (url == currentUrl2) {
            if (prepared2) {
                try {
                    //Only can have one playing.
                    player!!.pause()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ToResearchMSException(e))
                }
                playerTwo!!.setVolume(1f, 1f)
                playerTwo!!.start()
            } else {
                Toast.makeText(applicationContext, applicationContext.getString(R.string.stillLoading), Toast.LENGTH_SHORT).show()
                playWhenPrepared2 = true
            }
        } else {
            prepare(url)
        }
    }

    /**
     * When playback was requested during loading, pauses slot two and starts this one at full
     * volume; the parameter is the prepared player and shadows the field.
     */
    private val listener1: MediaPlayer.OnPreparedListener = object : MediaPlayer.OnPreparedListener {
        override fun onPrepared(player: MediaPlayer) {
            prepared1 = true
            if (playWhenPrepared1) {
                if (playerTwo != null) {
                    try {
                        playerTwo!!.pause()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(ToResearchMSException(e))
                    }
                }
                player.setVolume(1f, 1f)
                player.start()
            }
        }
    }
    private val listener2: MediaPlayer.OnPreparedListener = object : MediaPlayer.OnPreparedListener {
        override fun onPrepared(player: MediaPlayer) {
            prepared2 = true
            if (playWhenPrepared2) {
                if (this@MusicService.player != null) {
                    try {
                        this@MusicService.player!!.pause()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(ToResearchMSException(e))
                    }
                }
                player.setVolume(1f, 1f)
                player.start()
            }
        }
    }

    /**
     * Stops and releases slot one; if it is null, !! throws and the catch records it.
     */
    override fun onDestroy() {
        try {
            player!!.stop()
            player!!.release()
            player = null
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ToResearchMSException(e))
        }
    }

    /**
     * Clears every slot whose pairing equals audio, so both are cleared if both match, and a null
     * audio resets a slot with no pairing.
     */
    fun cleanPlayer(audio: String?) {
        if (currentUrl1 == audio) {
            if (player != null)
                player!!.stop()
            if(player != null)
                player!!.reset()
            if(player != null)
                player!!.release()
            player = null
            currentUrl1 = null
            prepared1 = false
        }
        if (currentUrl2 == audio) {
            if (playerTwo != null)
                playerTwo!!.stop()
            if(playerTwo != null)
                playerTwo!!.reset()
            if(playerTwo != null)
                playerTwo!!.release()
            playerTwo = null
            currentUrl2 = null
            prepared2 = false
        }
    }
}
