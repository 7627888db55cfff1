/*
 * Default log-template result; the secondary constructor builds a system entry holding only a log
 * type.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogTemplateDefaultData(
    val isSystem: Boolean = true,
    val template: LogTemplateRecord? = null,
    val systemLogType: String? = null,
) {
    constructor(systemLogType: String) : this(isSystem = true, systemLogType = systemLogType)
}
