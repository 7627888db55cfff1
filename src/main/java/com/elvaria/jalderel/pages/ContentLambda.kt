/*
 * Runs one of two one-argument bodies chosen by kind, each set up by its own public constructor.
 * Kind 0 hands nine captured states and the incoming ItemListScope to cloudLibraryItemAction. Kind
 * 1 wraps a ContentBodyLambda as a composable lambda, registers it in a LambdaSlots registry under
 * a fresh id, and returns a SlotDisposable.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import animation.SlotDisposable
import com.tencent.kuikly.compose.ComposeContainer
import com.elvaria.jalderel.nav.ZhujNav
import content.ContentBodyLambda
import kotlin.jvm.internal.Ref
import list.ItemListScope
import graphics.path.Modifier2
import slots.LambdaSlots

// [kind] selects the body to run: 0 builds a list item, 1 registers slot content.
class ContentLambda private constructor(
    private val kind: Int,
    private val pageIndex: Int,
    private val stateHolder: Any?,
    private val navigator: Any?,
    private val counterHolder: Any?,
    private val flagState: State<*>,
    private val container: Any?,
    private val localMap: Any?,
    private val config: Any?,
    private val scopeState: Any?,
) : Function1<Any?, Any?> {
    /**
     * Kind 0 setup: each field holds the value its name suggests, in the order invoke passes them.
     */
    constructor(pageIndex: Int, stateHolder: MutableState<Boolean>, navigator: ZhujNav, counterHolder: MutableState<Int>, flagState: MutableState<Boolean>, container: MutableState<Boolean>, localMap: MutableState<String>, config: MutableState<String>, scopeState: MutableState<String>) :
        this(0, pageIndex, stateHolder, navigator, counterHolder, flagState, container, localMap, config, scopeState)

    /**
     * Kind 1 setup reuses the fields for other types: stateHolder holds the id ref, counterHolder
     * the registry, and navigator a Boolean state. The casts in invoke rely on this mapping.
     */
    constructor(stateHolder: Ref.IntRef, counterHolder: LambdaSlots, flagState: State<Boolean>, container: ComposeContainer, localMap: CompositionLocalMap, pageIndex: Int, config: Modifier2, scopeState: () -> Unit, navigator: State<Boolean>) :
        this(1, pageIndex, stateHolder, navigator, counterHolder, flagState, container, localMap, config, scopeState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // p1 must be an ItemListScope here; kind 1 ignores p1.
        0 -> cloudLibraryItemAction(
            pageIndex,
            stateHolder as MutableState<Boolean>,
            navigator as ZhujNav,
            counterHolder as MutableState<Int>,
            flagState as MutableState<Boolean>,
            container as MutableState<Boolean>,
            localMap as MutableState<String>,
            config as MutableState<String>,
            scopeState as MutableState<String>,
            p1 as ItemListScope
        )
        else -> {
            // The key and the tracking flag are constants, so every kind 1 call builds its lambda
            // under the same key.
            val lambda = composableLambdaInstance(
                -1895387386,
                true,
                ContentBodyLambda(flagState as State<Boolean>, container as ComposeContainer, localMap as CompositionLocalMap, pageIndex, config as Modifier2, scopeState as () -> Unit, navigator as State<Boolean>)
            )
            val slots = counterHolder as LambdaSlots
            val idRef = stateHolder as Ref.IntRef
            // Post-increment gives the entry the old counter value: with counter at 4, the entry
            // gets id 4 and counter becomes 5.
            val capturedId = slots.counter++
            slots.entries.add(capturedId to lambda)
            // The id goes back to the caller's ref, the same ref given to the returned
            // SlotDisposable.
            idRef.element = capturedId
            SlotDisposable(3, slots, idRef)
        }
    }
}
