package app.legal

/**
 * One legal text shown by the agreement page: its title, update date and HTML body.
 */
data class LegalDocument(
    val title: String,
    val updated: String,
    val bodyHtml: String,
)
