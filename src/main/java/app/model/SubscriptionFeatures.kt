/*
 * Serializable export flags for PDF and DOCX, each null when omitted.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionFeatures(
    val pdfExport: Boolean? = null,
    val docxExport: Boolean? = null,
)
