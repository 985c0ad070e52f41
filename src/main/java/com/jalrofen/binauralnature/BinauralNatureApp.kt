/*
 * Builds the app's root Compose UI. It layers a forest background, dark and tinted gradient
 * overlays, a content area that swaps screens by the current navigation destination, and a bottom
 * bar with one item per destination. A single EntitlementRepository is created per application
 * context and started once in a LaunchedEffect; its state flow gives the plan type to Creator and
 * Library and the full state to Pro. Preset, duration and balance selections live here in saveable
 * state, and screens change them only through callbacks. Purchase callbacks need a hosting
 * Activity, found by unwrapping the composition's context.
 */
package com.jalrofen.binauralnature

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalrofen.binauralnature.billing.BillingPlan
import com.jalrofen.binauralnature.billing.StoreBillingGatewayFactory
import com.jalrofen.binauralnature.domain.entitlement.EntitlementRepository
import com.jalrofen.binauralnature.presentation.creator.CreatorScreen
import com.jalrofen.binauralnature.presentation.home.HomeScreen
import com.jalrofen.binauralnature.presentation.library.LibraryScreen
import com.jalrofen.binauralnature.presentation.navigation.BinauralDestination
import com.jalrofen.binauralnature.presentation.navigation.rememberBinauralNavigationState
import com.jalrofen.binauralnature.presentation.pro.ProScreen
import com.jalrofen.binauralnature.presentation.safety.SafetyScreen
import com.jalrofen.binauralnature.presentation.session.sessionBalanceOptions
import com.jalrofen.binauralnature.presentation.session.sessionDurationOptions

