package com.jalrofen.binauralnature.presentation.audio

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jalrofen.binauralnature.audio.BinauralAudioState2J
import com.jalrofen.binauralnature.audio.BinauralAudioStatus2J
import com.jalrofen.binauralnature.audio.LocalBinauralAudioEngine2J
import com.jalrofen.binauralnature.audio.LocalGeneratedAudioMode2Wb

/**
 * Every transition replaces the whole state object rather than mutating a field, so Compose
 * observers always see a consistent isPlaying/status pair.
 */
class AudioPreviewController2J(private val engine: LocalBinauralAudioEngine2J) {
    
    var state by mutableStateOf(BinauralAudioState2J())
        private set
    
    var selectedMode by mutableStateOf(LocalGeneratedAudioMode2Wb.BinauralDefault)
        private set
    
    fun startPreview() {
        // A false return from start is reported as Error with playback off, so the UI never shows
        // Playing for audio that did not start.
        state = if (engine.start(toPreviewConfig(selectedMode))) {
            BinauralAudioState2J(isPlaying = true, status = BinauralAudioStatus2J.Playing)
        } else {
            BinauralAudioState2J(isPlaying = false, status = BinauralAudioStatus2J.Error)
        }
    }
    
    fun selectMode(mode: LocalGeneratedAudioMode2Wb) {
        // Changing mode mid-playback stops the preview instead of restarting it; the new mode is
        // heard only on the next startPreview.
        if (state.isPlaying) {
            stopPreview()
        }
        selectedMode = mode
    }
    
    fun stopPreview() {
        engine.stop()
        state = BinauralAudioState2J(isPlaying = false, status = BinauralAudioStatus2J.Stopped)
    }
    
    fun release() {
        engine.release()
        state = BinauralAudioState2J(isPlaying = false, status = BinauralAudioStatus2J.Stopped)
    }
}
