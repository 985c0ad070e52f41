/*
 * Defines a light and a dark Material 3 color scheme and applies one of them to composable
 * content. Any color role not set here keeps the library's default for that scheme.
 */
package com.jalrofen.binauralnature.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors = lightColorScheme(
    primary = Color(0xFF006C5A),
    onPrimary = Color.White,
    secondary = Color(0xFF2E7D6B),
    onSecondary = Color.White,
    tertiary = Color(0xFF8B6F25),
    background = Color(0xFFF3F8F3),
    onBackground = Color(0xFF0D1B18),
    surface = Color(0xFFFCFFFB),
    onSurface = Color(0xFF0D1B18),
    surfaceVariant = Color(0xFFDDEDE6),
    onSurfaceVariant = Color(0xFF40534D),
    outline = Color(0xFF91AAA2)
)

/**
 * Named palette colors reused across dark roles; the forest shade serves as both background and
 * the text color on primary.
 */
private val BinauralWater = Color(0xFF58D8C0)
private val BinauralForest = Color(0xFF071B16)
private val BinauralWarmMist = Color(0xFFF0F4E8)
private val BinauralDawn = Color(0xFFD7C07A)
private val BinauralStone = Color(0xFF9EB6AA)
private val BinauralMossGlass = Color(0xFF173128)

/**
 * Dark surface and surfaceVariant are translucent black (alpha 0xA6 ≈ 65%, 0x8F ≈ 56%), so content
 * drawn behind surfaces shows through, unlike the opaque light scheme.
 */
private val DarkColors = darkColorScheme(
    primary = BinauralWater,
    onPrimary = BinauralForest,
    secondary = BinauralDawn,
    onSecondary = Color(0xFF261D04),
    tertiary = BinauralStone,
    background = BinauralForest,
    onBackground = BinauralWarmMist,
    surface = Color(0xA6000000),
    onSurface = BinauralWarmMist,
    surfaceVariant = Color(0x8F000000),
    onSurfaceVariant = Color(0xFFC5D8CF),
    outline = Color(0xFF57786E)
)

/**
 * darkTheme defaults to true, so callers passing nothing get the dark scheme; only colors are
 * overridden, while typography and shapes stay at MaterialTheme defaults.
 */
@Composable
fun BinauralNatureTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content
    )
}
