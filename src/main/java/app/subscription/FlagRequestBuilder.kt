/*
 * Applies one boolean in a different way depending on kind. Kinds 0 and 1 write it into a JSON
 * request body, kinds 2 to 5 pass it to other functions and return their results, and kinds 6 and
 * 7 set properties on a view. Any other kind configures a WrapperView's attributes through a new
 * kind-7 instance, so the two paths share the same attribute logic.
 */
package app.subscription

import app.ui.base.ViewNode
import app.gesture.ViewDefinition
import ai.template.AiTemplatePhotoArea
import app.ui.widget.WrapperAttr
import app.ui.widget.WrapperView
import com.elvaria.jalderel.pages.WatermarkCameraUiState
import com.elvaria.jalderel.pages.WatermarkCameraViewModel
import com.elvaria.jalderel.pages.formatField
import com.elvaria.jalderel.pages.projectCapsuleAction
import com.elvaria.jalderel.pages.withPhotoKeepEmpty2
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Kind selects a branch in invoke, and every kind above 7 lands in the WrapperView branch.
 */
class FlagRequestBuilder(private val enabled: Boolean, private val kind: Int) : Function1<Any?, Any?> {
    @OptIn(InternalAPI::class)
    override fun invoke(p1: Any?): Any? {
    if (kind == 0) {
    val b: HttpRequestBuilder = p1 as HttpRequestBuilder
    b.contentType(ContentType.Application.Json)
    // With enabled true, the map serializes as {"optIn":true}; recording bodyType gives the
    // serializer the map's element types.
    val body: Map<String, Boolean> = mapOf(Pair("optIn", enabled))
    if (body is OutgoingContent) {
    b.body = body
    b.bodyType = null
    } else {
    b.body = body
    b.bodyType = typeInfo<Map<String, Boolean>>()
    }
    return Unit
    } else if (kind == 1) {
    val b: HttpRequestBuilder = p1 as HttpRequestBuilder
    b.contentType(ContentType.Application.Json)
    // Here the body is built as a JsonObject rather than a map, so enabled false sends
    // {"accept":false}.
    b.setBody(buildJsonObject { put("accept", enabled) })
    return Unit
    } else if (kind == 2) {
    val b: String = p1 as String
    // Kinds 2 to 5 return the callee's value directly instead of Unit, so callers receive a
    // converted result.
    return formatField(b, enabled)
    } else if (kind == 3) {
    val b: ViewDefinition = p1 as ViewDefinition
    return projectCapsuleAction(enabled, b)
    } else if (kind == 4) {
    val b: AiTemplatePhotoArea = p1 as AiTemplatePhotoArea
    return withPhotoKeepEmpty2(enabled, b)
    } else if (kind == 5) {
    val b: WatermarkCameraUiState = p1 as WatermarkCameraUiState
    return WatermarkCameraViewModel.withLogoOn(enabled, b)
    } else if (kind == 6) {
    val b: ViewNode = p1 as ViewNode
    // When enabled is false this kind changes nothing, unlike kind 7, which sets a property in
    // both cases.
    if (enabled) {
    b.getViewAttr().setProp("wrapperBoxShadowView", 1)
    }
    return Unit
    } else if (kind == 7) {
    val b: WrapperAttr = p1 as WrapperAttr
    // Each call sets exactly one property: true sets wrapperBoxShadowView to 1, and false sets
    // flatLayer to false.
    if (enabled) {
    b.setProp("wrapperBoxShadowView", 1)
    } else {
    b.setProp("flatLayer", false)
    }
    return Unit
    } else {
    val p1 = p1 as WrapperView
    // A fresh kind-7 instance with the same flag is given to attr, so kind 8 with false leads to
    // flatLayer false.
    p1.attr(FlagRequestBuilder(enabled, 7))
    return Unit
    }
    }
}
