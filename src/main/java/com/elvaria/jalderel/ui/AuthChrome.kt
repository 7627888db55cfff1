/*
 * Shared Compose building blocks for sign-in screens on the Kuikly Compose layer: a page frame
 * with an optional header, single-line and multi-line inputs, buttons, a login-mode switch, an
 * agreement row, toast-backed messages and modal dialogs over a dimmed scrim. Colors come from
 * AuthColors throughout, and two ZhujColorSet palettes are defined here. Every input gets its
 * value and change handler from rememberCaretField, and numeric fields pass it a digit filter.
 * Keyboard state from ZhujImeProvider flows into zhujDismissKeyboardOnTap and into AuthScrim's
 * placement. Every Button's handler is passed through zhujDebounced, and dialogs nest their
 * content inside AuthScrim.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.tencent.kuikly.compose.BackHandler
import com.tencent.kuikly.compose.extension.maxTextLength
import com.tencent.kuikly.compose.extension.placeHolder
import com.tencent.kuikly.compose.extension.setProp
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.gestures.detectTapGestures
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import com.tencent.kuikly.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import com.tencent.kuikly.compose.material3.Checkbox
import com.tencent.kuikly.compose.material3.CheckboxDefaults
import com.tencent.kuikly.compose.material3.CircularProgressIndicator
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.material3.TextField
import com.tencent.kuikly.compose.material3.TextFieldColors
import com.tencent.kuikly.compose.material3.TextFieldDefaults
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.graphics.SolidColor
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.tencent.kuikly.compose.ui.text.TextStyle
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.Dp
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.tencent.kuikly.core.views.LengthLimitType
import kotlinx.coroutines.launch

/**
 * Thirteen colors are passed by position to ZhujColorSet, so their order must match that
 * constructor's parameter order. DarkZhujColors lists its counterparts in the same positions.
 */
internal val LightZhujColors = ZhujColorSet(
  Color(0xFFEAEEF4),
  Color.White,
  Color(0xFFEEF2F8),
  Color(0xFFE2E8F1),
  Color(0xFF14213A),
  Color(0xFF46566F),
  Color(0xFF76849B),
  Color(0xFF946200),
  Color(0x1F142846),
  Color(0x38142846),
  Color(0x2EC49A00),
  Color(0xFFE8F6EE),
  Color(0xFFC81E1E),
)

internal val DarkZhujColors = ZhujColorSet(
  Color(0xFF0B1118),
  Color(0xFF121A24),
  Color(0xFF1A2432),
  Color(0xFF243244),
  Color(0xFFF2F5F9),
  Color(0xFF93A1B5),
  Color(0xFF5D6B80),
  Color(0xFFD5A800),
  Color(0x1A94AAC5),
  Color(0x3894AAC5),
  Color(0x2EC49A00),
  Color(0xFF1B2A22),
  Color(0xFFFF5A4E),
)

@Composable
fun AuthPage(
  onBack: (() -> Unit)? = null,
  title: String = "",
  actionText: String? = null,
  onAction: (() -> Unit)? = null,
  actionColor: Color = AuthColors.secondary,
  horizontalPadding: Int = 24,
  centered: Boolean = false,
  banner: @Composable () -> Unit = {},
  content: @Composable () -> Unit,
) {
  // The header row is drawn unless all three are absent: no back handler, a blank title and no
  // action text. For example, title "  " with onBack and actionText both null gives false. The
  // status bar color follows this, so it matches the top strip of the page.
  val hasHeader = !(onBack == null && title.isBlank() && actionText == null)
  ZhujStatusBar(if (hasHeader) AuthColors.card else AuthColors.page)
  // The ime value supplied here is handed to zhujDismissKeyboardOnTap on the full-page column.
  ZhujImeProvider { ime ->
    Column(
      modifier = Modifier.fillMaxSize().background(AuthColors.page).zhujDismissKeyboardOnTap(ime)
    ) {
      if (hasHeader) {
        Row(
          modifier = Modifier.fillMaxWidth().height(48.dp).background(AuthColors.card),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The two weight(1f) boxes share the leftover width equally, so the title stays centered
          // whether or not the back link or the action link is present.
          Box(Modifier.weight(1f)) {
            if (onBack != null) AuthTextLink("返回", AuthColors.ink, onBack)
          }
          Text(title, color = AuthColors.ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
          Box(Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            // An action label without onAction still renders, with a no-op click.
            if (actionText != null) AuthTextLink(actionText, actionColor, onAction ?: {})
          }
        }
      }
      // The banner sits between the header and the padded content column, so it is not inset by
      // horizontalPadding.
      banner()
      // weight(1f) gives the content column all remaining height. The centered flag only chooses
      // how children are arranged vertically inside that space.
      Column(
        modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = horizontalPadding.dp),
        verticalArrangement = if (centered) Arrangement.Center else Arrangement.Top
      ) {
        content()
      }
    }
  }
}

