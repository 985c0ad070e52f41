package com.jalrofen.binauralnature

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalrofen.binauralnature.billing.supernova.SupernovaEntitlementManager
import com.jalrofen.binauralnature.domain.nature.natureSoundCatalog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.AndroidKeyStoreStub

/**
 * The host's part, which a device provides itself: the Android keystore (stand-in from stubs/)
 * and the media info of the raw sounds, which Robolectric's media player can't decode.
 */
fun installHost(context: Context) {
    AndroidKeyStoreStub.install()
    natureSoundCatalog.forEach { sound ->
        val uri = Uri.parse("android.resource://${context.packageName}/${sound.rawRes}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(1_000, 0))
    }
}

/**
 * The Supernova manager is a process-wide singleton that outlives a Robolectric test: forgetting
 * it starts the next one from that test's own storage, as a new process would.
 */
fun restartSupernova() =
    SupernovaEntitlementManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

private fun composeRoot(view: View): ViewRootForTest? =
    view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/** Every text the Compose tree under [view] holds, in tree order. */
fun screenTexts(view: View): List<String> =
    composeRoot(view)!!.semanticsOwner.unmergedRootSemanticsNode.all()
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
