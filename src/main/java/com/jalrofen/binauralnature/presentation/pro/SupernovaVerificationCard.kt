/*
 * Shows a card where the user types an email to verify an entitlement. It also shows the outcome,
 * and once an email is linked it lets the user re-check or unlink it. The card keeps only the
 * typed email as local state. Every action goes up through the three callbacks, and the caller is
 * expected to send back a new SupernovaEntitlementState. A private banner turns that state into a
 * headline, colors, the last result and a timestamp. While state.verifying is true, the text field
 * and every button are disabled, so the user cannot start a second action during a check.
 */
package com.jalrofen.binauralnature.presentation.pro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jalrofen.binauralnature.R
import com.jalrofen.binauralnature.billing.supernova.SupernovaEntitlementState
import com.jalrofen.binauralnature.billing.supernova.SupernovaErrorReason
import com.jalrofen.binauralnature.billing.supernova.SupernovaVerification
import com.jalrofen.binauralnature.presentation.components.PremiumCard
import java.text.DateFormat
import java.util.Date

@Composable
fun SupernovaVerificationCard(
    state: SupernovaEntitlementState,
    onVerify: (String) -> Unit,
    onRefresh: () -> Unit,
    onUnlink: () -> Unit,
) {
    // Keyed on state.pendingEmail, so the field resets whenever that value changes and otherwise
    // keeps the user's typing across recomposition and configuration changes. A null value starts
    // the field empty.
    var email by rememberSaveable(state.pendingEmail) { mutableStateOf(state.pendingEmail.orEmpty()) }

    PremiumCard {
        Text(
            text = stringResource(R.string.supernova_title),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = stringResource(R.string.supernova_body),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.verifying,
            label = { Text(text = stringResource(R.string.supernova_email_label)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
        )
        Button(
            onClick = { onVerify(email) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.verifying && email.isNotBlank(),
            shape = RoundedCornerShape(8.dp),
        ) {
            Text(text = stringResource(R.string.supernova_verify))
        }
        // Re-check and unlink appear only after an email is linked in the state. Neither reads the
        // text field, so they act on whatever the caller holds, not on a new draft the user has
        // typed.
        if (state.email != null) {
            OutlinedButton(
                onClick = onRefresh,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.verifying,
                shape = RoundedCornerShape(8.dp),
            ) {
                Text(text = stringResource(R.string.supernova_recheck))
            }
            OutlinedButton(
                onClick = onUnlink,
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.verifying,
                shape = RoundedCornerShape(8.dp),
            ) {
                Text(text = stringResource(R.string.supernova_unlink))
            }
        }
        SupernovaStatusBanner(state = state)
        Text(
            text = stringResource(R.string.supernova_privacy_note),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Builds the banner from state alone, with no local state, so it changes whenever the caller sends
 * a new state.
 */
@Composable
private fun SupernovaStatusBanner(state: SupernovaEntitlementState) {
    val text = when {
        state.verifying -> stringResource(R.string.supernova_checking)
        state.email == null -> stringResource(R.string.supernova_status_none)
        state.active -> stringResource(R.string.supernova_status_active, state.email)
        else -> stringResource(R.string.supernova_status_inactive, state.email)
    }
    // The colors follow only active, not verifying. During a re-check, an active entitlement keeps
    // its primary tint while the headline shows the checking text.
    val containerColor: Color = if (state.active) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.22f)
    } else {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.48f)
    }
    val contentColor: Color = if (state.active) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = containerColor,
        contentColor = contentColor,
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.SemiBold,
            )
            // The previous result is hidden during a check, so an old outcome never sits under the
            // checking headline. At other times it shows whenever a result exists.
            state.verification?.takeIf { !state.verifying }?.let { result ->
                Text(
                    text = stringResource(result.toStringRes()),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The timestamp shows even during a check and is read as epoch milliseconds.
            // DateFormat's SHORT date and SHORT time instance formats it in the default locale and
            // time zone.
            state.lastCheckedAtMillis?.let { checkedAt ->
                Text(
                    text = stringResource(
                        R.string.supernova_last_checked,
                        DateFormat.getDateTimeInstance(
                            DateFormat.SHORT,
                            DateFormat.SHORT,
                        ).format(Date(checkedAt)),
                    ),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Maps each verification result, and each error reason, to its message resource. The when has no
 * else branch, so adding a subtype or a reason stops compiling until it is mapped here.
 */
private fun SupernovaVerification.toStringRes(): Int = when (this) {
    is SupernovaVerification.Active -> R.string.supernova_result_active
    is SupernovaVerification.Inactive -> R.string.supernova_result_inactive
    is SupernovaVerification.Error -> when (reason) {
        SupernovaErrorReason.INVALID_EMAIL -> R.string.supernova_result_invalid_email
        SupernovaErrorReason.NO_CONNECTION -> R.string.supernova_result_no_connection
        SupernovaErrorReason.TIMEOUT -> R.string.supernova_result_timeout
        SupernovaErrorReason.SERVER -> R.string.supernova_result_server
        SupernovaErrorReason.MALFORMED_RESPONSE -> R.string.supernova_result_malformed
        SupernovaErrorReason.UNKNOWN -> R.string.supernova_result_unknown
    }
}