@Composable
fun AuthBrand(subtitle: String, titleSize: Int = 30) {
  // The children are emitted with no container of their own, so the caller's Column or Row decides
  // how they are laid out.
  Spacer(Modifier.height(24.dp))
  ShellAssetImage("brand_icon.png", Modifier.size(64.dp).clip(RoundedCornerShape(16.dp)), "示例应用")
  Spacer(Modifier.height(12.dp))
  Text("示例应用", color = AuthColors.brand, fontSize = titleSize.sp, fontWeight = FontWeight.Bold)
  Spacer(Modifier.height(8.dp))
  Text(subtitle, color = AuthColors.secondary, fontSize = 14.sp)
  Spacer(Modifier.height(24.dp))
}

/**
 * Indicator lines are transparent in every state because each field draws its outline through a
 * border modifier instead.
 */
@Composable
private fun authFieldColors(): TextFieldColors = TextFieldDefaults.colors(
  focusedTextColor = AuthColors.ink,
  unfocusedTextColor = AuthColors.ink,
  disabledTextColor = AuthColors.muted,
  focusedContainerColor = AuthColors.card,
  unfocusedContainerColor = AuthColors.card,
  disabledContainerColor = AuthColors.surface2,
  cursorColor = AuthColors.brand,
  focusedIndicatorColor = Color.Transparent,
  unfocusedIndicatorColor = Color.Transparent,
  disabledIndicatorColor = Color.Transparent,
  focusedLabelColor = AuthColors.brandInk,
  unfocusedLabelColor = AuthColors.secondary,
  focusedPlaceholderColor = AuthColors.muted,
  unfocusedPlaceholderColor = AuthColors.muted,
)

@Composable
fun AuthField(
  placeholder: String,
  value: String,
  onValue: (String) -> Unit,
  password: Boolean = false,
  keyboardType: KeyboardType = KeyboardType.Text,
  maxLength: Int? = null,
  enabled: Boolean = true,
  digitsOnly: Boolean = false,
) {
  // Password takes precedence over numeric. For example, password = true with KeyboardType.Number
  // gives a Password keyboard and no digit filter, while KeyboardType.Phone without password gives
  // digits = true and a Number keyboard.
  val digits = !password && (digitsOnly || keyboardType == KeyboardType.Number || keyboardType == KeyboardType.Phone)
  val type = if (password) KeyboardType.Password else if (digits) KeyboardType.Number else keyboardType
  var fieldModifier = Modifier.fillMaxWidth()
    .border(1.dp, AuthColors.stroke, RoundedCornerShape(12.dp))
    .zhujImeFormField()
  // The native length cap counts characters. Digit fields are also cut by the filter below, so the
  // limit holds on both paths.
  if (maxLength != null) {
    fieldModifier = fieldModifier.maxTextLength(maxLength, LengthLimitType.CHARACTER)
  }
  // The placeholder is set through the Kuikly modifier, not TextField's placeholder slot, and an
  // empty string skips it.
  if (placeholder.isNotEmpty()) {
    fieldModifier = fieldModifier.placeHolder(placeholder, AuthColors.muted)
  }
  if (digits) {
    // Digit fields also send the custom "zhujInputMode" prop with the value "digits" to the
    // underlying view.
    fieldModifier = fieldModifier.setProp("zhujInputMode", "digits")
  }
  // Numeric input keeps only digits, cut to maxLength when one is given.
  val filter: ((String) -> String)? = if (digits) {
    // The lambda is remembered and keyed on maxLength, so it stays the same instance across
    // recompositions until the limit changes. For example, raw "12a34-5" with maxLength 4 becomes
    // "12345" and then "1234".
    remember(maxLength) {
      { raw: String ->
        val cleaned = raw.filter { it.isDigit() }
        if (maxLength != null) cleaned.take(maxLength) else cleaned
      }
    }
  } else {
    null
  }
  // The value and change handler come from rememberCaretField wrapping value, onValue and the
  // filter, rather than value and onValue being passed straight to TextField.
  val field = rememberCaretField(value, onValue, filter)
  // readOnly mirrors !enabled, so a disabled field also refuses edits.
  TextField(
    value = field.value,
    onValueChange = field.onValueChange,
    modifier = fieldModifier,
    enabled = enabled,
    readOnly = !enabled,
    keyboardOptions = KeyboardOptions(keyboardType = type),
    singleLine = true,
    shape = RoundedCornerShape(12.dp),
    colors = authFieldColors(),
  )
}

