/*
 * Renders the body of an attendance date picker as a composable function object: a title, a month
 * header with previous and next controls, Monday-first weekday labels, a seven-column day grid,
 * the picked date, an optional hint, and cancel and confirm actions. The caller owns the visible
 * year and month, held in two MutableIntState objects, and the picked date, held in a
 * MutableState<String>. Clicks only write these states through the companion helpers, and the
 * recomposition that follows redraws the header and the grid. Day cells and the confirm action
 * both call attendDatePickerDialogSelectable with the same pastOnly and today, so the check is
 * repeated at confirm time for whatever value pickedState holds. Every layout is emitted by hand
 * through Composer calls, so each group or node that is started must be ended in the matching
 * order.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater

import com.google.crypto.tink.shaded.protobuf.t
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.zhujClickable

import l6.f_2

import ne.i_2

/** 考勤日期选择对话框的内容：标题、月份切换、日历网格、已选日期与取消/确认按钮。 */
internal class AttendDatePickerDialogContent(
    private val title: String,
    private val hint: String?,
    private val visibleYearState: MutableIntState,
    private val visibleMonthState: MutableIntState,
    private val today: String,
    private val pastOnly: Boolean,
    private val pickedState: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (String) -> Unit,
    private val confirmLabel: String,
) : (Composer, Int) -> Unit {
    /**
     * The helpers take every input as an argument, so the click lambdas below capture only what
     * they pass in.
     */
    companion object {
        /**
         * Writing the state is the whole selection step; the composition reads pickedState.value
         * for the cell highlight and for the text under the grid, so both update on the next
         * recomposition.
         */
        private fun setPicked(pickedState: MutableState<String>, date: String) {
            pickedState.value = date
        }

        /**
         * Both states are passed with delta 1, so attendDatePickerDialogShiftMonth can update the
         * year as well as the month when the month rolls over.
         */
        private fun nextMonth(
            yearState: MutableIntState,
            monthState: MutableIntState,
        ) {
            attendDatePickerDialogShiftMonth(yearState = yearState, monthState = monthState, delta = 1)
        }

        private fun previousMonth(
            yearState: MutableIntState,
            monthState: MutableIntState,
        ) {
            attendDatePickerDialogShiftMonth(yearState = yearState, monthState = monthState, delta = -1)
        }

        /**
         * Reads pickedState.value when the click happens, not when the lambda was built, so the
         * cached confirm lambda always sees the current selection; a date that fails the
         * selectable check leads to no call at all.
         */
        private fun confirmIfSelectable(
            onConfirm: (String) -> Unit,
            pickedState: MutableState<String>,
            pastOnly: Boolean,
            today: String,
        ) {
            if (attendDatePickerDialogSelectable(
                    pastOnly = pastOnly,
                    today = today,
                    candidate = pickedState.value,
                )
            ) {
                onConfirm(pickedState.value)
            }
        }
    }

    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        val rowAlignment = g7.a_2.n
        // In Compose, low bits equal to 2 mean the caller reports no changed inputs; together with
        // composer.skipping, the whole body is skipped and the previous output is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Trace events are emitted only while a composition trace is running, so normal frames pay
        // nothing for tracing.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-246768845, changed, -1, "com.elvaria.jalderel.pages.AttendDatePickerDialog.<anonymous> (WorkPages.kt:3455)")
        }
        y6.g1_2.a(title, null, AuthColors.Ink, i_2.p(18), a8.d_2.r, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
        val spacing = 8f
        val baseModifier = g7.v_2.a
        bd.a_2.c(l6.v0_2.e(baseModifier, spacing), composer, 6)

        // 月份切换行：上月 / 年月标题 / 下月
        val headerModifier = l6.v0_2.c(baseModifier, 1.0F)
        val headerAlignment = g7.a_2.o
        val yearState = visibleYearState
        val monthState = visibleMonthState
        composer.startReplaceGroup(-493267119)
        val startArrangement = f_2.a
        val headerPolicy = l6.q0_2.b(startArrangement, headerAlignment, composer, 48)
        composer.startReplaceGroup(438690259)
        val headerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val headerLocals = composer.currentCompositionLocalMap
        val headerMaterialized = a.a_2.S(composer, headerModifier)
        val headerVirtual = v2.b_2.l0(headerMaterialized)
        val nodeFactory = u7.f_2.b
        val headerConstructor = nodeFactory.invoke(headerVirtual) as () -> Any?
        if (composer.applier !is z5.j_2) {
            ComposablesKt.invalidApplier()
        }
        // On first composition a new layout node is created; on recomposition the node already in
        // the slot table is reused, and the updater calls below only refresh it.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(headerConstructor)
        } else {
            composer.useNode()
        }
        val headerUpdater = Updater.constructor_impl(composer)
        val setMeasurePolicy = u7.f_2.e
        Updater.set_impl_2(headerUpdater, headerPolicy, setMeasurePolicy)
        val setLocals = u7.f_2.d
        Updater.set_impl_2(headerUpdater, headerLocals, setLocals)
        val setKeyHash = u7.f_2.f
        // The composite key hash is written only on insertion or when it differs from the stored
        // one, which avoids a redundant write on every recomposition.
        if (headerUpdater.inserting || headerUpdater.rememberedValue() != headerKeyHash) {
            t.m(headerKeyHash, headerUpdater, headerKeyHash, setKeyHash)
        }
        val setModifier = u7.f_2.c
        Updater.set_impl_2(headerUpdater, headerMaterialized, setModifier)
        val prevColor = AuthColors.Brand
        val prevSize = i_2.p(13)
        composer.startReplaceGroup(-921747121)
        // The previous-month lambda is cached with no keys, so the same instance reaches
        // zhujClickable on every recomposition of this position.
        var prevMonthAction = composer.rememberedValue()
        if (prevMonthAction === Composer.Empty) {
            prevMonthAction = { previousMonth(yearState, monthState) }
            composer.updateRememberedValue(prevMonthAction)
        }
        composer.endReplaceGroup()
        y6.g1_2.a("上月", v2.b_2.V(baseModifier.zhujClickable(onClick = prevMonthAction as () -> Unit), spacing), prevColor, prevSize, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131056)
        // Reading intValue here makes the composition depend on both states, so a month shift
        // retitles the header; for example, 2024 and 3 render as 2024年3月.
        val monthTitle = "${yearState.intValue}年${monthState.intValue}月"
        val rowScope = l6.t0.a
        y6.g1_2.a(monthTitle, rowScope.b(baseModifier, 1.0F, true), AuthColors.Ink, i_2.p(16), a8.d_2.q, 0L, c8.c_2(3), 0L, 0, false, 0, 0, null, composer, 199680, 0, 130512)
        val nextColor = AuthColors.Brand
        val nextSize = i_2.p(13)
        composer.startReplaceGroup(-921733170)
        var nextMonthAction = composer.rememberedValue()
        // Cached once like the previous-month action, for the same reason.
        if (nextMonthAction === Composer.Empty) {
            nextMonthAction = { nextMonth(yearState, monthState) }
            composer.updateRememberedValue(nextMonthAction)
        }
        composer.endReplaceGroup()
        y6.g1_2.a("下月", v2.b_2.V(baseModifier.zhujClickable(onClick = nextMonthAction as () -> Unit), spacing), nextColor, nextSize, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131056)
        t.p(composer, baseModifier, spacing, composer, 6)

        // 星期表头行
        val weekHeaderModifier = l6.v0_2.c(baseModifier, 1.0F)
        composer.startReplaceGroup(-493267119)
        val weekHeaderPolicy = l6.q0_2.b(startArrangement, rowAlignment, composer, 0)
        composer.startReplaceGroup(438690259)
        val weekHeaderKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val weekHeaderLocals = composer.currentCompositionLocalMap
        val weekHeaderMaterialized = a.a_2.S(composer, weekHeaderModifier)
        val weekHeaderConstructor = y.a_2.c(weekHeaderMaterialized, nodeFactory) as () -> Any?
        if (composer.applier !is z5.j_2) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(weekHeaderConstructor)
        } else {
            composer.useNode()
        }
        val weekHeaderUpdater = t.f(composer, weekHeaderPolicy, setMeasurePolicy, weekHeaderLocals, setLocals)
        if (weekHeaderUpdater.inserting || weekHeaderUpdater.rememberedValue() != weekHeaderKeyHash) {
            t.m(weekHeaderKeyHash, weekHeaderUpdater, weekHeaderKeyHash, setKeyHash)
        }
        Updater.set_impl_2(weekHeaderUpdater, weekHeaderMaterialized, setModifier)
        composer.startReplaceGroup(-921727455)
        // The labels start on Monday, matching the grid, which leaves firstOffset blank cells
        // before day 1 in the first row.
        for (weekday in listOf("一", "二", "三", "四", "五", "六", "日")) {
            val weekdayColor = AuthColors.Muted
            val weekdaySize = i_2.p(12)
            y6.g1_2.a(weekday, rowScope.b(baseModifier, 1.0F, true), weekdayColor, weekdaySize, null, 0L, c8.c_2(3), 0L, 0, false, 0, 0, null, composer, 3072, 0, 130544)
        }
        t.B(composer)
        val smallSpacing = 4f
        bd.a_2.c(l6.v0_2.e(baseModifier, smallSpacing), composer, 6)

        // 日历网格：每行 7 格，首行按周一偏移留空
        val dayCount = daysInMonth(visibleYearState.intValue, visibleMonthState.intValue)
        // dayCount bounds the loop, and firstOffset is the number of leading blank cells in the
        // first row.
        val firstOffset = mondayOffsetOfMonth(visibleYearState.intValue, visibleMonthState.intValue)
        composer.startReplaceGroup(-366919672)
        // day advances only when a day cell is emitted and week after each full row, so rows
        // continue until every day has a cell. With firstOffset 2 and dayCount 30 there are five
        // rows: the first holds days 1 to 5, and the last holds 27 to 30 followed by three blanks.
        var day = 1
        var week = 0
        while (day <= dayCount) {
            val weekModifier = l6.v0_2.c(baseModifier, 1.0F)
            composer.startReplaceGroup(-493267119)
            val weekPolicy = l6.q0_2.b(f_2.a, rowAlignment, composer, 0)
            composer.startReplaceGroup(438690259)
            val weekKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val weekLocals = composer.currentCompositionLocalMap
            val weekMaterialized = a.a_2.S(composer, weekModifier)
            val weekVirtual = v2.b_2.l0(weekMaterialized)
            val weekConstructor = u7.f_2.b.invoke(weekVirtual) as () -> Any?
            if (composer.applier !is z5.j_2) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(weekConstructor)
            } else {
                composer.useNode()
            }
            val weekUpdater = Updater.constructor_impl(composer)
            Updater.set_impl_2(weekUpdater, weekPolicy, u7.f_2.e)
            Updater.set_impl_2(weekUpdater, weekLocals, u7.f_2.d)
            val weekSetKeyHash = u7.f_2.f
            if (weekUpdater.inserting || weekUpdater.rememberedValue() != weekKeyHash) {
                t.m(weekKeyHash, weekUpdater, weekKeyHash, weekSetKeyHash)
            }
            Updater.set_impl_2(weekUpdater, weekMaterialized, u7.f_2.c)
            composer.startReplaceGroup(-921710935)
            for (col in 0 until 7) {
                // week * 7 + col is the cell's index from the top-left. A cell gets a day only at
                // or past the offset and while days remain; otherwise it takes the blank branch,
                // which pads both the first and the last row.
                if (week * 7 + col >= firstOffset && day <= dayCount) {
                    // The filled and blank branches use different group keys, so Compose can tell
                    // a day cell from a blank cell at the same position when the month changes.
                    composer.startReplaceGroup(1491940068)
                    // The date is joined with hyphens, with month and day passed through
                    // twoDigits. isPicked and isToday compare whole strings, so pickedState and
                    // today must be in the same form for a cell to match.
                    val dateStr = visibleYearState.intValue.toString() + "-" + twoDigits(visibleMonthState.intValue) + "-" + twoDigits(day)
                    // selectable decides both whether the cell gets a click handler and which text
                    // colour it gets.
                    val selectable = attendDatePickerDialogSelectable(pastOnly = pastOnly, today = today, candidate = dateStr)
                    val isPicked = pickedState.value == dateStr
                    val isToday = dateStr == today
                    // The blank branch builds the same weighted modifier chain with the same 36
                    // value, so filled and blank cells receive identical sizing arguments.
                    val cellModifier = l6.v0_2.e(rowScope.b(baseModifier, 1.0F, true), 36f)
                    val centerAlignment = g7.a_2.e
                    val cellPolicy = y.a_2.f(composer, 267849232, centerAlignment, false, 438690259)
                    val cellKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val cellLocals = composer.currentCompositionLocalMap
                    val cellMaterialized = a.a_2.S(composer, cellModifier)
                    val cellVirtual = v2.b_2.l0(cellMaterialized)
                    val cellNodeFactory = u7.f_2.b
                    val cellConstructor = cellNodeFactory.invoke(cellVirtual) as () -> Any?
                    if (composer.applier !is z5.j_2) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(cellConstructor)
                    } else {
                        composer.useNode()
                    }
                    val cellUpdater = Updater.constructor_impl(composer)
                    val cellSetPolicy = u7.f_2.e
                    Updater.set_impl_2(cellUpdater, cellPolicy, cellSetPolicy)
                    val cellSetLocals = u7.f_2.d
                    Updater.set_impl_2(cellUpdater, cellLocals, cellSetLocals)
                    val cellSetKeyHash = u7.f_2.f
                    if (cellUpdater.inserting || cellUpdater.rememberedValue() != cellKeyHash) {
                        t.m(cellKeyHash, cellUpdater, cellKeyHash, cellSetKeyHash)
                    }
                    val cellSetModifier = u7.f_2.c
                    Updater.set_impl_2(cellUpdater, cellMaterialized, cellSetModifier)
                    val cornerRadius = 16f
                    // 已选日期填充品牌色，今天描边，可选日期可点击
                    var circleModifier = d3.b_2.p(l6.v0_2.h(baseModifier, 32f), s6.e_2.c(cornerRadius))
                    // Picked takes precedence over today: when today is the picked date it gets
                    // only the fill, not the outline.
                    if (isPicked) {
                        circleModifier = m3.d_2.g(circleModifier, AuthColors.Brand, k7.p_2.a)
                    } else if (isToday) {
                        circleModifier = m3.e_2.j(circleModifier, 1f, AuthColors.Stroke, s6.e_2.c(cornerRadius))
                    }
                    composer.startReplaceGroup(-690211410)
                    // Dates that are not selectable get no click handler, so a tap cannot write
                    // them into pickedState.
                    if (selectable) {
                        composer.startReplaceGroup(-690210356)
                        // dateStr acts as the cache key: after a month change the same grid
                        // position holds another date, and without this check the cached lambda
                        // would keep writing the old date.
                        val dateChanged = composer.changed(dateStr)
                        var pickAction = composer.rememberedValue()
                        if (dateChanged || pickAction === Composer.Empty) {
                            pickAction = { setPicked(pickedState, dateStr) }
                            composer.updateRememberedValue(pickAction)
                        }
                        composer.endReplaceGroup()
                        circleModifier = circleModifier.zhujClickable(onClick = pickAction as () -> Unit)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(267849232)
                    val circlePolicy = l6.l.d(centerAlignment, false)
                    composer.startReplaceGroup(438690259)
                    val circleKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val circleLocals = composer.currentCompositionLocalMap
                    val circleMaterialized = a.a_2.S(composer, circleModifier)
                    val circleConstructor = y.a_2.c(circleMaterialized, cellNodeFactory) as () -> Any?
                    if (composer.applier !is z5.j_2) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(circleConstructor)
                    } else {
                        composer.useNode()
                    }
                    val circleUpdater = y.a_2.a(composer, circlePolicy, cellSetPolicy, circleLocals, cellSetLocals)
                    if (circleUpdater.inserting || circleUpdater.rememberedValue() != circleKeyHash) {
                        t.m(circleKeyHash, circleUpdater, circleKeyHash, cellSetKeyHash)
                    }
                    Updater.set_impl_2(circleUpdater, circleMaterialized, cellSetModifier)
                    // Text colour follows the same precedence as the background: OnBrand when
                    // picked, Ink when selectable, and Muted otherwise.
                    y6.g1_2.a(
                        day.toString(), null,
                        if (isPicked) AuthColors.OnBrand else if (selectable) AuthColors.Ink else AuthColors.Muted,
                        i_2.p(14), if (isPicked) a8.d_2.q else a8.d_2.o, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0,
                        131026,
                    )
                    // The ends unwind in reverse order: first the inner circle node and its
                    // groups, then the cell node and its groups, and last the group opened for
                    // this branch.
                    composer.endNode()
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                    composer.endNode()
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                    // This is the only place day advances, so blank cells never consume a date.
                    day++
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1491805807)
                    // The blank cell is an empty placeholder that takes the same weighted space as
                    // a day cell, keeping the seven columns aligned.
                    l6.l.a(l6.v0_2.e(rowScope.b(baseModifier, 1.0F, true), 36f), composer, 0)
                    composer.endReplaceGroup()
                }
            }
            composer.endReplaceGroup()
            composer.endNode()
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            // Advancing week moves the index base by 7 for the next row, so the offset test only
            // blanks cells in the first row when firstOffset is below 7.
            week++
        }
        composer.endReplaceGroup()
        bd.a_2.c(l6.v0_2.e(baseModifier, spacing), composer, 6)
        // Shows the picked string exactly as stored, including any value the caller put into
        // pickedState before a date was tapped.
        y6.g1_2.a(pickedState.value, null, AuthColors.Brand, i_2.p(16), a8.d_2.q, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026)
        composer.startReplaceGroup(-366857999)
        // The hint and its spacer appear only when the hint is non-null and not blank; the
        // surrounding group keeps the slot layout the same whether or not it is shown.
        if (hint != null && !hint.isBlank()) {
            bd.a_2.c(l6.v0_2.e(baseModifier, smallSpacing), composer, 6)
            y6.g1_2.a(hint, null, AuthColors.Muted, i_2.p(12), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
        }
        composer.endReplaceGroup()
        bd.a_2.c(l6.v0_2.e(baseModifier, spacing), composer, 6)

        // 按钮行：取消 / 确认
        val buttonRowModifier = l6.v0_2.c(baseModifier, 1.0F)
        val spaceBetween = f_2.b
        composer.startReplaceGroup(-493267119)
        val buttonRowPolicy = l6.q0_2.b(spaceBetween, rowAlignment, composer, 6)
        composer.startReplaceGroup(438690259)
        val buttonRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val buttonRowLocals = composer.currentCompositionLocalMap
        val buttonRowMaterialized = a.a_2.S(composer, buttonRowModifier)
        val buttonRowVirtual = v2.b_2.l0(buttonRowMaterialized)
        val buttonRowConstructor = u7.f_2.b.invoke(buttonRowVirtual) as () -> Any?
        if (composer.applier !is z5.j_2) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(buttonRowConstructor)
        } else {
            composer.useNode()
        }
        val buttonRowUpdater = Updater.constructor_impl(composer)
        Updater.set_impl_2(buttonRowUpdater, buttonRowPolicy, u7.f_2.e)
        Updater.set_impl_2(buttonRowUpdater, buttonRowLocals, u7.f_2.d)
        val buttonRowSetKeyHash = u7.f_2.f
        if (buttonRowUpdater.inserting || buttonRowUpdater.rememberedValue() != buttonRowKeyHash) {
            t.m(buttonRowKeyHash, buttonRowUpdater, buttonRowKeyHash, buttonRowSetKeyHash)
        }
        Updater.set_impl_2(buttonRowUpdater, buttonRowMaterialized, u7.f_2.c)
        val cancelColor = AuthColors.Secondary
        val cancelSize = i_2.p(15)
        // Cancel calls onDismiss directly, with no check and no cached wrapper.
        val cancelModifier = baseModifier.zhujClickable(onClick = onDismiss)
        val buttonPadding = 12f
        y6.g1_2.a("取消", v2.b_2.V(cancelModifier, buttonPadding), cancelColor, cancelSize, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131056)
        val confirmColor = AuthColors.Brand
        val confirmSize = i_2.p(15)
        val confirmWeight = a8.d_2.r
        composer.startReplaceGroup(-921631698)
        // The checks use or, not ||, because each composer.changed call reads and updates its own
        // slot; all three must run on every composition to keep slot positions stable. The lambda
        // is rebuilt only when pastOnly, today or onConfirm changes, since those are captured
        // values, while pickedState is read at click time.
        val inputsChanged = composer.changed(pastOnly) or composer.changed(today) or composer.changed(onConfirm)
        var confirmAction = composer.rememberedValue()
        if (inputsChanged || confirmAction === Composer.Empty) {
            confirmAction = { confirmIfSelectable(onConfirm, pickedState, pastOnly, today) }
            composer.updateRememberedValue(confirmAction)
        }
        composer.endReplaceGroup()
        // The confirm text comes from confirmLabel, so callers choose the wording, while the
        // action stays guarded by the selectable check.
        y6.g1_2.a(confirmLabel, v2.b_2.V(baseModifier.zhujClickable(onClick = confirmAction as () -> Unit), buttonPadding), confirmColor, confirmSize, confirmWeight, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131024)
        if (y.a_2.i(composer)) {
            ComposerKt.traceEventEnd()
        }
    }
}
