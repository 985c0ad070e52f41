/*
 * Shared limits built from all defaults, for example 20 free minutes.
 */
package com.jalrofen.binauralnature.domain.session

val ConceptualSessionLimits = BinauralSessionLimits()