@Composable
fun AuthLineField(
  value: String,
  onValue: (String) -> Unit,
  placeholder: String,
  keyboardType: KeyboardType = KeyboardType.Number,
  maxLength: Int? = null,
  modifier: Modifier = Modifier,
  digitsOnly: Boolean = false,
) {
  // There is no password mode, and the default keyboardType is Number, so a call with default
  // arguments filters to digits.
  val digits = digitsOnly || keyboardType == KeyboardType.Number || keyboardType == KeyboardType.Phone
  val type = if (digits) KeyboardType.Number else keyboardType
  // Width is not set here; the caller's modifier decides it, and the height is fixed at 48dp.
  var fieldModifier = modifier.height(48.dp)
    .border(1.dp, AuthColors.stroke, RoundedCornerShape(12.dp))
    .zhujImeFormField()
  if (maxLength != null) {
    fieldModifier = fieldModifier.maxTextLength(maxLength, LengthLimitType.CHARACTER)
  }
  if (placeholder.isNotEmpty()) {
    fieldModifier = fieldModifier.placeHolder(placeholder, AuthColors.muted)
  }
  if (digits) {
    fieldModifier = fieldModifier.setProp("zhujInputMode", "digits")
  }
  // Numeric input keeps only digits, cut to maxLength when one is given.
  val filter: ((String) -> String)? = if (digits) {
    remember(maxLength) {
      { raw: String ->
        val cleaned = raw.filter { it.isDigit() }
        if (maxLength != null) cleaned.take(maxLength) else cleaned
      }
    }
  } else {
    null
  }
  val field = rememberCaretField(value, onValue, filter)
  // There is no enabled parameter, so this field is always editable.
  TextField(
    value = field.value,
    onValueChange = field.onValueChange,
    modifier = fieldModifier,
    keyboardOptions = KeyboardOptions(keyboardType = type),
    singleLine = true,
    shape = RoundedCornerShape(12.dp),
    colors = authFieldColors(),
  )
}