@Composable
fun BinauralNatureApp() {
    val context = LocalContext.current
    // May be null when no Activity wraps this context, in which case the two purchase callbacks
    // below do nothing.
    val activity = context.findActivity()
    val applicationContext = context.applicationContext
    // Keyed on the application context, so the repository and its billing gateway are built once
    // and reused across recompositions. The repository is handed the application context rather
    // than the Activity.
    val entitlementRepository = remember(applicationContext) {
        EntitlementRepository(
            context = applicationContext,
            billingGateway = StoreBillingGatewayFactory.create(applicationContext),
        )
    }
    // Keyed on the repository, so start runs once per repository instance. Its coroutine is
    // cancelled when BinauralNatureApp leaves composition.
    LaunchedEffect(entitlementRepository) {
        entitlementRepository.start()
    }
    // Each new value emitted by the repository recomposes whichever screen reads entitlementState.
    val entitlementState by entitlementRepository.state.collectAsState()
    val navigationState = rememberBinauralNavigationState()
    // rememberSaveable keeps these selections across configuration changes and screen switches,
    // since they are held here rather than inside any screen.
    var selectedPresetId by rememberSaveable { mutableStateOf("soft_rain_focus") }
    // Index 1 picks the second duration option as the default, so sessionDurationOptions must have
    // at least two entries or the first composition throws IndexOutOfBoundsException.
    var selectedDurationOptionId by rememberSaveable { mutableStateOf(sessionDurationOptions[1].id) }
    // first() throws NoSuchElementException if sessionBalanceOptions is empty.
    var selectedBalanceOptionId by rememberSaveable { mutableStateOf(sessionBalanceOptions.first().id) }
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // Children are drawn in order, so the image sits at the bottom, then the two overlays,
        // then the content column on top.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Crop scales the image to cover the whole screen while keeping its aspect ratio,
            // trimming what overflows. A null description marks it as decorative for
            // accessibility.
            Image(
                painter = painterResource(R.drawable.binauralnature_forest_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Darkens the top (alpha 0x66) and bottom (0x88) more than the middle (0x30) so the
            // content and bottom bar stay readable over the photo.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0x66000000),
                                Color(0x30000000),
                                Color(0x88000000),
                            ),
                        ),
                    ),
            )
            // Adds a faint diagonal tint from the theme colors at 7% and 6% alpha.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                MaterialTheme.colorScheme.secondary.copy(alpha = 0.07f),
                                Color.Transparent,
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.06f),
                            ),
                        ),
                    ),
            )
            // Only the content column takes safeDrawing insets, so the background layers still
            // reach the screen edges while screens and the bottom bar stay clear of system bars
            // and cutouts.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.safeDrawing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the active screen all the height left after the bottom bar
                // takes its natural height, which pins the bar to the bottom.
                Surface(
                    modifier = Modifier.weight(1f),
                    color = Color.Transparent,
                ) {
                    // Only the current destination's screen is composed. Switching drops that
                    // screen's own remembered state, while selections held in this function
                    // persist.
                    when (navigationState.currentDestination) {
                        BinauralDestination.Home -> HomeScreen(
                            selectedCreatorOption = navigationState.selectedCreatorOption,
                            selectedLibraryLayer = navigationState.selectedLibraryLayer,
                            activePresetId = selectedPresetId,
                            onNavigate = navigationState::navigateTo,
                        )

                        // Creator receives all three selections but can change only duration and
                        // balance. The preset is changed only from Library.
                        BinauralDestination.Creator -> CreatorScreen(
                            selectedOption = navigationState.selectedCreatorOption,
                            selectedPresetId = selectedPresetId,
                            selectedDurationOptionId = selectedDurationOptionId,
                            selectedBalanceOptionId = selectedBalanceOptionId,
                            planType = entitlementState.planType,
                            onSelectOption = navigationState::selectCreatorOption,
                            onSelectDurationOption = { selectedDurationOptionId = it },
                            onSelectBalanceOption = { selectedBalanceOptionId = it },
                            onNavigate = navigationState::navigateTo,
                        )

                        BinauralDestination.Library -> LibraryScreen(
                            selectedLayer = navigationState.selectedLibraryLayer,
                            selectedPresetId = selectedPresetId,
                            planType = entitlementState.planType,
                            onSelectLayer = navigationState::selectLibraryLayer,
                            onSelectPreset = { selectedPresetId = it },
                            onNavigate = navigationState::navigateTo,
                        )

                        // Purchases need an Activity, so they are wrapped in activity?.let. The
                        // remaining actions are passed straight as repository method references.
                        BinauralDestination.Pro -> ProScreen(
                            entitlementState = entitlementState,
                            onPurchaseMonthly = {
                                activity?.let {
                                    entitlementRepository.launchPurchase(it, BillingPlan.MONTHLY)
                                }
                            },
                            onPurchaseAnnual = {
                                activity?.let {
                                    entitlementRepository.launchPurchase(it, BillingPlan.ANNUAL)
                                }
                            },
                            onRestore = entitlementRepository::restorePurchases,
                            onActivateLocalLicense = entitlementRepository::activateLocalLicense,
                            onActivateQaPro = entitlementRepository::activateQaProForDebug,
                            onVerifySupernovaEmail = entitlementRepository::verifySupernovaEmail,
                            onRefreshSupernova = entitlementRepository::refreshSupernovaEntitlement,
                            onUnlinkSupernova = entitlementRepository::unlinkSupernovaEmail,
                            onNavigate = navigationState::navigateTo,
                        )

                        BinauralDestination.Safety -> SafetyScreen(onNavigate = navigationState::navigateTo)
                    }
                }
                // Declared after the weighted Surface, so it is measured at its natural height and
                // drawn below the screen.
                BinauralBottomNavigation(
                    currentDestination = navigationState.currentDestination,
                    onNavigate = navigationState::navigateTo,
                )
            }
        }
    }
}

/**
 * Follows baseContext through ContextWrapper layers until it reaches an Activity. Returns null as
 * soon as it meets a context that is neither an Activity nor a ContextWrapper.
 */
private fun Context.findActivity(): Activity? {
    var current = this
    while (current !is Activity) {
        current = (current as? ContextWrapper)?.baseContext ?: return null
    }
    return current
}

@Composable
private fun BinauralBottomNavigation(
    currentDestination: BinauralDestination,
    onNavigate: (BinauralDestination) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color(0x94000000),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.18f)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The order of BinauralDestination.entries sets the left-to-right order. Each item
            // gets weight(1f), so all items share the row width equally.
            BinauralDestination.entries.forEach { item ->
                val selected = currentDestination == item
                BottomNavigationItem(
                    destination = item,
                    selected = selected,
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate(item) },
                )
            }
        }
    }
}

@Composable
private fun BottomNavigationItem(
    destination: BinauralDestination,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The selected item gets a 24% primary tint, and the others get a faint black backing.
    val containerColor = if (selected) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.24f)
    } else {
        Color.Black.copy(alpha = 0.18f)
    }
    val contentColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }
    // Padding is applied before clickable, so the 2dp gap between items is not part of any item's
    // touch target.
    Surface(
        modifier = modifier
            .padding(horizontal = 2.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        color = containerColor,
        contentColor = contentColor,
    ) {
        // A single line with an ellipsis keeps long labels from wrapping inside the narrow
        // equal-width items.
        Text(
            text = stringResource(destination.labelRes),
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
