/*
 * Lists the nine nature sounds the app offers as one fixed, ordered list; each entry ties a text
 * id to its name string, its category and its raw audio resource.
 */
package com.jalrofen.binauralnature.domain.nature

import com.jalrofen.binauralnature.R

/**
 * Each id repeats the suffix of its string and raw resource names. The test host registers media
 * info for every entry's raw resource, so an added entry is covered there without further changes.
 */
val natureSoundCatalog: List<NatureSound> = listOf(
    NatureSound("birds_dawn", R.string.nature_birds_dawn, NatureSoundCategory.BirdsDawn, R.raw.bn_nature_birds_dawn),
    NatureSound("ocean_waves_soft", R.string.nature_ocean_waves_soft, NatureSoundCategory.OceanWavesSoft, R.raw.bn_nature_ocean_waves_soft),
    NatureSound("thunder_rain", R.string.nature_thunder_rain, NatureSoundCategory.ThunderRain, R.raw.bn_nature_thunder_rain),
    NatureSound("river_stream", R.string.nature_river_stream, NatureSoundCategory.RiverStream, R.raw.bn_nature_river_stream),
    NatureSound("night_crickets", R.string.nature_night_crickets, NatureSoundCategory.NightCrickets, R.raw.bn_nature_night_crickets),
    NatureSound("fire_warm", R.string.nature_fire_warm, NatureSoundCategory.FireWarm, R.raw.bn_nature_fire_warm),
    NatureSound("wind_soft", R.string.nature_wind_soft, NatureSoundCategory.WindSoft, R.raw.bn_nature_wind_soft),
    NatureSound("forest_ambience", R.string.nature_forest_ambience, NatureSoundCategory.ForestAmbience, R.raw.bn_nature_forest_ambience),
    NatureSound("rain_soft", R.string.nature_rain_soft, NatureSoundCategory.RainSoft, R.raw.bn_nature_rain_soft)
)
