/*
 * Adapts one MediaPlayer playback of a raw resource to a Completable through the player's
 * completion and error listeners.
 */
package media.audio.ringtone.player

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes
import io.reactivex.Completable
import java.io.IOException

/**
 * Plays a raw sound once: completes when it has played to the end, fails when it can't be played.
 * Disposing stops the sound; the player is released either way.
 */
fun Context.startPlay(@RawRes resId: Int): Completable = Completable.create { emitter ->
    val player = MediaPlayer.create(this, resId)
    if (player == null) {
        emitter.onError(IOException("cannot play raw resource $resId"))
        return@create
    }
    // Set before start; Completable.create also runs it once the emitter completes or fails, so
    // every path releases the player.
    emitter.setCancellable { player.release() }
    player.setOnCompletionListener { emitter.onComplete() }
    player.setOnErrorListener { _, what, extra ->
        emitter.onError(IOException("playback error $what/$extra"))
        // Returning true marks the error handled, so the completion listener is not called
        // afterwards.
        true
    }
    player.start()
}
