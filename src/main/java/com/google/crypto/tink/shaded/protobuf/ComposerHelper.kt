/*
 * Gathers small helpers for hand-driven Compose code, plus a few unrelated string, size and
 * logging utilities. The Composer helpers end nodes and replace groups in fixed sequences,
 * sometimes start the next group, and emit spacers. Some also report whether tracing is on. Other
 * helpers push a measure policy, composition locals or a modifier into a node through Updater.
 * Each end call must mirror an earlier start in reverse order, because Compose rejects unbalanced
 * group and node calls.
 */
package com.google.crypto.tink.shaded.protobuf

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.Color
import app.subscription.CoroutineScopeFactory
import com.tencent.mm.opensdk.utils.Log
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import layout.ColumnMeasurePolicy
import layout.RowMeasurePolicy
import layout.SizeModifiers
import measure.LayoutMeasurePolicy
import node.NodeSetter
import text.StringPrefixUtils
import ui.ModifierChain
import ui.NodeModifier
import uinode.NodeSetters

object ComposerHelper {

    /**
     * Ends an inner replace group, the node it sat in, then two outer groups, and returns the
     * trace flag so the caller can decide whether to end a trace section.
     */
    fun Composer.closeNodeInGroupsTraced(): Boolean {
        endReplaceGroup()
        endNode()
        endReplaceGroup()
        endReplaceGroup()
        return isTraceInProgress()
    }

    fun Composer.closeNodeInGroups() {
        endReplaceGroup()
        endNode()
        endReplaceGroup()
        endReplaceGroup()
    }

    fun Composer.closeTwoNodes() {
        endNode()
        endReplaceGroup()
        endReplaceGroup()
        endNode()
        endReplaceGroup()
        endReplaceGroup()
    }

