/*
 * Renders a template-picker panel for an AI chat draft. It shows, top to bottom, five
 * document-type rows, a divider, a log-type chip row, the user's own templates, the linked
 * project's templates, and a clear action while a template is selected. All state lives in
 * MutableState objects passed in by the caller and shared with it, so every tap handler only
 * writes those states (closing the panel, filling the draft, switching the log type, setting or
 * clearing the selection) and recomposition shows the result. invoke runs the Compose group and
 * node protocol by hand: each click lambda is cached in a replace group and rebuilt only when its
 * key changes, and each row node is created on first insertion and reused afterwards.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectChips
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import project.LinkedProject

import ai.template.AiUserTemplate

/**
 * Serves as a composable content lambda that the caller invokes with a Composer and the changed
 * bitmask. Of its seven MutableState parameters, linkedProject, myTemplates and projectTemplates
 * are only read here, and the other four are written only from the companion handlers, never
 * during composition itself.
 */
internal class AiV2TemplateContent(
    private val scope: CoroutineScope,
    private val showTemplates: MutableState<Boolean>,
    private val draft: MutableState<String>,
    private val templateLogType: MutableState<String>,
    private val selectedTemplate: MutableState<AiUserTemplate?>,
    private val nav: ZhujNav,
    private val linkedProject: MutableState<LinkedProject?>,
    private val myTemplates: MutableState<List<AiUserTemplate>>,
    private val projectTemplates: MutableState<List<AiUserTemplate>>,
) : Function2<Composer, Int, Unit> {

    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Read once and handed to the measure policy of each of the three rows below, so every row
        // uses the same value.
        val verticalAlignment = g7.a_2.o
        // When the caller reports no changed input and the composer allows skipping, the previous
        // output is kept and no state is read. This return happens before traceEventStart, so no
        // trace end is left unmatched.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Starts a trace only while tracing is active, and traceEventEnd at the bottom closes it
        // under the same check.
        if (isTraceInProgress()) {
            traceEventStart(-707762162, changed, -1, "com.elvaria.jalderel.pages.ZhujAiV2.<anonymous>.<anonymous> (AccountPages.kt:7594)")
        }

        // One row per document type; tapping a row fills the draft with a request for that document
        composer.startReplaceGroup(-1183689869)
        // Rebuilt on each composition. Each label is both the row text and the key that decides
        // when that row's click lambda is rebuilt.
        val documentTypes = listOf(
            Pair("\u65bd\u5de5\u65b9\u6848", ShellGlyph.Description),
            Pair("\u8fdb\u5ea6\u8ba1\u5212\u8868", ShellGlyph.Calendar),
            Pair("\u65bd\u5de5\u65e5\u5fd7", ShellGlyph.EditNote),
            Pair("\u68c0\u9a8c\u6279", ShellGlyph.Check),
            Pair("\u9690\u853d\u9a8c\u6536", ShellGlyph.Search),
        )
        // Each iteration opens the same group keys. Compose tells the five rows apart by position,
        // so reordering this list would pair remembered lambdas with the wrong rows until their
        // labels are compared again.
        for ((label, glyph) in documentTypes) {
            val rowModifier = l6.v0_2.c(g7.v_2.a, 1.0f)
            composer.startReplaceGroup(3729475)
            // The cached lambda is rebuilt only when this row's label changes or nothing is
            // remembered yet. It also captures showTemplates and draft, and those are not part of
            // the key.
            val labelChanged = composer.changed(label)
            var onClick = composer.rememberedValue()
            if (labelChanged || onClick == Composer.Empty) {
                onClick = { applyDocumentPrompt(label, showTemplates, draft) }
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // The cached onClick goes into the row's modifier chain, so a new lambda reaches the
            // row only when the label check above rebuilt it.
            val clickableModifier = v2.b_2.X(v2.b_2.G(rowModifier, false, onClick as () -> Unit, 7), 0.0f, 14f, 1)
            composer.startReplaceGroup(-493267119)
            val measurePolicy = l6.q0_2.b(l6.f_2.a, verticalAlignment, composer, 48)
            composer.startReplaceGroup(438690259)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = a.a_2.S(composer, clickableModifier)
            val nodeFactory = u7.f_2.b.invoke(v2.b_2.l0(materialized)) as () -> Any?
            if (composer.applier !is z5.j_2<*>) {
                invalidApplier()
            }
            // On first insertion a new node is built from nodeFactory. Otherwise the existing node
            // is reused, and endNode below must balance this start.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Updater.set applies each setter only when the node is being inserted or the value
            // differs from the last one, so unchanged policies and maps cost no work.
            val updater = Updater<u7.g_2>(composer)
            updater.set(measurePolicy, u7.f_2.e)
            updater.set(localMap, u7.f_2.d)
            val setCompositeKeyHash = u7.f_2.f
            // The compound key hash is kept in a remembered slot and pushed to the node only when
            // it is new or has changed.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            updater.set(materialized, u7.f_2.c)
            val colors = AuthColors
            // Children are emitted in order: glyph, spacer, then the label text.
            ShellGlyphImage(glyph, colors.secondary, l6.v0_2.h(g7.v_2.a, 24f))
            bd.a_2.c(l6.v0_2.j(g7.v_2.a, 12f), composer, 6)
            y6.g1_2.a(label, null, colors.ink, ne.i_2.p(16), null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                3072, 0, 131058)
            // The node and both groups are closed in reverse order of opening. A mismatch here
            // would corrupt the composition's slot table.
            composer.endNode()
            composer.endReplaceGroup()
            composer.endReplaceGroup()
        }
        // Closes the group opened before the loop, so all document rows form one replaceable unit.
        composer.endReplaceGroup()

        // Divider under the document types
        val dividerModifier = l6.v0_2.c(g7.v_2.a, 1.0f)
        // One padding value reused for the divider, both section headers and the manage action.
        val topPadding = 8f
        l6.l.a(
            m3.d_2.g(
                l6.v0_2.e(v2.b_2.Z(dividerModifier, 0.0f, topPadding, 0.0f, 0.0f, 13), 1f),
                k7.p_2.c(4293058261L),
                k7.p_2.a,
            ),
            composer,
            6,
        )
        bd.a_2.c(l6.v0_2.e(g7.v_2.a, 12f), composer, 6)

        // Each chip's flag is true only when templateLogType equals its code. The chip order must
        // match the index mapping in selectLogType, for example chip 1 → "SUPERVISION".
        val logTypeChips = listOf(
            Pair("\u65bd\u5de5\u65e5\u5fd7", templateLogType.value == "CONSTRUCTION"),
            Pair("\u76d1\u7406\u65e5\u5fd7", templateLogType.value == "SUPERVISION"),
            Pair("\u5b89\u5168\u65e5\u5fd7", templateLogType.value == "SAFETY"),
            Pair("\u672a\u5206\u7c7b", templateLogType.value == "UNCLASSIFIED"),
        )
        composer.startReplaceGroup(-1183651017)
        // Keyed only on scope. templateLogType and selectedTemplate are captured but do not cause
        // a rebuild.
        val scopeChanged = composer.changedInstance(scope)
        var onSelectLogType = composer.rememberedValue()
        if (scopeChanged || onSelectLogType == Composer.Empty) {
            onSelectLogType = { index: Int -> selectLogType(scope, templateLogType, selectedTemplate, index) }
            composer.updateRememberedValue(onSelectLogType)
        }
        composer.endReplaceGroup()
        // ProjectChips reports the tapped chip by index, which selectLogType turns back into a
        // log-type code.
        ProjectChips(logTypeChips, onSelect = onSelectLogType as (Int) -> Unit)

        // Header of the user's own templates with the "manage" action
        val headerModifier = v2.b_2.Z(l6.v0_2.c(g7.v_2.a, 1.0f), 0.0f, topPadding, 0.0f, 0.0f, 13)
        // Builds the own-templates header row with the same node protocol as the document rows.
        composer.startReplaceGroup(-493267119)
        val arrangement = l6.f_2.a
        val headerMeasurePolicy = l6.q0_2.b(arrangement, verticalAlignment, composer, 48)
        composer.startReplaceGroup(438690259)
        val headerKeyHash = composer.compoundKeyHash
        val headerLocalMap = composer.currentCompositionLocalMap
        val headerMaterialized = a.a_2.S(composer, headerModifier)
        // The factory source is kept so that the project header at the bottom can reuse it.
        val nodeFactoryOf = u7.f_2.b
        val headerFactory = nodeFactoryOf.invoke(v2.b_2.l0(headerMaterialized)) as () -> Any?
        if (composer.applier !is z5.j_2<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(headerFactory)
        } else {
            composer.useNode()
        }
        val headerUpdater = Updater<u7.g_2>(composer)
        // These setters are held in locals so the project header row can apply the same four
        // updates.
        val setMeasurePolicy = u7.f_2.e
        headerUpdater.set(headerMeasurePolicy, setMeasurePolicy)
        val setLocalMap = u7.f_2.d
        headerUpdater.set(headerLocalMap, setLocalMap)
        val setCompositeKeyHash = u7.f_2.f
        if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
            composer.updateRememberedValue(headerKeyHash)
            composer.apply(headerKeyHash, setCompositeKeyHash)
        }
        val setModifier = u7.f_2.c
        headerUpdater.set(headerMaterialized, setModifier)
        val colors = AuthColors
        val titleWeight = a8.d_2.q
        val rowScope = l6.t0.a
        y6.g1_2.a("\u6211\u7684\u6a21\u677f", rowScope.b(g7.v_2.a, 1.0f, true), colors.ink, ne.i_2.p(15), titleWeight,
            0L, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131024)
        composer.startReplaceGroup(3806312)
        // Keyed only on nav. The captured linkedProject and templateLogType states are read when
        // the tap happens, not when the lambda is built.
        val navChanged = composer.changedInstance(nav)
        var onManage = composer.rememberedValue()
        if (navChanged || onManage == Composer.Empty) {
            onManage = { openTemplateManager(nav, showTemplates, linkedProject, templateLogType) }
            composer.updateRememberedValue(onManage)
        }
        composer.endReplaceGroup()
        y6.g1_2.a("\u7ba1\u7406", v2.b_2.W(v2.b_2.G(g7.v_2.a, false, onManage as () -> Unit, 7), topPadding, 4f),
            colors.brandInk, ne.i_2.p(14), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131056)
        composer.endNode()
        composer.endReplaceGroup()
        composer.endReplaceGroup()

        // One lambda serves both template lists, so a tap in either list runs the same
        // chooseTemplate path.
        composer.startReplaceGroup(-1183592952)
        val chooseScopeChanged = composer.changedInstance(scope)
        var onChooseTemplate = composer.rememberedValue()
        if (chooseScopeChanged || onChooseTemplate == Composer.Empty) {
            onChooseTemplate = { tpl: AiUserTemplate ->
                chooseTemplate(scope, showTemplates, selectedTemplate, draft, tpl)
            }
            composer.updateRememberedValue(onChooseTemplate)
        }
        composer.endReplaceGroup()
        // The selected id is null when nothing is selected, so no item in this list is marked.
        AiV2TemplateChoices(
            myTemplates.value,
            "\u8fd8\u6ca1\u6709\u6a21\u677f\uff0c\u70b9\u53f3\u4e0a\u300c\u7ba1\u7406\u300d\u4e0a\u4f20\u4e00\u5f20\u6a21\u677f\u56fe\u7247\u5373\u53ef\u751f\u6210",
            selectedTemplate.value?.id,
            onChooseTemplate as (AiUserTemplate) -> Unit,
        )

        // Header of the linked project's templates
        val projectHeaderModifier = v2.b_2.Z(l6.v0_2.c(g7.v_2.a, 1.0f), 0.0f, topPadding, 0.0f, 0.0f, 13)
        composer.startReplaceGroup(-493267119)
        val projectMeasurePolicy = l6.q0_2.b(arrangement, verticalAlignment, composer, 48)
        composer.startReplaceGroup(438690259)
        val projectKeyHash = composer.compoundKeyHash
        val projectLocalMap = composer.currentCompositionLocalMap
        val projectMaterialized = a.a_2.S(composer, projectHeaderModifier)
        val projectFactory = nodeFactoryOf.invoke(v2.b_2.l0(projectMaterialized)) as () -> Any?
        if (composer.applier !is z5.j_2<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(projectFactory)
        } else {
            composer.useNode()
        }
        val projectUpdater = Updater<u7.g_2>(composer)
        projectUpdater.set(projectMeasurePolicy, setMeasurePolicy)
        projectUpdater.set(projectLocalMap, setLocalMap)
        if (composer.inserting || composer.rememberedValue() != projectKeyHash) {
            composer.updateRememberedValue(projectKeyHash)
            composer.apply(projectKeyHash, setCompositeKeyHash)
        }
        projectUpdater.set(projectMaterialized, setModifier)
        y6.g1_2.a("\u9879\u76ee\u6a21\u677f", rowScope.b(g7.v_2.a, 1.0f, true), colors.ink, ne.i_2.p(15), titleWeight,
            0L, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131024)
        // The project is read once, and its name is shown only when one is linked. The surrounding
        // group keeps slot positions stable when the name appears or disappears.
        val project = linkedProject.value
        composer.startReplaceGroup(3856841)
        if (project != null) {
            y6.g1_2.a(project.name, null, colors.muted, ne.i_2.p(12), null, 0L, null, 0L, 2, false, 1, 0, null,
                composer, 3072, 3120, 120818)
        }
        composer.endReplaceGroup()
        composer.endNode()
        composer.endReplaceGroup()
        composer.endReplaceGroup()

        // The checks run in order: a missing project wins first, then the "UNCLASSIFIED" log type,
        // then the general message. For example, a linked project with log type "SAFETY" gets the
        // third text.
        val projectEmptyText = if (linkedProject.value == null) {
            "\u5148\u5728\u5bf9\u8bdd\u9876\u90e8\u9009\u62e9\u9879\u76ee\uff0c\u518d\u4f7f\u7528\u9879\u76ee\u6a21\u677f"
        } else if (templateLogType.value == "UNCLASSIFIED") {
            "\u9879\u76ee\u6a21\u677f\u9700\u5f52\u5c5e\u5177\u4f53\u65e5\u5fd7\u7c7b\u578b"
        } else {
            "\u5f53\u524d\u9879\u76ee\u8fd8\u6ca1\u6709\u8be5\u7c7b\u578b\u7684\u9879\u76ee\u6a21\u677f"
        }
        AiV2TemplateChoices(
            projectTemplates.value,
            projectEmptyText,
            selectedTemplate.value?.id,
            onChooseTemplate as (AiUserTemplate) -> Unit,
        )

        // "Don't use a template" action, only while a template is selected
        if (selectedTemplate.value != null) {
            // This group exists only while a template is selected, so clearing the selection
            // removes the action on the next composition.
            composer.startReplaceGroup(-1183525561)
            val clearScopeChanged = composer.changedInstance(scope)
            var onClear = composer.rememberedValue()
            if (clearScopeChanged || onClear == Composer.Empty) {
                onClear = { clearTemplate(scope, selectedTemplate, showTemplates) }
                composer.updateRememberedValue(onClear)
            }
            composer.endReplaceGroup()
            y6.g1_2.a("\u4e0d\u4f7f\u7528\u6a21\u677f", v2.b_2.X(v2.b_2.G(g7.v_2.a, false, onClear as () -> Unit, 7), 0.0f, 10f, 1),
                colors.secondary, ne.i_2.p(14), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131056)
        }
        // Ends the trace started above, under the same isTraceInProgress check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    companion object {

        /**
         * Closes the panel and records tpl as the selection. The draft is filled only when it is
         * blank, so text the user already typed is kept, and whitespace-only text counts as blank
         * and is replaced. A coroutine is then launched on scope.
         */
        private fun chooseTemplate(
            scope: CoroutineScope,
            showTemplates: MutableState<Boolean>,
            selectedTemplate: MutableState<AiUserTemplate?>,
            draft: MutableState<String>,
            tpl: AiUserTemplate,
        ) {
            showTemplates.value = false
            selectedTemplate.value = tpl
            if (draft.value.isBlank()) {
                draft.value = "\u8bf7\u6309\u300c" + tpl.name + "\u300d\u6a21\u677f\u5e2e\u6211\u751f\u6210\u6587\u6863"
            }
            scope.launch(block = `AccountPagesKt$ZhujAiV2$19$9$chooseTemplate$1$1$1`(null) as suspend CoroutineScope.() -> Unit)
        }

        /**
         * Clears the selection and closes the panel, then launches a coroutine on scope. It is
         * reachable only while a template is selected.
         */
        private fun clearTemplate(
            scope: CoroutineScope,
            selectedTemplate: MutableState<AiUserTemplate?>,
            showTemplates: MutableState<Boolean>,
        ) {
            selectedTemplate.value = null
            showTemplates.value = false
            scope.launch(block = `AccountPagesKt$ZhujAiV2$19$9$5$1$1`(null) as suspend CoroutineScope.() -> Unit)
        }

        /**
         * Unlike chooseTemplate, this always overwrites the draft, leaves the selected template
         * untouched and launches no coroutine.
         */
        private fun applyDocumentPrompt(
            documentType: String,
            showTemplates: MutableState<Boolean>,
            draft: MutableState<String>,
        ) {
            showTemplates.value = false
            draft.value = "\u5e2e\u6211\u5199\u4e00\u4efd" + documentType
        }

        // Chip index -> log type; a selected template of another type is dropped
        private fun selectLogType(
            scope: CoroutineScope,
            templateLogType: MutableState<String>,
            selectedTemplate: MutableState<AiUserTemplate?>,
            index: Int,
        ) {
            // Indexes 0 to 2 map to a fixed code. Any other index, including a negative one, falls
            // back to "UNCLASSIFIED".
            val logType = when (index) {
                0 -> "CONSTRUCTION"
                1 -> "SUPERVISION"
                2 -> "SAFETY"
                else -> "UNCLASSIFIED"
            }
            // Tapping the chip that is already active changes no state, but the coroutine below is
            // still launched.
            if (logType != templateLogType.value) {
                templateLogType.value = logType
                // "UNCLASSIFIED" maps to null, so a template whose logType is null survives that
                // switch. Switching to "SAFETY" with a "CONSTRUCTION" template selected clears the
                // selection, while a "SAFETY" template is kept.
                val templateType = if (logType == "UNCLASSIFIED") null else logType
                if (selectedTemplate.value?.logType != templateType) {
                    selectedTemplate.value = null
                }
            }
            scope.launch(block = `AccountPagesKt$ZhujAiV2$19$9$2$1$1`(null) as suspend CoroutineScope.() -> Unit)
        }

        private fun openTemplateManager(
            nav: ZhujNav,
            showTemplates: MutableState<Boolean>,
            linkedProject: MutableState<LinkedProject?>,
            templateLogType: MutableState<String>,
        ) {
            showTemplates.value = false
            // With no linked project, the route receives an empty string as projectId.
            val projectId = linkedProject.value?.id ?: ""
            // The panel is closed before navigating, and the route receives the current log type
            // and a fixed "from" value.
            nav.open(
                "zhuj_ai_templates",
                Pair("projectId", projectId),
                Pair("logType", templateLogType.value),
                Pair("from", "ai"),
            )
        }
    }
}