@Composable
fun AuthAreaField(
  placeholder: String,
  value: String,
  maxLength: Int? = null,
  height: Dp = 96.dp,
  enabled: Boolean = true,
  useBasicField: Boolean = false,
  onValue: (String) -> Unit,
) {
  // Long or explicitly requested inputs use a plain BasicTextField inside a bordered box.
  val basic = useBasicField || (maxLength != null && maxLength > 40)
  // The basic path draws its own border, clip, background and inner padding. It also draws its own
  // placeholder, because the placeHolder modifier is not applied on this path.
  if (basic) {
    val shape = RoundedCornerShape(12.dp)
    Box(
      modifier = Modifier.fillMaxWidth().height(height)
        .border(1.dp, AuthColors.stroke, shape)
        .clip(shape)
        .background(if (enabled) AuthColors.card else AuthColors.surface2)
        .zhujImeFormField()
        .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
      // The placeholder Text is drawn only while value is empty. Being the earlier Box child, it
      // lies under the BasicTextField.
      if (value.isEmpty() && placeholder.isNotEmpty()) {
        Text(
          placeholder,
          Modifier.fillMaxWidth(),
          color = AuthColors.muted,
          fontSize = 15.sp,
          textAlign = TextAlign.Start
        )
      }
      // fillMaxSize lets the text area take the whole padded box.
      var fieldModifier = Modifier.fillMaxSize()
      if (maxLength != null) {
        fieldModifier = fieldModifier.maxTextLength(maxLength, LengthLimitType.CHARACTER)
      }
      // No filter is passed, so any characters are accepted, up to the maxTextLength cap when one
      // is set.
      val field = rememberCaretField(value, onValue)
      BasicTextField(
        value = field.value,
        onValueChange = field.onValueChange,
        modifier = fieldModifier,
        enabled = enabled,
        readOnly = !enabled,
        textStyle = TextStyle(color = if (enabled) AuthColors.ink else AuthColors.muted, fontSize = 15.sp),
        cursorBrush = SolidColor(AuthColors.brand),
      )
    }
    // The early return keeps the TextField branch below from rendering as well.
    return
  }
  // The TextField path sets no singleLine, so the fixed height can hold several lines. Its colors
  // come from authFieldColors, like the single-line fields.
  var fieldModifier = Modifier.fillMaxWidth().height(height)
    .border(1.dp, AuthColors.stroke, RoundedCornerShape(12.dp))
    .zhujImeFormField()
  if (maxLength != null) {
    fieldModifier = fieldModifier.maxTextLength(maxLength, LengthLimitType.CHARACTER)
  }
  if (placeholder.isNotEmpty()) {
    fieldModifier = fieldModifier.placeHolder(placeholder, AuthColors.muted)
  }
  val field = rememberCaretField(value, onValue)
  TextField(
    value = field.value,
    onValueChange = field.onValueChange,
    modifier = fieldModifier,
    enabled = enabled,
    readOnly = !enabled,
    shape = RoundedCornerShape(12.dp),
    colors = authFieldColors(),
  )
}

@Composable
fun AuthSpinIndicator(modifier: Modifier = Modifier, color: Color = AuthColors.brand, strokeWidth: Dp = 3.dp) {
  JalderelKeepPainting()
  // strokeWidth defaults to 3dp, and color defaults to the brand color.
  CircularProgressIndicator(modifier = modifier, color = color, strokeWidth = strokeWidth)
}

@Composable
fun AuthBusyCover(text: String) {
  // The cover fills its parent with the page color at half alpha and applies zhujAbsorbClicks to
  // that whole area, with the spinner card centered on top.
  Box(
    modifier = Modifier.fillMaxSize().background(AuthColors.page.copy(alpha = 0.5f)).zhujAbsorbClicks(),
    contentAlignment = Alignment.Center
  ) {
    Column(
      modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(AuthColors.card).padding(24.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      AuthSpinIndicator()
      Spacer(Modifier.height(12.dp))
      Text(text, color = AuthColors.ink, fontSize = 14.sp)
    }
  }
}

@Composable
fun AuthPrimary(text: String, enabled: Boolean = true, onClick: () -> Unit) {
  // The label color is chosen from enabled by hand, repeating the disabled contentColor choice so
  // the text matches the button state.
  Button(
    onClick = zhujDebounced(onClick = onClick),
    modifier = Modifier.fillMaxWidth().height(50.dp),
    enabled = enabled,
    shape = RoundedCornerShape(12.dp),
    colors = ButtonDefaults.buttonColors(
      containerColor = AuthColors.brand,
      contentColor = AuthColors.onBrand,
      disabledContainerColor = AuthColors.surface2,
      disabledContentColor = AuthColors.muted,
    ),
  ) {
    Text(
      text,
      color = if (enabled) AuthColors.onBrand else AuthColors.muted,
      fontSize = 17.sp,
      fontWeight = FontWeight.SemiBold
    )
  }
}

@Composable
fun AuthSideButton(text: String, enabled: Boolean = true, onClick: () -> Unit) {
  // Unlike AuthPrimary, this button has no fillMaxWidth, so its width follows its label.
  Button(
    onClick = zhujDebounced(onClick = onClick),
    modifier = Modifier.height(48.dp),
    enabled = enabled,
    shape = RoundedCornerShape(12.dp),
    colors = ButtonDefaults.buttonColors(
      containerColor = AuthColors.brand,
      contentColor = AuthColors.onBrand,
      disabledContainerColor = AuthColors.surface2,
      disabledContentColor = AuthColors.muted,
    ),
  ) {
    Text(text, color = if (enabled) AuthColors.onBrand else AuthColors.muted, fontSize = 14.sp)
  }
}

@Composable
fun AuthModeSwitch(smsMode: Boolean, onPassword: () -> Unit, onSms: () -> Unit) {
  // Exactly one chip is selected: smsMode = true highlights the second chip. Tapping the
  // already-selected chip still fires its callback.
  Row(
    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.surface2).padding(4.dp)
  ) {
    AuthModeChip("密码登录", !smsMode, onPassword, Modifier.weight(1f))
    AuthModeChip("短信登录", smsMode, onSms, Modifier.weight(1f))
  }
}

