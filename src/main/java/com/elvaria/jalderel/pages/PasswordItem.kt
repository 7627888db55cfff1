/*
 * Renders the password row of a lazy profile list as a collapsible card and, while open, a
 * password form whose callbacks do no work themselves but record requests in shared state. Every
 * request follows the same order: write its inputs into the pending holders, put the request's
 * name in action, then increment ticket. Whatever observes ticket therefore sees a new number with
 * action and the pending values already filled in. The expanded holder stores a single row key, so
 * writing "password" to it replaces any other key.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class PasswordItem(
    private val expanded: MutableState<String>,
    private val phone: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val smsLeft: MutableIntState,
    private val error: MutableState<String>,
    private val pendingOld: MutableState<String>,
    private val pendingNew: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val pendingCode: MutableState<String>,
) {
    @Suppress("FunctionNaming")
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Only the exact key "password" opens this row; an empty string or another row's key
        // leaves it collapsed.
        val passwordExpanded = expanded.value == "password"
        ProfileCard(
            title = "密码",
            value = "••••••",
            expanded = passwordExpanded,
            onToggle = { togglePassword(expanded) },
        )
        if (passwordExpanded) {
            ProfilePassword(
                phone = phone.value,
                busy = busy.value,
                smsCountdown = smsLeft.intValue,
                onError = { setError(error, it) },
                onChangePassword = { old, next -> changePassword(pendingOld, pendingNew, action, ticket, old, next) },
                onSendSms = { action.value = "sms-pass"; ticket.intValue = ticket.intValue + 1 },
                onSmsSave = { code, next -> saveWithSms(pendingCode, pendingNew, action, ticket, code, next) },
            )
        }
    }

    private companion object {
        /**
         * Closes the row if it is open, and otherwise claims the key. For example, "username"
         * becomes "password", and "password" becomes "".
         */
        fun togglePassword(expanded: MutableState<String>) {
            expanded.value = if (expanded.value == "password") "" else "password"
        }

        fun setError(error: MutableState<String>, value: String) {
            error.value = value
        }

        fun changePassword(
            pendingOld: MutableState<String>,
            pendingNew: MutableState<String>,
            action: MutableState<String>,
            ticket: MutableIntState,
            old: String,
            next: String,
        ) {
            // The old and new passwords stay in the pending holders until another request
            // overwrites them.
            pendingOld.value = old
            pendingNew.value = next
            action.value = "pass"
            // Incrementing the ticket, rather than relying on the action alone, makes repeated
            // identical requests distinct. Two change attempts in a row both set "pass" but move
            // ticket from 4 to 5 and then to 6.
            ticket.intValue = ticket.intValue + 1
        }

        fun saveWithSms(
            pendingCode: MutableState<String>,
            pendingNew: MutableState<String>,
            action: MutableState<String>,
            ticket: MutableIntState,
            code: String,
            next: String,
        ) {
            // This request does not write pendingOld, so any value left there by an earlier
            // changePassword call remains.
            pendingCode.value = code
            pendingNew.value = next
            action.value = "save-sms"
            ticket.intValue = ticket.intValue + 1
        }
    }
}
