/*
 * Renders the phone-number row of profile editing: a card with the masked number that, when open,
 * also shows a phone editor. Which card is open is kept in one shared string state, and this row
 * counts as open only when that state equals "phone". The editor callbacks do no network work
 * themselves. They write the requested number, the code and an action name into shared states,
 * then increment ticketState to signal a new request.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class EditProfilePhoneItem(
    private val phoneState: MutableState<String>,
    private val expandedState: MutableState<String>,
    private val busyState: MutableState<Boolean>,
    private val smsLeftState: MutableIntState,
    private val errorState: MutableState<String>,
    private val pendingPhoneState: MutableState<String>,
    private val actionState: MutableState<String>,
    private val ticketState: MutableIntState,
    private val pendingCodeState: MutableState<String>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val phone = phoneState.value
        val maskedPhoneText = maskedPhone(phone)
        val expanded = expandedState.value == "phone"
        ProfileCard(
            title = "手机号",
            value = maskedPhoneText,
            expanded = expanded,
            onToggle = {
                expandedState.value = if (expandedState.value == "phone") "" else "phone"
            },
        )
        if (expandedState.value == "phone") {
            val phone = phoneState.value
            val busy = busyState.value
            val smsLeft = smsLeftState.value
            ProfilePhone(
                phone = phone,
                busy = busy,
                smsLeft = smsLeft,
                onError = {
                    errorState.value = it
                },
                onPending = { next ->
                    pendingPhoneState.value = next
                    actionState.value = "sms-phone"
                    ticketState.value += 1
                },
                onVerify = { nextPhone, code ->
                    pendingPhoneState.value = nextPhone
                    pendingCodeState.value = code
                    actionState.value = "phone"
                    ticketState.value += 1
                },
            )
        }
    }
}