@Composable
private fun AuthModeChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
  // clip comes before background, so the highlight follows the 8dp rounded corners.
  Box(
    modifier = modifier.clip(RoundedCornerShape(8.dp))
      .background(if (selected) AuthColors.brand else Color.Transparent)
      .zhujClickable(onClick = onClick)
      .padding(vertical = 10.dp),
    contentAlignment = Alignment.Center
  ) {
    Text(
      label,
      color = if (selected) AuthColors.onBrand else AuthColors.secondary,
      fontSize = 15.sp,
      fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
    )
  }
}

@Composable
fun AuthTextLink(text: String, color: Color = AuthColors.brand, onClick: () -> Unit) {
  // zhujClickable is applied before padding, so the padded area is part of the tap target.
  Text(
    text,
    Modifier.zhujClickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 4.dp),
    color = color,
    fontSize = 14.sp
  )
}

@Composable
fun AuthError(text: String?) {
  // Nothing is drawn. A message is only shown as a toast through LocalZhujFlashToast.
  // LaunchedEffect is keyed on text, so the sequence "A", "A" shows once, while "A", null, "A"
  // shows twice. Null or blank text shows nothing. With no toast host, show is skipped but
  // paintJalderelFrame still runs.
  val host = LocalZhujFlashToast.current
  LaunchedEffect(text) {
    if (text != null && !text.isBlank()) {
      host?.show(text)
      paintJalderelFrame()
    }
  }
}

@Composable
fun AuthInfo(text: String?) {
  // This has the same behavior as AuthError, including the keying on text and the blank check.
  val host = LocalZhujFlashToast.current
  LaunchedEffect(text) {
    if (text != null && !text.isBlank()) {
      host?.show(text)
      paintJalderelFrame()
    }
  }
}

@Composable
fun AuthAppleButton(enabled: Boolean = true, onClick: () -> Unit) {
  Button(
    onClick = zhujDebounced(onClick = onClick),
    modifier = Modifier.fillMaxWidth().height(48.dp),
    enabled = enabled,
    shape = RoundedCornerShape(12.dp),
    colors = ButtonDefaults.buttonColors(
      containerColor = Color.Black,
      contentColor = Color.White,
      disabledContainerColor = Color.Black.copy(alpha = 0.6f),
      disabledContentColor = Color.White.copy(alpha = 0.6f),
    ),
  ) {
    Text("Apple 登录")
  }
}

