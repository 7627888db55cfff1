package app.watermark

import android.content.Context
import android.util.Log
import android.util.Xml
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.wrapper.MultiTypeWrapper
import app.compose.ComposeKeys
import app.core.ViewBridge
import app.diagnostics.Failures
import app.envelope.ResultEnvelope
import app.http.ResponseStatus
import app.http.TextLine
import app.json.JsonTree
import app.network.ResponseBodies
import app.observable.ObservableKind
import app.serial.TypeSerializer
import app.serializers.ElementCollectionSerializer
import app.serializers.EmptyTypeSerializers
import app.serializers.KeyValueMapSerializer
import app.serializers.ObjectArraySerializer
import app.serializers.ThreePartSerializer
import app.serializers.TwoValueSerializer
import app.session.SessionState
import app.state.ObservableState
import app.statuscheck.StatusChecks
import app.subscription.ApiEnvelope
import app.subscription.ApiRequestBuilder
import app.subscription.SubscriptionApi
import app.text.TextCharsets
import app.text.TextFunctions
import app.timing.Clock2
import app.timing.ElapsedTime
import app.timing.TimeSpans
import app.tuple.ValuePair
import app.tuple.ValueTriple
import app.util.AppUtils
import com.tencent.kuikly.compose.ComposeContainer
import graphics.path.AsyncImagePainter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import org.xmlpull.v1.XmlSerializer

/**
 * Helpers for leaving a project, creating observables and painters,
 * looking up built-in serializers and storing the app locales.
 */
object WatermarkLoader {
    @JvmField
    var lastSyncTime: Long = -1

    @JvmField
    var client: ViewBridge? = null

    @Volatile
    @JvmField
    var sessionToken: String? =
        null

    /**
     * Returns the status code, raw body and parsed envelope (null when unparseable); any other
     * thrown error is logged and then rethrown.
     */
    @JvmStatic
    suspend fun leaveProject(app: SubscriptionApi, projectId: String, auth1: String, auth2: String?) : ApiEnvelope {
        val path = "projects/$projectId/leave"
        val req = ApiRequestBuilder(auth1, auth2, 7)
        val method = TextLine.DEFAULT
        val start = Clock2.now()
        try {
            var resp = app.sendRequest(method, path, req)
            var body = ResponseBodies.readText(resp, TextCharsets.DEFAULT)
            // An unauthorized reply is sent once more after the session has been refreshed.
            if (resp.status == ResponseStatus.Unauthorized &&
                app.canRetryAfterRefresh(path) &&
                !TextFunctions.containsText(body, "LOGIN_KICKED", false) &&
                app.refreshSession()
            ) {
                // The retry reuses the same method, path and request builder, and happens at most
                // once; the refresh is attempted only after the earlier checks pass, and a body
                // containing LOGIN_KICKED never triggers it.
                resp = app.sendRequest(method, path, req)
                body = ResponseBodies.readText(resp, TextCharsets.DEFAULT)
            }

            app.recordStatus(path, resp.status)
            val json = app.json
            val envelope: ResultEnvelope<JsonTree>? =
                if (TextFunctions.isBlankText(body) && StatusChecks.isSuccess(resp.status)) {
                    // A blank body with a success status counts as a successful envelope carrying
                    // no data.
                    ResultEnvelope(true)
                } else if (StatusChecks.isSuccess(resp.status) && !app.hasEnvelope(body)) {
                    // A plain body is wrapped first; otherwise it is read as an envelope.
                    runCatching { ResultEnvelope(true, json.decode(body, JsonTree.serializer())) }.getOrNull()
                        ?: runCatching { app.json.decode(body, ResultEnvelope.serializer(JsonTree.serializer())) }.getOrNull()
                } else {
                    // Envelope parsing failures yield null rather than an exception, so the raw
                    // body is still returned and logged.
                    runCatching { json.decode(body, ResultEnvelope.serializer(JsonTree.serializer())) }.getOrNull()
                }

            app.handleBody(body)
            val envelopeSuccess = envelope?.success
            // An envelope that explicitly reports failure overrides a successful HTTP status; with
            // no envelope, or no success flag, the status alone decides.
            val succeeded = if (envelopeSuccess == false) false else StatusChecks.isSuccess(resp.status)
            val code = resp.status.value
            val elapsed = TimeSpans.elapsed(ElapsedTime.elapsedSince(start))
            val resultMessage = SubscriptionApi.describeResult(
                resp.status.value,
                envelope?.success,
                envelope?.data != null,
                null,
                body
            )
            app.logCall(method, path, code, elapsed, succeeded, resultMessage, null, null)
            return ApiEnvelope(resp.status.value, body, envelope)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general handler so a cancelled call is neither
            // logged as a failure nor turned into an ordinary error.
            throw e
        } catch (e: Throwable) {
            val elapsed = TimeSpans.elapsed(ElapsedTime.elapsedSince(start))
            val rawMessage = e.message
            val message = if (rawMessage == null) "error" else rawMessage
            // Thrown errors are logged with status 0, a message of at most 160 characters, and
            // "error" when the exception has none.
            app.logCall(method, path, 0, elapsed, false, TextFunctions.takeChars(160, message))
            throw e
        }
    }

