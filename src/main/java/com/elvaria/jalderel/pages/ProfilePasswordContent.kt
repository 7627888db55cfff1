/*
 * Renders a password-change form with two verification modes: the caller's current password, or an
 * SMS code sent to the bound phone. All field values and the mode flag live in MutableState
 * objects owned by the caller, so typed text survives recomposition and switching tabs. The SMS
 * send button is enabled only when not busy and the caller-supplied countdown smsLeft is zero.
 * Saving validates the new password first, then the mode-specific field, and reports each failure
 * through onError. Only input that passes reaches onSaveSms or onSaveOld.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

import com.elvaria.jalderel.ui.AuthColors

@Composable
internal fun ProfilePasswordContent(
   phone: String,
   busy: Boolean,
   onError: (String) -> Unit,
   onSaveSms: (String, String) -> Unit,
   onSaveOld: (String, String) -> Unit,
   useSms: MutableState<Boolean>,
   smsLeft: Int,
   onSend: () -> Unit,
   smsCode: MutableState<String>,
   oldPassword: MutableState<String>,
   newPassword: MutableState<String>
) {
   Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
      // Tabs switching between old-password and SMS verification
      for ((sms, label) in listOf(false to "原密码", true to "短信验证")) {
         val selected = useSms.value == sms
         Box(
            modifier = Modifier
               .height(32.dp)
               .clip(RoundedCornerShape(16.dp))
               .background(if (selected) AuthColors.yellowSoft else AuthColors.surface2)
               .clickable { useSms.value = sms }
               .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
         ) {
            Text(
               label,
               color = if (selected) AuthColors.brandInk else AuthColors.secondary,
               fontSize = 13.sp
            )
         }
      }
   }
   Spacer(Modifier.height(12.dp))
   if (useSms.value) {
      Row(verticalAlignment = Alignment.CenterVertically) {
         Box(Modifier.weight(1f)) {
            ProfileInput(
               "验证码",
               smsCode.value,
               false,
               6,
               { smsCode.value = it }
            )
         }
         Spacer(Modifier.width(8.dp))
         // While the countdown is positive the label shows the remaining seconds, for example
         // smsLeft = 30 gives "30s"; otherwise it shows the send label.
         val label = if (smsLeft > 0) "${smsLeft}s" else "发送"
         val canSend = !busy && smsLeft == 0
         Text(
            label,
            modifier = Modifier
               .clickable(enabled = canSend) {
                  // The phone is checked at click time, so onSend runs only when a phone number is
                  // present; otherwise the user gets an error.
                  if (phone.isBlank()) {
                     onError("当前账号未绑定手机号")
                  } else {
                     onSend()
                  }
               }
               .padding(8.dp),
            color = if (canSend) AuthColors.brand else AuthColors.muted,
            fontSize = 14.sp
         )
      }
      Spacer(Modifier.height(8.dp))
      Text(
         "验证码发送至当前手机号 " + maskedPhone(phone),
         color = AuthColors.secondary,
         fontSize = 12.sp
      )
   } else {
      ProfileInput(
         "原密码",
         oldPassword.value,
         true,
         0,
         { oldPassword.value = it }
      )
   }
   Spacer(Modifier.height(12.dp))
   ProfileInput(
      "新密码（至少6位，含字母和数字）",
      newPassword.value,
      true,
      0,
      { newPassword.value = it }
   )
   Spacer(Modifier.height(12.dp))
   ProfileSave(
      "保存密码",
      !busy,
      {
         // Checks run in order: "abc12" fails on length (5 < 6), "abcdef" fails for lacking a
         // digit, and "abc123" passes on to the mode-specific check. isLetter and isDigit are
         // Unicode-aware, so non-Latin letters also count.
         val password = newPassword.value
         if (password.length < 6) {
            onError("新密码至少 6 位")
         } else if (!password.any { it.isLetter() } || !password.any { it.isDigit() }) {
            onError("密码必须包含字母和数字")
         } else if (useSms.value) {
            // Any code of four or more characters is accepted here.
            if (smsCode.value.length < 4) {
               onError("请输入验证码")
            } else {
               onSaveSms(smsCode.value, newPassword.value)
            }
         } else if (oldPassword.value.isBlank()) {
            onError("请输入原密码")
         } else {
            onSaveOld(oldPassword.value, newPassword.value)
         }
      }
   )
}
