/*
 * Bundles many small callbacks into one class. Each instance holds a case number, a receiver and
 * an argument, and invoke casts the receiver and argument to the types that case expects before
 * performing that case's action. Some cases push data into the render layer, such as firing a view
 * callback, sending text-input state or announcing accessibility text. Others build and return
 * nodes, descriptors or name maps, or write a result into a shared reference holder. Cases with no
 * result return Unit, and a receiver or argument of the wrong type for its case makes the cast
 * throw ClassCastException.
 */
package jalderel.render.handlers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.MutableVector
import com.tencent.kuikly.compose.ComposeContainer
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.render.android.expand.component.KRAPNGView
import com.tencent.kuiklybase.KRCameraView
import com.tencent.kuiklybase.KuiklyWebView
import com.elvaria.app.jalderel.adapter.ZhujNativeBridgeModule
import kotlin.jvm.internal.e0_2
import org.json.JSONObject

/** Callback that runs one of several actions, chosen by [caseIndex]. */
class DispatchLambda(
    @JvmField val caseIndex: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
) : zc.a_2 {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // All three fields are read once into locals before dispatching, and any index not listed
        // below, including negative ones, falls into the final else branch.
        val index = caseIndex
        val done = Unit
        val arg = argument
        val target = receiver
        when (index) {
            0 -> {
                val viewContext = target as ViewContext
                val list = arg as List<String>
                // Sends the view's id and the third list element to the render context as a
                // callback-fire call, so the list must hold at least three items or indexing
                // throws.
                viewContext.context.a(
                    z8.d_2.JalderelRenderContextMethodFireCallback,
                    mc.r_2.u0(arrayOf(viewContext.viewId, list[2])),
                )

                return done
            }

            1 -> {
                val node = target as aa.b_2
                val state = arg as aa.c1_2
                val renderView = node.renderView
                // Text-input state is sent only when the node has a render view, and otherwise the
                // update is dropped without error.
                if (renderView != null) {
                    // The parameters are keyed by text, selection range and composition range,
                    // then serialised with toString and sent under setTextInputState.
                    val params = s8.c_2()
                    params.j(state.a, "text")
                    params.i(state.b, "selectionStart")
                    params.i(state.c, "selectionEnd")
                    params.i(state.d, "compositionStart")
                    params.i(state.e, "compositionEnd")
                    val length = state.f
                    // The length is optional: when it is null the key is left out rather than
                    // written as zero, and when present it is narrowed to Int.
                    if (length != null) {
                        params.i(length.toInt(), "length")
                    }
                    renderView.a("setTextInputState", params.toString(), null)
                }

                return done
            }

            2 -> {
                (target as nd.g_2).f(arg)

                return done
            }

            // Cases 3, 4 and 5 share one shape, wrapping the source with lc.g_2 and storing it on
            // the handler; they differ only in the target field (f, e or d) and in the flag, which
            // is true only for d.
            3 -> {
                val handler = target as aa.g_2
                val source = arg as d6.c_2
                handler.f = lc.g_2(source, false)

                return done
            }

            4 -> {
                val handler = target as aa.g_2
                val source = arg as d6.c_2
                handler.e = lc.g_2(source, false)

                return done
            }

            5 -> {
                val handler = target as aa.g_2
                val source = arg as d6.c_2
                handler.d = lc.g_2(source, true)

                return done
            }

            // This case, like 18, 20 and 21, delegates to a static helper and returns that
            // helper's result instead of Unit.
            6 -> return ZhujNativeBridgeModule.handleNativeCall(target as JSONObject, arg as ZhujNativeBridgeModule)

            7 -> {
                val enumDescriptor = target as de.y_2
                val name = arg as String
                val values = enumDescriptor.a
                // The descriptor is created with the name and the number of values, then each
                // value's name is added with false in array order, and the descriptor itself is
                // returned.
                val descriptor: de.b1_2 = de.x_2(name, values.size)
                for (value in values) {
                    descriptor.k(value.name, false)
                }
                return descriptor
            }

            8 -> {
                val factory = target as zc.a_2
                val callback = arg as zc.c_2
                // The factory is called here, and its result must be an h8.z or the cast throws
                // before the wrapper is built.
                val node = factory.invoke() as h8.z
                return u7.u_2(node, callback, 2)
            }

            9 -> {
                (target as zc.c_2).invoke((arg as u7.u_2).K)

                return done
            }

            10 -> {
                val owner = target as w7.a_2
                val offset = (arg as f8.m_2).g
                // The holder is created first so that the node built around it can be stored back
                // on it, which leaves holder and node referring to each other.
                val holder = f8.c_2(owner, offset)
                val node = u7.u_2(holder, null, 6)
                holder.c = node
                return node
            }

            11 -> {
                val state = target as State<*>
                val container = arg as ComposeContainer
                val flags = aa.d0_2()
                f8.j_2.b
                val enabled = (state.value as f8.m_2).d
                // The flag is copied from the state only when the current pager's pageData.n is at
                // least 2, and below that flags.a keeps the value it was created with.
                if (PagerManager.getCurrentPager().pageData.n >= 2) {
                    flags.a = enabled
                }
                val provider = f8.h_2(container, 0)
                return u7.u_2(flags, provider, 2)
            }

            12 -> {
                val descriptor = target as be.g_2
                val json = arg as ee.d_2
                // Maps every alternative name to the index of the element that declared it, and
                // LinkedHashMap keeps the names in the order they were met.
                val names: MutableMap<String, Int> = LinkedHashMap()
                json.a
                fe.v_2.l(descriptor, json)
                val count = descriptor.f()
                for (i in 0 until count) {
                    val annotations: Iterable<*> = descriptor.h(i)
                    val matching = ArrayList<Any?>()
                    // Only annotations of type ee.w_2 are kept, and r1 then reduces the filtered
                    // list to a single ee.w_2 or null.
                    for (annotation in annotations) {
                        if (annotation is ee.w_2) {
                            matching.add(annotation)
                        }
                    }
                    val jsonNames = mc.q_2.r1(matching) as ee.w_2?
                    if (jsonNames != null) {
                        val alternatives: Array<out String>? = jsonNames.names
                        if (alternatives != null) {
                            for (name in alternatives) {
                                // The kind check only chooses the wording of the error, calling
                                // elements enum values when the descriptor's kind is be.k.c and
                                // properties otherwise.
                                val nameDescriptor = if (descriptor.e() == be.k.c) "enum value" else "property"
                                // A name already claimed by an earlier element, or repeated within
                                // one element, throws, and the message names both owners; for
                                // example, if elements 0 and 2 both list "id", the error comes at
                                // element 2 and names element 0 via the stored index.
                                if (names.containsKey(name)) {
                                    val message = "The suggested name '" + name + "' for " + nameDescriptor + " " + descriptor.g(i) +
                                        " is already one of the names for " + nameDescriptor + " " +
                                        descriptor.g((mc.d0_2.G0(names, name) as Number).toInt()) + " in " + descriptor
                                    throw fe.s_2(message)
                                }
                                // A later element can only add new names here, because any clash
                                // has already thrown, so each name maps to exactly one index.
                                names[name] = i
                            }
                        }
                    }
                }
                // When no alternative names were found, mc.z.a is returned in place of the empty
                // map.
                return if (names.isEmpty()) mc.z.a else names
            }

            13 -> {
                (target as e0_2).a = u7.m_2.i(arg as g6.f0_2, s7.u0_2.a)

                return done
            }

            14 -> {
                val observer = target as h7.b_2
                val event = arg as u7.i0_2
                observer.r.invoke(event)

                return done
            }

            15 -> {
                val node = target as h8.z
                val message = arg as String
                val renderView = node.renderView
                // The announcement is skipped silently when the node has no render view.
                if (renderView != null) {
                    renderView.a("accessibilityAnnounce", message, null)
                }

                return done
            }

            16 -> {
                val context = target as pc.i_2
                val source = arg as xb.f_2
                val block = g6.a_2(source, null, 4)
                // Wraps the source in a block, passes it with the context to a0_2.s, and returns
                // the b field of that result cast to io.ktor.utils.io.k.
                return io.ktor.utils.io.a0_2.s(ld.w0_2.a, context, block, 2).b as io.ktor.utils.io.k
            }

            17 -> {
                (target as e0_2).a = (arg as i7.w_2).V()

                return done
            }

            18 -> return KRAPNGView.j(target as KRAPNGView, arg)

            19 -> {
                val handler = target as j8.h_2
                val node = arg as h8.z
                val callback = handler.a
                // When the handler has no callback nothing happens, and otherwise the callback
                // receives the node's flexNode.e value.
                if (callback != null) {
                    callback.invoke(node.flexNode.e)
                }

                return done
            }

            20 -> return KRCameraView.o(target as KRCameraView, arg as String)

            21 -> return KuiklyWebView.q(target as KuiklyWebView, arg as String)

            22 -> {
                val state = target as State<*>
                val provider = arg as n6.z
                val value = state.value as n6.g_2
                // Reads the provider's current value, pairs it with the state's value, and builds
                // the result from provider, value and pair; case 24 follows the same steps with
                // the q6 types.
                val latest = (provider.b.f as o6.i0_2).getValue() as ed.i_2
                val pair = fe.x_2(latest, value)
                return n6.h_2(provider, value, pair)
            }

            23 -> {
                val callback = target as zc.a_2
                val state = arg as MutableState<Boolean>
                pa.b0_2.e
                // The state is set to false before the callback runs, so the callback already sees
                // the cleared value.
                state.value = false
                callback.invoke()

                return done
            }

            24 -> {
                val state = target as State<*>
                val provider = arg as q6.a_2
                val value = state.value as q6.l
                val latest = (provider.d.h as o6.i0_2).getValue() as ed.i_2
                val pair = fe.x_2(latest, value)
                return q6.m_2(provider, value, pair)
            }

            25 -> {
                val owner = target as i6.k0_2
                val scope = arg as ld.b0_2
                d3.b_2.H(owner)
                ld.d0_2.y(scope, null, g6.v_2(owner, null, 6), 3)

                return done
            }

            26 -> {
                val update = target as b8.d_2
                val state = arg as MutableState<b8.d_2>
                val newValue = update.b
                val oldValue = state.value.b
                z7.j_2.c
                // The state is written only when b or c differs, so an equal update causes no
                // write; for example, the same b with a different c still replaces the state.
                if (newValue != oldValue || update.c != state.value.c) {
                    state.value = update
                }

                return done
            }

            27 -> {
                val layoutNode = target as u7.g0_2
                val configRef = arg as e0_2
                val nodes = layoutNode.A
                // The chain is walked only when bit 8 is set in nodes.e.d, and otherwise no node
                // is visited and the config is left untouched.
                if ((nodes.e.d and 8) != 0) {
                    // Visits each node from nodes.d along its e links, and expands only nodes
                    // whose mask c has bit 8 set.
                    var node: g7.x_2? = nodes.d
                    while (node != null) {
                        if ((node.c and 8) != 0) {
                            var current: g7.x_2? = node
                            var vector: MutableVector<g7.x_2>? = null
                            while (current != null) {
                                // A u7.u1_2 node writes into the shared holder: clearing
                                // descendants replaces the holder's config with a new one marked c
                                // = true, merging marks the current config b = true, and z is then
                                // applied to whichever config the holder holds.
                                if (current is u7.u1_2) {
                                    if (current.shouldClearDescendantSemantics) {
                                        val config = x7.k()
                                        configRef.a = config
                                        config.c = true
                                    }
                                    if (current.shouldMergeDescendantSemantics) {
                                        (configRef.a as x7.k).b = true
                                    }
                                    current.z(configRef.a as x7.k)
                                } else if ((current.c and 8) != 0 && current is u7.j_2) {
                                    // Walk the delegates; a single match continues directly, several go on the stack.
                                    var delegate: g7.x_2? = current.s
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.c and 8) != 0) {
                                            // On the first match, current moves straight to that
                                            // delegate; from the second match on, the pending
                                            // current and every further match are pushed onto a
                                            // vector created with capacity 16 on first need.
                                            count++
                                            if (count == 1) {
                                                current = delegate
                                            } else {
                                                if (vector == null) {
                                                    vector = MutableVector<g7.x_2>(16)
                                                }
                                                if (current != null) {
                                                    vector.add(current)
                                                    current = null
                                                }
                                                vector.add(delegate)
                                            }
                                        }
                                        delegate = delegate.f
                                    }
                                    // With exactly one match, the loop goes on with that delegate
                                    // without touching the vector; otherwise the next node is
                                    // taken from the vector by u7.m_2.f, and the inner loop ends
                                    // once that gives null.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                current = u7.m_2.f(vector)
                            }
                        }
                        node = node.e
                    }
                }

                return done
            }

            28 -> {
                val node = target as u7.n0_2
                val params = arg as u7.m0_2
                val attached = node.a().r
                var handler: s7.v0_2? = attached?.h
                // Uses the handler of the attached r object when there is one, and otherwise
                // builds one from the owner that u7.m_2.s finds for node.a.
                if (handler == null) {
                    val owner = u7.m_2.s(node.a)
                    s7.x0_2.a
                    handler = s7.g0_2(owner, 1)
                }
                val callback = params.D
                // Without a callback, e is called with E and F, and with one, j is called with E,
                // F and the callback.
                if (callback == null) {
                    handler.e(node.a(), params.E, params.F)
                } else {
                    handler.j(node.a(), params.E, params.F, callback)
                }

                return done
            }

            else -> {
                // Any index not matched above lands here, and the callback, when present, receives
                // the placed value wrapped in u7.p0_2.
                val node = target as u7.o1_2
                val placed = arg as u7.q0_2
                val callback = node.a.a()
                if (callback != null) {
                    callback.invoke(u7.p0_2(placed))
                }

                return done
            }
        }
    }
}
