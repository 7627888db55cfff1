/*
 * Maps an AI template's table onto a fixed set of log content slots chosen by log type. The log
 * type selects three default fields. Each keyed cell in every non-header table row is then
 * classified, first by its label text and, if that fails, by its key, against keyword lists that
 * differ per log type. The first cell matched to a slot claims it and may lend its text as the
 * field label. Only matched slots are returned, in table order, and the defaults stand in when
 * there is no table or nothing matches.
 */
package ai.template

object SlotClassifier {
    /**
     * Strips runs of whitespace and Unicode punctuation from labels, so keyword checks ignore
     * spacing and separators.
     */
    private val punctuationPattern = "[\\s\\p{P}]+".toRegex()
    /**
     * Removes whitespace, underscores and hyphens from keys, so "safety_work" becomes
     * "safetywork".
     */
    private val separatorPattern = "[\\s_-]+".toRegex()

    fun buildSlots(
        structure: AiTemplateStructure?,
        logType: String,
    ): List<LogContentFieldDef> {
        // Type matching ignores case and surrounding spaces, so " safety " takes the SAFETY
        // branch; any unknown or blank type gets the general defaults.
        val normalizedType = logType.trim().uppercase()
        // Every default set ends with a MATERIALS slot, which is reused under a different label
        // for each type.
        val base = if (normalizedType == "SUPERVISION") {
            listOf(
                LogContentFieldDef(
                    slot = ContentFieldKind.SUPERVISION_SUMMARY,
                    label = "主要施工项目简述",
                    fromTemplate = false,
                ),
                LogContentFieldDef(
                    slot = ContentFieldKind.SUPERVISION_WORK,
                    label = "监理机构主要工作简述",
                    fromTemplate = false,
                ),
                LogContentFieldDef(
                    slot = ContentFieldKind.MATERIALS,
                    label = "澄清或处理情况",
                    fromTemplate = false,
                ),
            )
        } else if (normalizedType == "SAFETY") {
            listOf(
                LogContentFieldDef(
                    slot = ContentFieldKind.SAFETY_WORK,
                    label = "安全生产工作内容",
                    fromTemplate = false,
                ),
                LogContentFieldDef(
                    slot = ContentFieldKind.SAFETY_ISSUES,
                    label = "存在的安全问题",
                    fromTemplate = false,
                ),
                LogContentFieldDef(
                    slot = ContentFieldKind.MATERIALS,
                    label = "处理意见与结果",
                    fromTemplate = false,
                ),
            )
        } else {
            listOf(
                LogContentFieldDef(
                    slot = ContentFieldKind.PRODUCTION,
                    label = "生产情况记录",
                    fromTemplate = false,
                ),
                LogContentFieldDef(
                    slot = ContentFieldKind.QUALITY_SAFETY,
                    label = "技术质量安全工作记录",
                    fromTemplate = false,
                ),
                LogContentFieldDef(
                    slot = ContentFieldKind.MATERIALS,
                    label = "材料、构配件进场记录",
                    fromTemplate = false,
                ),
            )
        }
        // Without a table the default slots come back unchanged, none with fromTemplate set.
        val table = structure?.table ?: return base
        // Keyed by slot and kept in insertion order, so the first matching cell for a slot wins
        // and the output keeps table order.
        val mapped = LinkedHashMap<ContentFieldKind, LogContentFieldDef>()
        for (row in table.rows.filter {
            !it.isHeader
        }) {
            // Joins every non-empty cell text in the row with no separator. This is the label for
            // keyed cells that come before any text, even when that text sits in later cells: if
            // an empty keyed cell is followed by a cell reading "材料进场", the keyed cell gets that
            // text as its label.
            val indexText = row.cells.map { cell ->
                cell.fixedText.trim()
            }
                .filter {
                    it.isNotEmpty()
                }
                .joinToString(
                    separator = "",
                )
            var labelText = indexText
            // Every cell, keyed or not, updates labelText before the key check, so text-only cells
            // label the keyed cells that follow them.
            for (rawCell in row.cells) {
                val cellText = rawCell.fixedText.trim()
                if (cellText.isNotEmpty()) {
                    labelText = cellText
                }

                // Cells without a key are never classified; they only supply label text.
                val key = rawCell.key ?: continue
                // Cells without their own text fall back to the last text seen in the row.
                val labelSource = cellText.ifEmpty {
                    labelText
                }
                val normalizedLabel = labelSource.replace(punctuationPattern, "")
                // Label checks run in order and the first hit wins. In the general branch, a label
                // containing both 生产 and 安全 does not become PRODUCTION but can still match 技术质量 or
                // 材料.
                val labelSlot = if (normalizedType == "SUPERVISION") {
                    when {
                        normalizedLabel.contains("主要施工") -> ContentFieldKind.SUPERVISION_SUMMARY

                        normalizedLabel.contains("监理") -> ContentFieldKind.SUPERVISION_WORK

                        normalizedLabel.contains("澄清") -> ContentFieldKind.MATERIALS

                        else -> null
                    }
                } else if (normalizedType == "SAFETY") {
                    when {
                        normalizedLabel.contains("安全生产") ||
                                normalizedLabel.contains("安全工作") -> ContentFieldKind.SAFETY_WORK

                        normalizedLabel.contains("安全问题") ||
                                normalizedLabel.contains("隐患") -> ContentFieldKind.SAFETY_ISSUES

                        normalizedLabel.contains("处理") -> ContentFieldKind.MATERIALS

                        else -> null
                    }
                } else if (
                    normalizedLabel.contains("生产") &&
                    !normalizedLabel.contains("安全")
                ) {
                    ContentFieldKind.PRODUCTION
                } else if (
                    normalizedLabel.contains("技术质量")
                ) {
                    ContentFieldKind.QUALITY_SAFETY
                } else if (
                    normalizedLabel.contains("材料")
                ) {
                    ContentFieldKind.MATERIALS
                } else {
                    null
                }
                // When the label text gives no slot, try the cell key instead.
                val candidateSlot = labelSlot ?: run {
                    // Key checks also stop at the first hit: under SAFETY, the key "Safety-Issue"
                    // becomes "safetyissue" and yields SAFETY_ISSUES.
                    val normalizedKey = key.replace(separatorPattern, "").lowercase()
                    when {
                        // Supervision and safety types use only their own key lists and never fall
                        // through to the general keywords below.
                        normalizedType == "SUPERVISION" -> when {
                            normalizedKey.contains("summary") ||
                                    normalizedKey.contains("jianjie") ||
                                    normalizedKey.contains("jianshu") -> ContentFieldKind.SUPERVISION_SUMMARY

                            normalizedKey.contains("supervision") ||
                                    normalizedKey.contains("jianli") -> ContentFieldKind.SUPERVISION_WORK

                            normalizedKey.contains("clarif") ||
                                    normalizedKey.contains("chengqing") -> ContentFieldKind.MATERIALS

                            else -> null
                        }

                        normalizedType == "SAFETY" -> when {
                            normalizedKey.contains("safetywork") ||
                                    normalizedKey.contains("anquangongzuo") -> ContentFieldKind.SAFETY_WORK

                            normalizedKey.contains("safetyissue") ||
                                    normalizedKey.contains("anquanwenti") ||
                                    normalizedKey.contains("yinhuan") -> ContentFieldKind.SAFETY_ISSUES

                            normalizedKey.contains("handling") ||
                                    normalizedKey.contains("chuli") -> ContentFieldKind.MATERIALS

                            else -> null
                        }

                        (normalizedKey.contains("production") ||
                                normalizedKey.contains("shengchan")) &&
                                !(normalizedKey.contains("safety") ||
                                        normalizedKey.contains("anquan")) -> ContentFieldKind.PRODUCTION

                        normalizedKey.contains("quality") ||
                                normalizedKey.contains("zhiliang") -> ContentFieldKind.QUALITY_SAFETY

                        normalizedKey.contains("material") ||
                                normalizedKey.contains("cailiao") -> ContentFieldKind.MATERIALS

                        else -> null
                    }
                }

                // Once an earlier cell or row has claimed a slot, later matches for that slot are
                // ignored.
                if (candidateSlot != null && candidateSlot !in mapped) {
                    val baseField = base.find {
                        it.slot == candidateSlot
                    } ?: continue
                    // The cell's own trimmed text becomes the label only when the label text
                    // itself matched; a match by key alone keeps the default label, so text that
                    // named no slot is not shown.
                    mapped[candidateSlot] = LogContentFieldDef(
                        slot = baseField.slot,
                        label = if (labelSlot == null || labelSource.isBlank()) baseField.label else labelSource,
                        fromTemplate = true,
                    )
                }
            }

        }

        // The result follows the order in which slots first appear in the table, not the default
        // order. It holds only matched slots, all with fromTemplate true. If nothing matched, the
        // defaults come back.
        return mapped.values
            .toList()
            .ifEmpty {
                base
            }
    }

}
