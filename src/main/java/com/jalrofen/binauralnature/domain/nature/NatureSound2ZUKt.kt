@file:JvmName("NatureSound2ZUKt")

package com.jalrofen.binauralnature.domain.nature

import com.jalrofen.binauralnature.R

/**
 * The ids here are the strings FeatureGate compares. Renaming one without updating
 * FREE_NATURE_SOUND_IDS locks it for FREE. Of the nine entries, four are free. river_stream,
 * night_crickets, fire_warm, wind_soft and rain_soft need PRO.
 */
val natureSoundCatalog2ZU: List<NatureSound2ZU> = listOf(
    NatureSound2ZU("birds_dawn", R.string.nature_birds_dawn, NatureSoundCategory2ZU.BirdsDawn, R.raw.bn_nature_birds_dawn),
    NatureSound2ZU("ocean_waves_soft", R.string.nature_ocean_waves_soft, NatureSoundCategory2ZU.OceanWavesSoft, R.raw.bn_nature_ocean_waves_soft),
    NatureSound2ZU("thunder_rain", R.string.nature_thunder_rain, NatureSoundCategory2ZU.ThunderRain, R.raw.bn_nature_thunder_rain),
    NatureSound2ZU("river_stream", R.string.nature_river_stream, NatureSoundCategory2ZU.RiverStream, R.raw.bn_nature_river_stream),
    NatureSound2ZU("night_crickets", R.string.nature_night_crickets, NatureSoundCategory2ZU.NightCrickets, R.raw.bn_nature_night_crickets),
    NatureSound2ZU("fire_warm", R.string.nature_fire_warm, NatureSoundCategory2ZU.FireWarm, R.raw.bn_nature_fire_warm),
    NatureSound2ZU("wind_soft", R.string.nature_wind_soft, NatureSoundCategory2ZU.WindSoft, R.raw.bn_nature_wind_soft),
    NatureSound2ZU("forest_ambience", R.string.nature_forest_ambience, NatureSoundCategory2ZU.ForestAmbience, R.raw.bn_nature_forest_ambience),
    NatureSound2ZU("rain_soft", R.string.nature_rain_soft, NatureSoundCategory2ZU.RainSoft, R.raw.bn_nature_rain_soft)
)
