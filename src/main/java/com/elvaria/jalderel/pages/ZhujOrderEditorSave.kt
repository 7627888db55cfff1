/*
 * Deletes, creates or updates an editor order, and the visa flag picks either the visa order
 * service or the contact order service. Visa orders pack the fields, the kept quantity rows and an
 * optional linked contact order id into one JSON string, while contact orders pass the raw field
 * map. Within each kind a delete action comes first, then a blank order id means create, and
 * anything else means update.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.contactOrders
import com.elvaria.jalderel.data.visaOrders
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.model.QuantityItem

internal suspend fun saveZhujOrder(
    visa: Boolean,
    projectId: String,
    orderId: String,
    fields: Map<String, String>,
    kept: List<QuantityItem>,
    contactId: MutableState<String>,
    action: MutableState<String>
): Any? =
    if (visa) {
        val body = buildJsonObject {
            fields.forEach { (key, value) -> put(key, value) }
            // "quantities" is put after the fields, so a field with that key is replaced by the
            // array.
            put(
                "quantities",
                buildJsonArray {
                    kept.forEach { item ->
                        add(
                            buildJsonObject {
                                put("item", item.item)
                                put("unit", item.unit)
                                put("qty", item.qty)
                            }
                        )
                    }
                }
            )
            // A blank contact id leaves contactOrderId out of the body entirely.
            if (!contactId.value.isBlank()) put("contactOrderId", contactId.value)
        }.toString()
        if (action.value == "delete") {
            ZhujJalderelServices.visaOrders().deleteVisaOrder(projectId, orderId)
            // Delete yields Unit, while create and update return whatever the service call
            // returns.
            Unit
        } else if (orderId.isBlank()) {
            ZhujJalderelServices.visaOrders().createVisaOrder(projectId, body)
        } else {
            ZhujJalderelServices.visaOrders().updateVisaOrder(projectId, orderId, body)
        }
    } else if (action.value == "delete") {
        ZhujJalderelServices.contactOrders().deleteOrder(projectId, orderId)
        Unit
    } else if (orderId.isBlank()) {
        ZhujJalderelServices.contactOrders().createOrder(projectId, fields)
    } else {
        ZhujJalderelServices.contactOrders().updateOrder(projectId, orderId, fields)
    }
