package app.api

import api.ApiResult

/** A service call that succeeded with [value]. */
data class Success<out T>(val value: T) : ResumeBase(), ApiResult<T>
