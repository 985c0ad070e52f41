/*
 * Nine nature sound categories, while FeatureGate's free check uses sound ids, not these.
 */
package com.jalrofen.binauralnature.domain.nature

enum class NatureSoundCategory {
    BirdsDawn,
    OceanWavesSoft,
    ThunderRain,
    RiverStream,
    NightCrickets,
    FireWarm,
    WindSoft,
    ForestAmbience,
    RainSoft
}
