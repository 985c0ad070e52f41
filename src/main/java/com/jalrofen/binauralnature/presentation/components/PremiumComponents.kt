/*
 * Holds the shared page and card building blocks of the Compose UI: PremiumScreen lays out a
 * scrolling page, PremiumCard frames a block of content, and InfoPill, FeatureLine and
 * SelectableOptionCard fill cards. SelectableOptionCard is built on PremiumCard, so the selection
 * border and click handling live in one place. All colours come from MaterialTheme.colorScheme, so
 * a theme change restyles every screen built from these.
 */
package com.jalrofen.binauralnature.presentation.components

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Scrolling page shared by every destination: the logo and back button, the title, the optional
 * badge and the body, then the screen's cards.
 */
@Composable
fun PremiumScreen(
    @StringRes titleRes: Int,
    @StringRes bodyRes: Int,
    @StringRes badgeRes: Int? = null,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Scrolling is applied before padding, so the 16dp padding scrolls with the content; the 14dp
    // gap applies between every child, including those content adds.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // SpaceBetween puts the logo at the start and the home control at the end of the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // premiumLogo takes its whole size from here.
            Box(modifier = Modifier.size(56.dp), propagateMinConstraints = true) { premiumLogo() }
            // The whole tinted surface calls onBack when tapped.
            Surface(
                modifier = Modifier.clickable(onClick = onBack),
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.24f),
                contentColor = MaterialTheme.colorScheme.primary,
            ) { navHomeLabel() }
        }
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onBackground,
        )
        // A null badge emits nothing, so spacedBy adds no empty gap between title and body.
        badgeRes?.let { InfoPill(it) }
        Text(
            text = stringResource(bodyRes),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // content runs inside this same Column, so the screen's cards sit below the body and get
        // the same 14dp spacing.
        content()
    }
}

/** Translucent card; a selected card gets a primary border, and onClick makes it clickable. */
@Composable
fun PremiumCard(
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Without onClick the empty Modifier is chained, so the card has no click handling or ripple.
    // The border goes from 1dp at 18 percent alpha to 2dp at 90 percent when selected.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        border = BorderStroke(
            width = if (selected) 2.dp else 1.dp,
            color = MaterialTheme.colorScheme.primary.copy(alpha = if (selected) 0.9f else 0.18f),
        ),
    ) {
        // Padding sits inside the bordered surface, and every child content adds is 8dp apart.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content,
        )
    }
}

/**
 * RoundedCornerShape(50) rounds each corner by half the height, so the pill has fully round ends
 * at any label length.
 */
@Composable
fun InfoPill(@StringRes titleRes: Int) {
    Surface(
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.22f),
        contentColor = MaterialTheme.colorScheme.secondary,
    ) {
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun FeatureLine(@StringRes textRes: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty Surface sized 6dp draws the round primary bullet; CenterVertically centres it
        // on the text, also for wrapped lines.
        Surface(modifier = Modifier.size(6.dp), shape = CircleShape, color = MaterialTheme.colorScheme.primary) {}
        Text(
            text = stringResource(textRes),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
fun SelectableOptionCard(
    @StringRes titleRes: Int,
    @StringRes bodyRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The selection border and click come from PremiumCard; this adds only the title, in primary
    // when selected, and the body.
    PremiumCard(selected = selected, onClick = onClick) {
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
        )
        Text(
            text = stringResource(bodyRes),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
