/*
 * An ApiResult that carries only an error message, printed as Error(message=...).
 */
package app.api

import api.ApiResult

data class ErrorResult(val message: String) : ResumeBase(), ApiResult<Nothing> {
    override fun toString(): String = "Error(message=$message)"
}
