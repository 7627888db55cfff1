package app.api

data class ErrorResult(val message: String) : ResumeBase() {
    /**
     * Prints as Error(...) instead of the data class name.
     */
    override fun toString(): String = "Error(message=$message)"
}
