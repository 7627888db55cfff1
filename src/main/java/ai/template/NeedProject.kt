/*
 * An AiEvent with an optional reason and document type, both null by default.
 */
package ai.template

data class NeedProject(
    val reason: String? = null,
    val docType: String? = null,
) : AiEvent()
