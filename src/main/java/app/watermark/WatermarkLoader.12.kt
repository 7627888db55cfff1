/*
 * Groups standalone helpers in one object: one restores a stored locale list from an XML record in
 * app-private storage, two read a response body or a Reader fully into memory, and one sends focus
 * state up through the Compose modifier tree. The helpers do not call one another and keep no
 * state between calls, so they can be called in any order. The file-level suppression lets the
 * focus walk reference Compose internal members such as kindSet and LayoutNode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.watermark

import android.content.Context
import android.util.Log
import android.util.Xml
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.pop
import androidx.compose.ui.node.requireLayoutNode
import app.subscription.ApiEnvelope
import app.subscription.ApiResponse
import app.subscription.SubscriptionApi
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.readRemaining
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.io.readByteArray
import kotlinx.serialization.json.JsonElement
import node.NodeClient
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object WatermarkLoader {

    private const val Tag = "AppLocalesStorageHelper"
    private const val Application_Locales_Record_File =
        "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
    private const val Locales_Tag = "locales"
    private const val Application_Locales_Attribute = "application_locales"

    @JvmField
    var client: NodeClient? = null

    /**
     * Volatile makes a token written on one thread visible to reads on other threads.
     */
    @Volatile
    @JvmField
    var sessionToken: String? = null

    /**
     * Returns the application_locales attribute of the first locales start tag in the record file,
     * or an empty string when the file is missing, unparsable or holds no value; an empty result
     * also deletes the file, so later calls find none.
     */
    fun readAppLocales(context: Context): String {
        val path = Application_Locales_Record_File
        val file = try {
            context.openFileInput(path)
        } catch (e: FileNotFoundException) {
            Log.w(Tag, "Reading app Locales : Locales record file not found: $path")
            return ""
        }
        var appLocales = ""
        try {
            val parser: XmlPullParser = Xml.newPullParser()
            parser.setInput(file, "UTF-8")
            // Depth is 0 before the first next() call, so the loop stops at end of document or at
            // the close of the root element. For a root of <locales application_locales="en,fr"/>,
            // the first next() yields that START_TAG and its value is read at once.
            val initialDepth = parser.depth
            while (true) {
                val type = parser.next()
                if (type == XmlPullParser.END_DOCUMENT || type == XmlPullParser.END_TAG && parser.depth <= initialDepth) {
                    break
                }
                // Only start tags are matched by name; text and closing tags of nested elements
                // are passed over.
                if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                    continue
                }
                if (parser.name == Locales_Tag) {
                    appLocales = parser.getAttributeValue(null, Application_Locales_Attribute)
                    break
                }
            }
        } catch (e: XmlPullParserException) {
            // A malformed or unreadable file is only logged; appLocales stays empty, so the file
            // is deleted below.
            Log.w(Tag, "Reading app Locales : Unable to parse through file :$path")
        } catch (e: IOException) {
            Log.w(Tag, "Reading app Locales : Unable to parse through file :$path")
        } finally {
            // Closing runs on every path, and a failing close is swallowed so it cannot replace
            // the result.
            try {
                file.close()
            } catch (ignored: IOException) {}
        }
        if (!appLocales.isNullOrEmpty()) {
            Log.d(Tag, "Reading app Locales : Locales read from file: $path , appLocales: $appLocales")
        } else {
            context.deleteFile(path)
        }
        return appLocales
    }

    // Reads the whole remaining raw body of the response.
    @OptIn(InternalAPI::class)
    suspend fun readChannelBody(response: HttpResponse): ByteArray =
        response.rawContent.readRemaining().readByteArray()

    /**
     * Copies the rest of the Reader into a String in chunks of DEFAULT_BUFFER_SIZE chars; the
     * Reader is left open for the caller to close.
     */
    @Throws(IOException::class)
    fun Reader.readAllText(): String {
        val writer = StringWriter()
        val buf = CharArray(DEFAULT_BUFFER_SIZE)
        var n: Int
        // read returns -1 at end of input; a read of 0 chars writes nothing and loops again.
        while (read(buf).also { n = it } >= 0) writer.write(buf, 0, n)
        return writer.toString()
    }

    // Delivers the current focus state to the focus event nodes above this target,
    // stopping at the next focus target (0x400); 0x1000 marks focus event nodes.
    fun FocusTargetNode.visitAncestors() {
        val self = node
        if (!self.isAttached) error("visitAncestors called on an unattached node")
        // The walk starts at this node in its own layout node, then moves to each parent layout
        // node.
        var layout: LayoutNode? = requireLayoutNode()
        var current: Modifier.Node? = self
        while (layout != null) {
            // When the head's aggregate kind set has neither bit, this chain is not scanned and
            // the walk goes straight to the parent layout node.
            if ((layout.nodes.head.aggregateChildKindSet and 0x1400) != 0) {
                while (current != null) {
                    val kindSet = current.kindSet
                    if ((kindSet and 0x1400) != 0) {
                        // The target itself also carries 0x400, so it is exempt; the first other
                        // focus target ends the walk.
                        if (current !== self && (kindSet and 0x400) != 0) {
                            return
                        }
                        if ((kindSet and 0x1000) != 0) {
                            var candidate: Modifier.Node? = current
                            var stack: MutableVector<Modifier.Node>? = null
                            while (candidate != null) {
                                if (candidate is FocusEventModifierNode) {
                                    candidate.onFocusEvent(getFocusState(candidate))
                                } else if ((candidate.kindSet and 0x1000) != 0 && candidate is DelegatingNode) {
                                    var delegateNode: Modifier.Node? = candidate.delegate
                                    var count = 0
                                    while (delegateNode != null) {
                                        if ((delegateNode.kindSet and 0x1000) != 0) {
                                            // One matching delegate is taken directly; from the
                                            // second match on, the earlier pick and each later
                                            // match are pushed. For delegates A (match), B (no
                                            // match), C (match): A is picked, then A and C are
                                            // pushed, and C is popped before A.
                                            count++
                                            if (count == 1) {
                                                candidate = delegateNode
                                            } else {
                                                if (stack == null) stack = MutableVector(16)
                                                if (candidate != null) {
                                                    stack.add(candidate)
                                                    candidate = null
                                                }
                                                stack.add(delegateNode)
                                            }
                                        }
                                        delegateNode = delegateNode.child
                                    }
                                    if (count == 1) continue
                                }
                                // The inner loop ends once pop yields null, after the node and
                                // every matching delegate are handled.
                                candidate = stack.pop()
                            }
                        }
                    }
                    current = current.parent
                }
            }
            layout = layout.parent
            // Moving up resets current to the parent's tail so that chain is scanned from the
            // bottom.
            current = layout?.nodes?.tail
        }
    }

}