@Composable
fun AuthWeChatButton(enabled: Boolean = true, onClick: () -> Unit) {
  // The disabled colors are the enabled colors at 0.6 alpha, so a disabled button keeps its hue.
  Button(
    onClick = zhujDebounced(onClick = onClick),
    modifier = Modifier.fillMaxWidth().height(48.dp),
    enabled = enabled,
    shape = RoundedCornerShape(12.dp),
    colors = ButtonDefaults.buttonColors(
      containerColor = AuthColors.weChat,
      contentColor = Color.White,
      disabledContainerColor = AuthColors.weChat.copy(alpha = 0.6f),
      disabledContentColor = Color.White.copy(alpha = 0.6f),
    ),
  ) {
    Text("微信登录")
  }
}

@Composable
fun AuthHuaweiButton(enabled: Boolean = true, onClick: () -> Unit) {
  Button(
    onClick = zhujDebounced(onClick = onClick),
    modifier = Modifier.fillMaxWidth().height(48.dp),
    enabled = enabled,
    shape = RoundedCornerShape(12.dp),
    colors = ButtonDefaults.buttonColors(
      containerColor = AuthColors.huawei,
      contentColor = Color.White,
      disabledContainerColor = AuthColors.huawei.copy(alpha = 0.6f),
      disabledContentColor = Color.White.copy(alpha = 0.6f),
    ),
  ) {
    Text("华为登录")
  }
}

@Composable
fun AuthAgreementRow(checked: Boolean, onChecked: (Boolean) -> Unit, onUser: () -> Unit, onPrivacy: () -> Unit) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The Checkbox has onCheckedChange = null, so the 32dp box handles taps and reports !checked.
    // pointerInput is keyed on checked so the gesture block restarts with the current value.
    // Without that key, it would keep the first captured value and send the same result on every
    // tap.
    Box(
      modifier = Modifier.size(32.dp).pointerInput(checked) {
        detectTapGestures(onTap = { onChecked(!checked) })
      },
      contentAlignment = Alignment.Center
    ) {
      Checkbox(
        checked = checked,
        onCheckedChange = null,
        colors = CheckboxDefaults.colors(checkedColor = AuthColors.brand)
      )
    }
    Text("我已阅读并同意", color = AuthColors.secondary, fontSize = 12.sp)
    // Only the two bracketed titles are clickable. The surrounding words are plain Text pieces in
    // the same row.
    Text(
      "《用户协议》",
      Modifier.zhujClickable(onClick = onUser),
      color = AuthColors.brand,
      fontSize = 12.sp,
      fontWeight = FontWeight.Medium
    )
    Text("和", color = AuthColors.secondary, fontSize = 12.sp)
    Text(
      "《隐私政策》",
      Modifier.zhujClickable(onClick = onPrivacy),
      color = AuthColors.brand,
      fontSize = 12.sp,
      fontWeight = FontWeight.Medium
    )
  }
}

@Composable
fun AuthScrim(content: @Composable () -> Unit) {
  // The bottom padding is the result of ime.sheetBottomPad for the bottom inset, plus 24dp.
  ZhujImeProvider { ime ->
    val bottomPad = ime.sheetBottomPad(rememberZhujInsets().bottom)
    // With the keyboard up the sheet sits at the bottom, above the keyboard.
    val keyboardUp = ime.height > 0.dp
    // The content is centered while ime.height is zero and moves to the bottom edge once it is
    // positive.
    Box(
      modifier = Modifier.fillMaxSize()
        .background(Color(0x99000000))
        .zhujDismissKeyboardOnTap(ime)
        .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = bottomPad + 24.dp),
      contentAlignment = if (keyboardUp) Alignment.BottomCenter else Alignment.Center
    ) {
      // The card also passes ime to zhujDismissKeyboardOnTap. Its content lambda is placed inside
      // this Column, so the dialogs' children stack vertically.
      Column(
        modifier = Modifier.fillMaxWidth()
          .background(AuthColors.card, RoundedCornerShape(20.dp))
          .zhujDismissKeyboardOnTap(ime)
          .padding(24.dp)
      ) {
        content()
      }
    }
  }
}

