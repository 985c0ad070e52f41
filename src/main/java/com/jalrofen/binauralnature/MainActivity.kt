/*
 * Hosts the Compose UI: onCreate starts the store update check before setContent renders
 * BinauralNatureApp inside the app theme, and onActivityResult passes each result on to the
 * billing dispatcher after the platform's own handling.
 */
package com.jalrofen.binauralnature

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.jalrofen.binauralnature.billing.StoreActivityResultDispatcher
import com.jalrofen.binauralnature.ui.theme.BinauralNatureTheme
import com.jalrofen.binauralnature.update.StoreUpdateChecker

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, including recreation after a configuration change, so any
        // once-only guarding rests with StoreUpdateChecker.
        StoreUpdateChecker.checkOnce(this)

        setContent {
            // Current app-wide theme.
            BinauralNatureTheme {
                BinauralNatureApp()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every request code is forwarded unfiltered, so the dispatcher decides which results
        // belong to it.
        StoreActivityResultDispatcher.handleResult(
            requestCode = requestCode,
            resultCode = resultCode,
            data = data
        )
    }
}
