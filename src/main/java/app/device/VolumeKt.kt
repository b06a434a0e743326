/*
 * Context extensions that read and change stream volumes through the system AudioManager. Apart
 * from adjustVolume, each setter reads the stream's current level before changing it and returns
 * that earlier level, so a caller can restore it later. adjustVolume turns a volume key code into
 * a direction and delegates to adjustStreamVolume, dropping the returned level.
 */
@file:JvmName("VolumeKt")

package app.device

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent

/**
 * @return 增大音量前的值
 */
fun Context.setMaxMusicStreamVolume(): Int {
  val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
  val oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
  // Uses the music stream's own maximum, so the call works whatever range the device reports.
  audioManager.setStreamVolume(
      AudioManager.STREAM_MUSIC,
      audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
      AudioManager.FLAG_PLAY_SOUND
  )
  return oldVolume
}

/**
 * 增加或降低音量
 */
@JvmOverloads
fun Context.adjustVolume(
    keyCode: Int,
    streamType: Int = AudioManager.STREAM_MUSIC,
    flags: Int = AudioManager.FLAG_PLAY_SOUND
) {
  // Any key code other than volume up or down maps to ADJUST_SAME, which leaves the level
  // unchanged.
  val direction = when (keyCode) {
    KeyEvent.KEYCODE_VOLUME_UP -> AudioManager.ADJUST_RAISE
    KeyEvent.KEYCODE_VOLUME_DOWN -> AudioManager.ADJUST_LOWER
    else -> AudioManager.ADJUST_SAME
  }
  adjustStreamVolume(direction, streamType, flags)
}

/**
 * 设置音量
 *
 * 【AudioManager.FLAG_SHOW_UI】显示系统的音量 seekBar
 * 【AudioManager.FLAG_PLAY_SOUND】播放一次提示音
 *
 * @return 设置音量前的值
 */
@JvmOverloads
fun Context.setStreamVolume(
    volume: Int,
    streamType: Int = AudioManager.STREAM_MUSIC,
    flags: Int = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
): Int {
  val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
  val oldVolume = audioManager.getStreamVolume(streamType)
  audioManager.setStreamVolume(streamType, volume, flags)
  return oldVolume
}

/**
 * 增加或降低音量
 *
 * 【AudioManager.FLAG_SHOW_UI】显示系统的音量 seekBar
 */
@JvmOverloads
fun Context.adjustStreamVolume(
    direction: Int,
    streamType: Int = AudioManager.STREAM_MUSIC,
    flags: Int = AudioManager.FLAG_PLAY_SOUND
): Int {
  val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
  val oldVolume = audioManager.getStreamVolume(streamType)
  audioManager.adjustStreamVolume(streamType, direction, flags)
  return oldVolume
}