@Composable
fun AuthPrivacyGate(
  onDisagree: () -> Unit,
  onAgree: () -> Unit,
  onPrivacy: () -> Unit,
  onUser: () -> Unit,
  disagreeText: String,
) {
  // Unlike AuthChoiceDialog, this composable registers no BackHandler.
  AuthScrim {
    Text(
      "隐私保护提示",
      Modifier.fillMaxWidth(),
      color = AuthColors.ink,
      fontSize = 20.sp,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(8.dp))
    Text(
      "欢迎使用示例应用",
      Modifier.fillMaxWidth(),
      color = AuthColors.secondary,
      fontSize = 14.sp,
      textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(16.dp))
    Text(
      "在您使用示例应用前，请仔细阅读并同意《隐私政策》和《用户协议》。点击「同意并继续」即表示您已阅读、理解并同意上述协议的全部内容。如您不同意，将无法使用本应用。",
      color = AuthColors.ink,
      fontSize = 14.sp
    )
    Spacer(Modifier.height(8.dp))
    // The body paragraph is plain text, so these clickable titles are the only way to open the two
    // documents from this dialog.
    Row {
      Text("《隐私政策》", Modifier.zhujClickable(onClick = onPrivacy), color = AuthColors.brand, fontSize = 14.sp)
      Text(" 和 ", color = AuthColors.secondary, fontSize = 14.sp)
      Text("《用户协议》", Modifier.zhujClickable(onClick = onUser), color = AuthColors.brand, fontSize = 14.sp)
    }
    Spacer(Modifier.height(20.dp))
    // The disagree button sits on the left and the agree button on the right. Each has weight(1f),
    // giving equal halves with a 12dp gap.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
      Button(
        onClick = zhujDebounced(onClick = onDisagree),
        modifier = Modifier.weight(1f).height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AuthColors.surface2, contentColor = AuthColors.secondary),
      ) {
        Text(disagreeText)
      }
      Button(
        onClick = zhujDebounced(onClick = onAgree),
        modifier = Modifier.weight(1f).height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AuthColors.brand, contentColor = AuthColors.onBrand),
      ) {
        Text("同意并继续")
      }
    }
  }
}

@Composable
fun AuthChoiceDialog(
  title: String,
  body: String,
  confirm: String,
  onConfirm: () -> Unit,
  dismiss: String = "取消",
  onDismiss: () -> Unit,
  confirmColor: Color = AuthColors.brand,
) {
  // This scope launches paintJalderelFrame after a back press.
  val scope = rememberCoroutineScope()
  // Keying remember on onDismiss and scope gives BackHandler the same lambda until either changes.
  // The trailing Unit makes the lambda return Unit instead of the Job from launch.
  val onBack = remember(onDismiss, scope) {
    {
      onDismiss()
      scope.launch { paintJalderelFrame() }
      Unit
    }
  }
  // BackHandler is registered before the blank-dismiss check, so both layouts handle back. A back
  // press calls onDismiss and then launches a frame paint, which the dismiss button does not do.
  BackHandler(onBack = onBack)
  // A blank dismiss draws no second button: the one-button body of AuthChoiceDialogContent.
  if (dismiss.isBlank()) return AuthScrim { AuthChoiceDialogContent(title, body, dismiss, confirm, confirmColor, onDismiss, onConfirm) }
  // In the two-button layout, dismiss is on the left in surface2 and confirm is on the right in
  // confirmColor. Each is passed through zhujDebounced.
  AuthScrim {
    Text(
      title,
      Modifier.fillMaxWidth(),
      color = AuthColors.ink,
      fontSize = 18.sp,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(12.dp))
    Text(body, Modifier.fillMaxWidth(), color = AuthColors.secondary, fontSize = 14.sp)
    Spacer(Modifier.height(20.dp))
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
      Button(
        onClick = zhujDebounced(onClick = onDismiss),
        modifier = Modifier.weight(1f).height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AuthColors.surface2, contentColor = AuthColors.secondary),
      ) {
        Text(dismiss)
      }
      Button(
        onClick = zhujDebounced(onClick = onConfirm),
        modifier = Modifier.weight(1f).height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = confirmColor, contentColor = AuthColors.onBrand),
      ) {
        Text(confirm)
      }
    }
  }
}
