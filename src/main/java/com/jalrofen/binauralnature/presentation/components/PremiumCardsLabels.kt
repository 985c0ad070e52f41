/*
 * Provides two composable lambdas: a one-line home navigation label and a layered logo. The logo
 * stacks three children in one Box, drawn in order so that later ones sit on top: a diagonal
 * gradient tint, then a dimmed circle, then the cropped logo image.
 */
package com.jalrofen.binauralnature.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalrofen.binauralnature.R

/**
 * Padding sits inside the text's own bounds, and one line with an ellipsis keeps a long
 * translation from wrapping.
 */
internal val navHomeLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.nav_home_label),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium,
    )
}

internal val premiumLogo: @Composable () -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // A linear gradient given no start or end runs from the top-left to the bottom-right
        // corner, fading from dark through a faint primary tint to transparent.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.26f),
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.18f),
                            Color.Transparent,
                        ),
                    ),
                ),
        )
        // Clipping before background confines the 24% black fill to a circle.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.24f)),
        )
        // The 5dp padding lets the layers below show around the image. Crop fills the area without
        // distortion and cuts off what overflows, and the content description gives the image a
        // spoken label.
        Image(
            painter = painterResource(R.drawable.binauralnature_logo),
            contentDescription = stringResource(R.string.logo_content_description),
            modifier = Modifier
                .matchParentSize()
                .padding(5.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
    }
}
