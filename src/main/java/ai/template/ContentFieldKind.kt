package ai.template

/**
 * The content fields a log can carry.
 */
enum class ContentFieldKind {
    SUPERVISION_SUMMARY,
    SUPERVISION_WORK,
    SAFETY_WORK,
    SAFETY_ISSUES,
    PRODUCTION,
    QUALITY_SAFETY,
    MATERIALS,
}
