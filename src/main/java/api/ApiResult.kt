package api

/**
 * The outcome of a service call as the pages read it: [app.api.Success] with the value, or
 * [app.api.ErrorResult] with the message to show.
 */
interface ApiResult<out T>
