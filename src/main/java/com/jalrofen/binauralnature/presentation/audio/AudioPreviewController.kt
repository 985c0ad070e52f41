/*
 * Drives a short, locally generated audio preview and shows it as a card. AudioPreviewController
 * wraps one LocalBinauralAudioEngine and turns the selected LocalGeneratedAudioMode into a
 * BinauralAudioConfig through toPreviewConfig. It publishes the result as Compose state, which
 * LocalAudioPreviewCard reads to pick the status label and to decide which button is enabled.
 * rememberAudioPreviewController keeps one controller across recompositions and stops playback on
 * the lifecycle events that AudioFocusPolicy allows. When its effect is disposed, it stops and
 * releases the engine.
 */
package com.jalrofen.binauralnature.presentation.audio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.audio.AudioFocusPolicy
import com.jalrofen.binauralnature.audio.BinauralAudioConfig
import com.jalrofen.binauralnature.audio.BinauralAudioState
import com.jalrofen.binauralnature.audio.BinauralAudioStatus
import com.jalrofen.binauralnature.audio.LocalBinauralAudioEngine
import com.jalrofen.binauralnature.audio.LocalGeneratedAudioMode
import com.jalrofen.binauralnature.presentation.components.FeatureLine
import com.jalrofen.binauralnature.presentation.components.InfoPill
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import com.jalrofen.binauralnature.presentation.components.SelectableOptionCard

/**
 * Both properties are Compose snapshot state with private setters, so only these methods change
 * them, and composables that read them recompose on each change.
 */
class AudioPreviewController(private val engine: LocalBinauralAudioEngine) {
    
    var state by mutableStateOf(BinauralAudioState())
        private set
    
    var selectedMode by mutableStateOf(LocalGeneratedAudioMode.BinauralDefault)
        private set
    
    /**
     * Records the Boolean the engine returns. True gives Playing; false gives Error with isPlaying
     * false, which leaves Start enabled for another try.
     */
    fun startPreview() {
        state = if (engine.start(selectedMode.toPreviewConfig())) {
            BinauralAudioState(isPlaying = true, status = BinauralAudioStatus.Playing)
        } else {
            BinauralAudioState(isPlaying = false, status = BinauralAudioStatus.Error)
        }
    }
    
    /**
     * Stopping first keeps the engine from playing a mode other than the one shown as selected.
     * For example, with PinkNoise playing, choosing WhiteNoise stops the engine, sets Stopped and
     * selects WhiteNoise, and sound returns only when Start is pressed again.
     */
    fun selectMode(mode: LocalGeneratedAudioMode) {
        if (state.isPlaying) {
            stopPreview()
        }
        selectedMode = mode
    }
    
    /**
     * Sets Stopped whatever the prior status was, so it also clears an Error; lifecycle events and
     * disposal call it even when nothing plays.
     */
    fun stopPreview() {
        engine.stop()
        state = BinauralAudioState(isPlaying = false, status = BinauralAudioStatus.Stopped)
    }
    
    /**
     * On disposal, stopPreview runs just before this, so the engine is stopped and then released.
     */
    fun release() {
        engine.release()
        state = BinauralAudioState(isPlaying = false, status = BinauralAudioStatus.Stopped)
    }
}

/**
 * remember without keys makes one controller per call site. The lifecycle owner can be null; then
 * no observer is added, but disposal still stops and releases the engine.
 */
@Composable
fun rememberAudioPreviewController(): AudioPreviewController {
    val lifecycleOwner = LocalView.current.findViewTreeLifecycleOwner()
    val controller = remember { AudioPreviewController(LocalBinauralAudioEngine()) }

    // The effect restarts when the controller or the owner changes, and each time it leaves,
    // onDispose removes the observer and stops and releases the engine.
    DisposableEffect(controller, lifecycleOwner) {
        // Pause, stop and destroy each stop playback only when the matching AudioFocusPolicy check
        // is true; other events are ignored, so nothing restarts playback by itself.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> if (AudioFocusPolicy.shouldStopOnPause()) {
                    controller.stopPreview()
                }
                Lifecycle.Event.ON_STOP -> if (AudioFocusPolicy.shouldStopOnStop()) {
                    controller.stopPreview()
                }
                Lifecycle.Event.ON_DESTROY -> if (AudioFocusPolicy.shouldStopOnDestroy()) {
                    controller.stopPreview()
                }
                else -> Unit
            }
        }
        lifecycleOwner?.lifecycle?.addObserver(observer)
        onDispose {
            lifecycleOwner?.lifecycle?.removeObserver(observer)
            controller.stopPreview()
            controller.release()
        }
    }

    return controller
}

