/*
 * Calling start tears down any earlier preview, validates the config with AudioEngineSelfCheck,
 * plays a streaming track and hands it to a worker thread running render. From then on, render
 * owns the track and releases it in its finally block, whether the preview ends, stop interrupts
 * it or a write fails. The worker field is the only state kept between calls.
 */
package com.jalrofen.binauralnature.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * Generates the preview on the device: 16-bit stereo PCM written to an AudioTrack by one worker
 * thread, faded in and out, and ended after the config's maxPreviewDurationMillis. Only one
 * preview plays at a time; a new start replaces the running one.
 */
class LocalBinauralAudioEngine {

    /**
     * Cleared only by stop, so a preview that ends on its own leaves it set until the next stop
     * joins the finished thread.
     */
    private var worker: Thread? = null

    /**
     * Returns false, and plays nothing, when the self-check rejects the config or the track
     * cannot start.
     */
    fun start(config: BinauralAudioConfig): Boolean {
        // Runs first so the old thread has released its track before a new one is built.
        stop()
        if (!AudioEngineSelfCheck.isConfigSafe(config)) return false
        val track = try {
            buildTrack(config.sampleRate)
        } catch (_: RuntimeException) {
            return false
        }
        // No worker owns the track yet, so a failed start must release it here.
        if (runCatching { track.play() }.isFailure || track.playState != AudioTrack.PLAYSTATE_PLAYING) {
            track.release()
            return false
        }
        worker = Thread({ render(track, config) }, "binaural-preview").also { it.start() }
        return true
    }

    /** Safe to call at any time and more than once. */
    fun stop() {
        val running = worker ?: return
        worker = null
        running.interrupt()
        // render checks the interrupt flag once per chunk, and join waits until its finally block
        // has released the track.
        running.join()
    }

    fun release() {
        stop()
    }

    private fun buildTrack(sampleRate: Int): AudioTrack {
        val minBuffer = AudioTrack.getMinBufferSize(
            sampleRate,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
        )
        return AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                    .build(),
            )
            .setBufferSizeInBytes(maxOf(minBuffer, CHUNK_FRAMES * BYTES_PER_FRAME))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
    }

    private fun render(track: AudioTrack, config: BinauralAudioConfig) {
        val rate = config.sampleRate
        // Long math avoids overflow: 60000 ms at 44100 Hz gives 2,646,000 frames, and 700 ms of
        // fade-in gives 30,870.
        val totalFrames = config.maxPreviewDurationMillis * rate / 1000
        val fadeInFrames = config.fadeInMillis.toLong() * rate / 1000
        val fadeOutFrames = config.fadeOutMillis.toLong() * rate / 1000
        // This is the step in radians per frame: 220 Hz at 44100 Hz is about 0.0313. The right ear
        // adds the difference, for example 224 Hz.
        val leftStep = 2 * PI * config.baseFrequencyHz / rate
        val rightStep = 2 * PI * (config.baseFrequencyHz + config.binauralDifferenceHz) / rate
        val noise = NoiseSource(config.mode)
        val chunk = ByteArray(CHUNK_FRAMES * BYTES_PER_FRAME)
        var frame = 0L
        try {
            while (frame < totalFrames && !Thread.currentThread().isInterrupted) {
                // The last chunk is short: 2,646,000 frames are 1291 full chunks plus 2032.
                val frames = min(CHUNK_FRAMES.toLong(), totalFrames - frame).toInt()
                for (i in 0 until frames) {
                    val n = frame + i
                    var gain = config.volume.toDouble()
                    // A zero fade length never passes these tests, so there is no division by
                    // zero. A 260 ms fade-out (11,466 frames) leaves the last frame 1/11466 of the
                    // volume.
                    if (n < fadeInFrames) gain *= n.toDouble() / fadeInFrames
                    if (totalFrames - n < fadeOutFrames) gain *= (totalFrames - n).toDouble() / fadeOutFrames
                    val left: Double
                    val right: Double
                    // Noise modes send one sample to both ears; only the tone modes differ per
                    // ear.
                    if (noise.isNoise) {
                        left = noise.next()
                        right = left
                    } else {
                        left = sin(leftStep * n)
                        right = sin(rightStep * n)
                    }
                    putSample(chunk, i * BYTES_PER_FRAME, left * gain)
                    putSample(chunk, i * BYTES_PER_FRAME + 2, right * gain)
                }
                // A negative result is an error code and ends the preview.
                if (track.write(chunk, 0, frames * BYTES_PER_FRAME) < 0) break
                frame += frames
            }
        } finally {
            runCatching { track.stop() }
            track.release()
        }
    }

    /** Little-endian 16-bit PCM, clipped to the sample range. */
    private fun putSample(buffer: ByteArray, offset: Int, value: Double) {
        // For example, 0.12 becomes 3932, stored low byte first.
        val sample = (value.coerceIn(-1.0, 1.0) * Short.MAX_VALUE).toInt()
        buffer[offset] = sample.toByte()
        buffer[offset + 1] = (sample shr 8).toByte()
    }

    /** White noise, pink noise (Paul Kellet's economy filter) and brown noise (leaky integrator). */
    private class NoiseSource(private val mode: LocalGeneratedAudioMode) {
        val isNoise = mode == LocalGeneratedAudioMode.WhiteNoise ||
            mode == LocalGeneratedAudioMode.PinkNoise ||
            mode == LocalGeneratedAudioMode.BrownNoise
        private var b0 = 0.0
        private var b1 = 0.0
        private var b2 = 0.0
        private var brown = 0.0

        fun next(): Double {
            val white = Random.nextDouble(-1.0, 1.0)
            return when (mode) {
                LocalGeneratedAudioMode.PinkNoise -> {
                    b0 = 0.99765 * b0 + white * 0.0990460
                    b1 = 0.96300 * b1 + white * 0.2965164
                    b2 = 0.57000 * b2 + white * 1.0526913
                    (b0 + b1 + b2 + white * 0.1848) * 0.25
                }
                LocalGeneratedAudioMode.BrownNoise -> {
                    // Its size stays below 1, the fixed point of this step, so 3.5 times it at the
                    // 0.25 volume cap stays under 0.875.
                    brown = (brown + 0.02 * white) / 1.02
                    brown * 3.5
                }
                else -> white
            }
        }
    }

    private companion object {
        /**
         * This is about 46 ms at 44100 Hz, and a frame is two 16-bit samples.
         */
        const val CHUNK_FRAMES = 2048
        const val BYTES_PER_FRAME = 4
    }
}
