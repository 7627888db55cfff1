// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.extension

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.viewinterop.AndroidView
import com.tencent.kuikly.core.base.DeclarativeBaseView

/** A property the framework hands to the view behind a node (its render view reads it by key). */
data class KuiklyProp(val key: String, val value: Any?) : ModifierNodeElement<KuiklyProp.Node>() {
    class Node : Modifier.Node()

    override fun create(): Node = Node()

    override fun update(node: Node) {}
}

fun Modifier.setProp(key: String, value: Any): Modifier = then(KuiklyProp(key, value))

/** Text-field placeholder; the compose text fields show it while the field is empty. */
fun Modifier.placeHolder(placeholder: String, placeholderColor: Color): Modifier =
    then(KuiklyProp("placeholder", placeholder)).then(KuiklyProp("placeholderColor", placeholderColor))

/**
 * Length limit of a text field; [type] is the framework's LengthLimitType. The compose text fields cut
 * the text to [maxLength] characters.
 */
fun Modifier.maxTextLength(maxLength: Int, type: Any): Modifier =
    then(KuiklyProp("maxTextLength", maxLength)).then(KuiklyProp("lengthLimitType", type))

/** The props set on [modifier], the last one of each key winning. */
fun kuiklyProps(modifier: Modifier): Map<String, Any?> =
    modifier.foldIn(LinkedHashMap<String, Any?>()) { props, element ->
        if (element is KuiklyProp) props[element.key] = element.value
        props
    }

/** Hands a text field the placeholder and length limit that [modifier] carries. */
@Composable
fun withTextFieldProps(
    modifier: Modifier,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: @Composable (() -> Unit)?,
    field: @Composable (onValueChange: (TextFieldValue) -> Unit, placeholder: @Composable (() -> Unit)?) -> Unit,
) {
    val props = kuiklyProps(modifier)
    val maxLength = props["maxTextLength"] as Int?
    val limitedOnValueChange: (TextFieldValue) -> Unit = if (maxLength == null) {
        onValueChange
    } else {
        { value -> onValueChange(limitTextLength(value, maxLength)) }
    }
    val placeholderText = props["placeholder"] as String?
    val fieldPlaceholder: @Composable (() -> Unit)? = if (placeholder != null || placeholderText == null) {
        placeholder
    } else {
        val color = props["placeholderColor"] as Color? ?: Color.Unspecified
        { androidx.compose.material3.Text(placeholderText, color = color) }
    }
    field(limitedOnValueChange, fieldPlaceholder)
}

/** [value] with its text cut to [maxLength] characters, the selection kept inside it. */
fun limitTextLength(value: TextFieldValue, maxLength: Int): TextFieldValue {
    if (value.text.length <= maxLength) return value
    val text = value.text.take(maxLength)
    return TextFieldValue(
        text,
        TextRange(value.selection.start.coerceAtMost(text.length), value.selection.end.coerceAtMost(text.length)),
    )
}

/**
 * A framework view placed in the compose tree: [factory] builds it once and [viewInit] sets it up,
 * [viewUpdate] runs on every composition. A view that is an Android view is shown through Jetpack
 * Compose's AndroidView; any other takes the place [modifier] gives it.
 */
@Composable
fun <T : Any> MakeKuiklyComposeNode(
    factory: () -> T,
    modifier: Modifier,
    viewInit: T.() -> Unit = {},
    viewUpdate: (T) -> Unit = {},
) {
    val view = remember { factory().apply(viewInit) }
    if (view is View) {
        AndroidView(factory = { view }, modifier = modifier, update = { viewUpdate(view) })
    } else if (view is DeclarativeBaseView<*, *>) {
        AndroidView(factory = { context -> view.createRenderView(context) }, modifier = modifier, update = { viewUpdate(view) })
    } else {
        viewUpdate(view)
        Box(modifier)
    }
}