/**
 * By default the card builds its own controller; a caller can pass one in to share or drive it.
 */
@Composable
fun LocalAudioPreviewCard(
    controller: AudioPreviewController = rememberAudioPreviewController(),
) {
    PremiumCard {
        Text(
            text = stringResource(R.string.audio_preview_title),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        InfoPill(
            titleRes = when (controller.state.status) {
                BinauralAudioStatus.Playing -> R.string.audio_preview_playing
                BinauralAudioStatus.Error -> R.string.audio_preview_error
                BinauralAudioStatus.Stopped -> R.string.audio_preview_stopped
            },
        )
        Text(
            text = stringResource(R.string.audio_preview_body),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        FeatureLine(R.string.audio_preview_generated_locally)
        FeatureLine(R.string.audio_preview_safety)
        FeatureLine(R.string.audio_preview_no_background)
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // One card per mode, in entries order, all with the same body text; equality with
            // selectedMode marks exactly one card as selected.
            LocalGeneratedAudioMode.entries.forEach { mode ->
                SelectableOptionCard(
                    titleRes = mode.titleRes(),
                    bodyRes = R.string.audio_preview_generated_locally,
                    selected = controller.selectedMode == mode,
                    onClick = { controller.selectMode(mode) },
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Start and Stop are both keyed on isPlaying, so exactly one of them is enabled; after
            // an Error, Start is enabled.
            Button(
                modifier = Modifier.weight(1f),
                enabled = !controller.state.isPlaying,
                onClick = { controller.startPreview() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
                shape = RoundedCornerShape(8.dp),
                content = startLabel,
            )
            OutlinedButton(
                modifier = Modifier.weight(1f),
                enabled = controller.state.isPlaying,
                onClick = { controller.stopPreview() },
                shape = RoundedCornerShape(8.dp),
                content = stopLabel,
            )
        }
    }
}

/**
 * Fields that are not passed keep BinauralAudioConfig's defaults. Schumann783 sets
 * binauralDifferenceHz to 7.83 and volume to 0.10f, the three noise modes share volume 0.08f, and
 * BinauralDefault passes only the mode.
 */
internal fun LocalGeneratedAudioMode.toPreviewConfig(): BinauralAudioConfig =
    when (this) {
        LocalGeneratedAudioMode.BinauralDefault -> BinauralAudioConfig(mode = this)
        LocalGeneratedAudioMode.Schumann783 -> BinauralAudioConfig(
            mode = this,
            binauralDifferenceHz = 7.83,
            volume = 0.10f,
        )
        LocalGeneratedAudioMode.WhiteNoise,
        LocalGeneratedAudioMode.PinkNoise,
        LocalGeneratedAudioMode.BrownNoise,
        -> BinauralAudioConfig(
            mode = this,
            volume = 0.08f,
        )
    }

/**
 * Gives each option card its title string.
 */
private fun LocalGeneratedAudioMode.titleRes(): Int =
    when (this) {
        LocalGeneratedAudioMode.BinauralDefault -> R.string.audio_mode_binaural_soft
        LocalGeneratedAudioMode.Schumann783 -> R.string.audio_mode_schumann_783
        LocalGeneratedAudioMode.WhiteNoise -> R.string.audio_mode_white_noise
        LocalGeneratedAudioMode.PinkNoise -> R.string.audio_mode_pink_noise
        LocalGeneratedAudioMode.BrownNoise -> R.string.audio_mode_brown_noise
    }