    /**
     * Maps codes 1 to 9 to alignment names; any other code, such as 0, throws
     * NullPointerException.
     */
    fun Int.alignmentName(): String = when (this) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }


    /**
     * Several codes share a name: 5, 6 and 7 all give "telecom3G", and 8 and 9 give "unicom3G"; 17
     * throws.
     */
    fun Int.networkTypeName(): String = when (this) {
        1 -> "WIFI"
        2 -> "unicom2G"
        3 -> "mobile2G"
        4 -> "telecom2G"
        5, 6, 7 -> "telecom3G"
        8, 9 -> "unicom3G"
        10 -> "LTE"
        11 -> "IDEN"
        12 -> "HSUPA"
        13 -> "HSPA"
        14 -> "HSPAP"
        15 -> "5G"
        16 -> "none"
        else -> throw NullPointerException()
    }

    /**
     * Adds the varint size of the field tag to two sizes the caller already computed. Field 1
     * needs a one-byte tag, so taggedSize(1, 4, 2) is 7.
     */
    fun taggedSize(fieldNumber: Int, first: Int, second: Int): Int =
        CodedOutputStream.computeTagSize(fieldNumber) + first + second

    /**
     * The length prefix is a varint, so a length of 200 takes two bytes, and
     * lengthPrefixedSize(200, 1, 2, 3) is 8.
     */
    fun lengthPrefixedSize(length: Int, first: Int, second: Int, third: Int): Int =
        CodedOutputStream.computeUInt32SizeNoTag(length) + first + second + third

    fun spacerHeightSecondary(
        modifier: ModifierChain,
        height: Float,
        composer: Composer,
        changed: Int,
        colors: AuthColors
    ): Color {
        CoroutineScopeFactory.spacer(SizeModifiers.height(modifier, height), composer, changed)
        return colors.secondary
    }

    /**
     * Sets the policy before the locals and returns the same updater so the caller can apply
     * further setters.
     */
    fun updateColumnNode(
        composer: Composer,
        policy: ColumnMeasurePolicy,
        policySetter: NodeSetter,
        locals: CompositionLocalMap,
        localsSetter: NodeSetter
    ): Updater<Any?> {
        val updater = Updater<Any?>(composer)
        updater.set(policy, policySetter)
        updater.set(locals, localsSetter)
        return updater
    }

    fun updateRowNode(
        composer: Composer,
        policy: RowMeasurePolicy,
        policySetter: NodeSetter,
        locals: CompositionLocalMap,
        localsSetter: NodeSetter
    ): Updater<Any?> {
        val updater = Updater<Any?>(composer)
        updater.set(policy, policySetter)
        updater.set(locals, localsSetter)
        return updater
    }

    /**
     * The policy and the locals may go through different composers. The returned key-hash setter
     * is left for the caller to apply next.
     */
    fun setColumnPolicyAndLocals(
        composer: Composer,
        policy: ColumnMeasurePolicy,
        localsComposer: Composer,
        locals: CompositionLocalMap
    ): NodeSetter {
        Updater<Any?>(composer).set(policy, NodeSetters.setMeasurePolicy)
        Updater<Any?>(localsComposer).set(locals, NodeSetters.setCompositionLocals)
        return NodeSetters.setCompositeKeyHash
    }

    fun setRowPolicyAndLocals(
        composer: Composer,
        policy: RowMeasurePolicy,
        localsComposer: Composer,
        locals: CompositionLocalMap
    ): NodeSetter {
        Updater<Any?>(composer).set(policy, NodeSetters.setMeasurePolicy)
        Updater<Any?>(localsComposer).set(locals, NodeSetters.setCompositionLocals)
        return NodeSetters.setCompositeKeyHash
    }

    fun setLayoutPolicyAndLocals(
        composer: Composer,
        policy: LayoutMeasurePolicy,
        localsComposer: Composer,
        locals: CompositionLocalMap
    ): NodeSetter {
        Updater<Any?>(composer).set(policy, NodeSetters.setMeasurePolicy)
        Updater<Any?>(localsComposer).set(locals, NodeSetters.setCompositionLocals)
        return NodeSetters.setCompositeKeyHash
    }

    /**
     * endIndex is exclusive, so "12:30".parseSegment(0, 2) parses "12". Indices outside the
     * string, or a start after the end, make substring throw.
     */
    fun String.parseSegment(startIndex: Int, endIndex: Int): Int? {
        val segment = this.substring(startIndex, endIndex)
        return StringPrefixUtils.toIntOrNull(segment)
    }

        /**
         * Concatenates the number's decimal text with value, so 5.concatIntString("px") gives
         * "5px".
         */
        fun Int.concatIntString(value: String): String = this.toString() + value

        /**
         * Copies the receiver into a new builder, so the original string is untouched.
         */
        fun String.buildString(suffix1: String, suffix2: String): StringBuilder {
            return StringBuilder(this).append(suffix1).append(suffix2)
        }

    /**
     * Stores the value in the current remembered slot before applying the setter with the hash.
     */
    fun rememberAndApply(value: Int, composer: Composer, hash: Int, setter: NodeSetter) {
        composer.updateRememberedValue(value)
        composer.apply(hash, setter)
    }

    fun Composer.closeNode() {
        endNode()
        endReplaceGroup()
        endReplaceGroup()
    }

    /**
     * Closes the same four levels as closeNodeInGroups, then opens a fresh replace group under key
     * for the next content.
     */
    fun Composer.closeNodeInGroupsAndStart(key: Int) {
        endReplaceGroup()
        endNode()
        endReplaceGroup()
        endReplaceGroup()
        startReplaceGroup(key)
    }

    /**
     * Ends the node on composer, then emits a spacer of the given height through spacerComposer.
     */
    fun closeNodeAndSpacerHeight(
        composer: Composer,
        modifier: ModifierChain,
        height: Float,
        spacerComposer: Composer,
        changed: Int
    ) {
        composer.endNode()
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        CoroutineScopeFactory.spacer(SizeModifiers.height(modifier, height), spacerComposer, changed)
    }

    fun setModifierAndStart(composer: Composer, modifier: NodeModifier, nextComposer: Composer, key: Int) {
        Updater<Any?>(composer).set(modifier, NodeSetters.setModifier)
        nextComposer.startReplaceGroup(key)
    }

    fun spacerHeightAndStart(modifier: ModifierChain, height: Float, composer: Composer, changed: Int, key: Int) {
        CoroutineScopeFactory.spacer(SizeModifiers.height(modifier, height), composer, changed)
        composer.startReplaceGroup(key)
    }

    /**
     * A null message is appended as the text "null".
     */
    fun Exception.logException(builder: StringBuilder, tag: String) {
        builder.append(this.message)
        Log.e(tag, builder.toString())
    }

    // Casting any non-null value to the expected type fails.
    fun checkNullCast(value: Any?) {
        // Returns normally only for null.
        if (value != null) {
            throw ClassCastException()
        }
    }

    fun StringBuilder.appendFlags(
        hasPermission: Boolean,
        enabledLabel: String,
        typedEnabled: Boolean,
        countLabel: String
    ) {
        // Booleans append as "true" or "false"; for example, (true, " enabled=", false, " count=")
        // adds "true enabled=false count=".
        this.append(hasPermission).append(enabledLabel).append(typedEnabled).append(countLabel)
    }

    fun Composer.closeTwoNodesTraced(): Boolean {
        endNode()
        endReplaceGroup()
        endReplaceGroup()
        endNode()
        endReplaceGroup()
        endReplaceGroup()
        return isTraceInProgress()
    }

    /**
     * Swaps the current replace group for one keyed by key. The result is true when nav is a
     * different instance from the one recorded at this slot last time.
     */
    fun Composer.restartGroupChanged(key: Int, nav: ZhujNav): Boolean {
        endReplaceGroup()
        startReplaceGroup(key)
        return changedInstance(nav)
    }

    /**
     * Unlike closeNodeInGroups, ends the node first and then three groups.
     */
    fun Composer.closeNodeAndThreeGroups() {
        endNode()
        endReplaceGroup()
        endReplaceGroup()
        endReplaceGroup()
    }

    fun Composer.closeNodeAndStart(key: Int) {
        endNode()
        endReplaceGroup()
        endReplaceGroup()
        startReplaceGroup(key)
    }

    /**
     * Same sequence as closeNodeAndSpacerHeight, but the spacer is sized by width.
     */
    fun closeNodeAndSpacerWidth(
        composer: Composer,
        modifier: ModifierChain,
        width: Float,
        spacerComposer: Composer,
        changed: Int
    ) {
        composer.endNode()
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        CoroutineScopeFactory.spacer(SizeModifiers.width(modifier, width), spacerComposer, changed)
    }
}
