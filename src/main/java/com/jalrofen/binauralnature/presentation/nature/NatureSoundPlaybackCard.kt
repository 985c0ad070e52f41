/*
 * Builds a card that lists each entry of natureSoundCatalog with a button that plays it, stops it,
 * or asks for Pro, depending on FeatureGate and the controller's active sound. One remembered
 * NatureSoundPlaybackController is tied to the hosting view's lifecycle: it stops on pause, stop
 * or destroy, and it is released when the effect is disposed. Row buttons only forward clicks
 * through lambdas from the card to the controller or to onRequestPro, so the rows keep no state of
 * their own.
 */
package com.jalrofen.binauralnature.presentation.nature

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.domain.entitlement.FeatureGate
import com.jalrofen.binauralnature.domain.entitlement.PlanType
import com.jalrofen.binauralnature.domain.nature.NatureSound
import com.jalrofen.binauralnature.domain.nature.natureSoundCatalog
import com.jalrofen.binauralnature.presentation.components.PremiumCard

@Composable
fun rememberNatureSoundPlaybackController(): NatureSoundPlaybackController {
    val context = LocalContext.current
    // This can be null when the view has no lifecycle owner in its tree. In that case no observer
    // is added, but onDispose still releases the controller.
    val lifecycleOwner = LocalView.current.findViewTreeLifecycleOwner()
    // There are no remember keys, so this composition keeps one controller. It is built from the
    // application context, not the Activity context.
    val controller = remember { NatureSoundPlaybackController(context.applicationContext) }
    // The effect restarts when either key changes, and each restart runs onDispose first.
    DisposableEffect(controller, lifecycleOwner) {
        // Stop playback when the host leaves the foreground
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                controller.stop()
            }
            // Destroy also stops playback here, but release is left to onDispose.
            if (event == Lifecycle.Event.ON_DESTROY) {
                controller.stop()
            }
        }
        lifecycleOwner?.lifecycle?.addObserver(observer)
        onDispose {
            lifecycleOwner?.lifecycle?.removeObserver(observer)
            controller.release()
        }
    }
    return controller
}

@Composable
fun NatureSoundPlaybackCard(
    planType: PlanType,
    onRequestPro: () -> Unit,
    controller: NatureSoundPlaybackController = rememberNatureSoundPlaybackController()
) {
    PremiumCard {
        Text(
            text = stringResource(R.string.nature_sounds_title),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        natureSoundCatalog.forEach { sound ->
            val soundLocked = !FeatureGate.canPlayNatureSound(sound.id, planType)
            NatureSoundRow(
                sound = sound,
                isActive = controller.activeSoundId == sound.id,
                isLocked = soundLocked,
                onClick = {
                    if (soundLocked) onRequestPro() else controller.play(sound)
                },
                onStop = controller::stop
            )
        }
    }
}

@Composable
private fun NatureSoundRow(
    sound: NatureSound,
    isActive: Boolean,
    isLocked: Boolean,
    onClick: () -> Unit,
    onStop: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(sound.titleRes),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // Branch order matters. A sound that is both locked and active shows the Pro button, not
        // Stop.
        when {
            isLocked -> NaturePremiumButton(
                text = stringResource(R.string.nature_sound_pro),
                highlighted = false,
                onClick = onClick
            )
            // This row gets onStop rather than onClick, so pressing an active sound stops it
            // instead of calling play again.
            isActive -> NaturePremiumButton(
                text = stringResource(R.string.nature_sound_stop),
                highlighted = true,
                onClick = onStop
            )
            else -> NaturePremiumButton(
                text = stringResource(R.string.nature_sound_play),
                highlighted = false,
                onClick = onClick
            )
        }
    }
}

@Composable
private fun NaturePremiumButton(
    text: String,
    highlighted: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(24.dp)
    val colorScheme = MaterialTheme.colorScheme
    // The highlighted Stop button uses secondary at alpha 0.20, while Play and Pro use primary at
    // alpha 0.26.
    val containerColor = if (highlighted) colorScheme.secondary.copy(alpha = 0.20f) else colorScheme.primary.copy(alpha = 0.26f)
    val contentColor = if (highlighted) colorScheme.secondary else colorScheme.primary
    val borderColor = if (highlighted) colorScheme.secondary.copy(alpha = 0.84f) else colorScheme.primary.copy(alpha = 0.82f)

    // The whole Surface is clickable. The minimum of 136 by 50 dp keeps short labels like Play and
    // Stop at a similar size.
    Surface(
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 2.dp,
        shadowElevation = 4.dp,
        border = BorderStroke(1.dp, borderColor),
        modifier = Modifier
            .widthIn(min = 136.dp)
            .heightIn(min = 50.dp)
            .clickable(onClick = onClick)
    ) {
        // The label stays on one line with no wrapping, so long translations are cut with an
        // ellipsis instead of making the button taller.
        Text(
            text = text,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 14.dp)
        )
    }
}