    @JvmStatic
    fun createObservable(kind: SessionState, state: Any?) : ObservableState {
        val observableKind = ObservableKind.STATIC
        if (observableKind != ObservableKind.STATIC) {
            Failures.fail("observable $observableKind is not implemented")
        }

        return ObservableState(state, MultiTypeWrapper(kind, 22))
    }

    @JvmStatic
    @Composable
    fun painterResource(resource: String): AsyncImagePainter {
        val container = ComposeKeys.LocalContainer.current as ComposeContainer
        // Keyed on the resource, so a new painter is built only when the resource changes; the
        // cast fails if the current container is not a ComposeContainer.
        val painter = remember(resource) { AsyncImagePainter(container, resource) }
        return painter
    }

    /**
     * The list holds serializers for the type arguments in declaration order, so a map needs two
     * entries and a triple needs three, or indexing fails.
     */
    @JvmStatic
    fun createSerializer(
        kClass: KClass<Any>,
        list: ArrayList<TypeSerializer<Any?>>,
        elementClassifier: () -> Any?
    ): TypeSerializer<*>? {
        // Built-in collection, map and tuple types first, then the class's own serializer.
        val serializer: TypeSerializer<*>? = when (kClass) {
            Collection::class,
            List::class,
            MutableList::class,
            ArrayList::class -> ElementCollectionSerializer(list[0], 0)

            // The final argument separates HashSet from the other set types and from list-like
            // collections.
            HashSet::class -> ElementCollectionSerializer(list[0], 1)

            Set::class,
            MutableSet::class,
            LinkedHashSet::class -> ElementCollectionSerializer(list[0], 2)

            HashMap::class -> KeyValueMapSerializer(list[0], list[1], 0)

            Map::class,
            MutableMap::class,
            LinkedHashMap::class -> KeyValueMapSerializer(list[0], list[1], 1)

            Map.Entry::class -> TwoValueSerializer(list[0], list[1], 0)

            ValuePair::class -> TwoValueSerializer(list[0], list[1], 1)

            ValueTriple::class -> ThreePartSerializer(list[0], list[1], list[2])

            else -> {
                // The element class is resolved only for arrays; other unmatched classes fall
                // through to the generic lookup.
                if (AppUtils.getDynamicReceiverPermission(kClass).isArray) {
                    val elemClass = elementClassifier() as KClass<Any>
                    ObjectArraySerializer(elemClass, list[0])
                } else {
                    null
                }
            }
        }

        if (serializer == null) {
            val serializers = list.toTypedArray()
            return EmptyTypeSerializers.create(kClass, *serializers)
        }
        return serializer
    }

    @JvmStatic
    fun saveAppLocales(context: Context, localeTags: String) {
        // An empty tag list removes the stored record instead of writing an empty attribute.
        if ("" == localeTags) {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
            return
        }

        val fos: FileOutputStream
        try {
            // MODE_PRIVATE replaces any existing record file.
            fos = context.openFileOutput(
                "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file",
                Context.MODE_PRIVATE
            )
        } catch (e: FileNotFoundException) {
            Log.w(
                "AppLocalesStorageHelper",
                "Storing App Locales : " + "FileNotFoundException: Cannot open file " + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file" + " for writing "
            )
            return
        }

        val serializer: XmlSerializer = Xml.newSerializer()

        try {
            serializer.setOutput(fos, null)
            serializer.startDocument("UTF-8", true)
            serializer.startTag(null, "locales")
            serializer.attribute(null, "application_locales", localeTags)
            serializer.endTag(null, "locales")
            serializer.endDocument()

            Log.d(
                "AppLocalesStorageHelper",
                "Storing App Locales : app-locales: "
                        + localeTags
                        + " persisted successfully."
            )
        } catch (e: Exception) {
            // Write failures are logged, not thrown, so callers cannot tell whether the locales
            // were stored.
            Log.w(
                "AppLocalesStorageHelper",
                "Storing App Locales : Failed to persist app-locales: $localeTags",
                e
            )
        } finally {
            // Close errors are ignored because the outcome has already been logged.
            try {
                fos?.close()
            } catch (_: IOException) {
            }
        }
    }
}
