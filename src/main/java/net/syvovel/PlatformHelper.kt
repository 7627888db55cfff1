/*
 * One class plays many unrelated roles, chosen by the constructor and recorded in kind: HTTP
 * client plugin factory, network monitor, AES-CMAC computer, key and parameter builder, view
 * cancel listener and more. The untyped slots resource, auxiliary and secondary hold different
 * objects for each role, and each method casts them to what its own role stored. Using a method
 * with another role's constructor can therefore fail at a cast. Plugins flow from the name-based
 * constructor through install to transform.
 */
package net.syvovel

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.c_2
import androidx.fragment.app.h_2
import app.network.ComposeScope
import collection.LongArrayList
import crypto.aead.ApiException2
import crypto.aead.LayoutModifierNode
import crypto.aead.PrefixVariant
import crypto.block.BlockMath
import crypto.fips.FipsPolicy
import crypto.mac.BlockMac
import crypto.monitoring.MonitoringAnnotations
import crypto.params.MacParameters
import crypto.params.MacVariant
import crypto.primitives.PrefixKey
import crypto.primitives.PrimaryEntry
import crypto.subtle.CryptoEngines
import crypto.subtle.KeyValidation
import crypto.util.ByteSequence
import crypto.util.SecretKeyBytes
import http.client.plugins.ClientPlugin
import http.client.plugins.ContextKey
import location.LocationState
import net.observer.NetworkCallback
import net.observer.NetworkObserver
import net.reflect.PluginTypeInfo
import net.state.NetworkStateHolder
import os.CancelListener
import ui.frame.FrameCallbackAdapter
import ui.input.LazyRegex
import ui.text.SubscriptionApi
import util.xor
import util.xorRange
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Collections
import java.util.concurrent.ConcurrentMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil
import kotlin.math.max
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class PlatformHelper<ConfigT : Any> :
    ClientPlugin,
    CancelListener,
    NetworkObserver,
    BlockMac {

    /**
     * Only toString reads kind, where 12 selects the update-strategy text.
     */
    @JvmField var kind: Int = 0
    @JvmField var resource: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var auxiliary: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Creates the config from the factory in resource and lets block adjust it. It then packs the
     * config, the ContextKey and the setup action into a PluginInstance; the action itself runs
     * later, in transform.
     */
    override fun install(block: (Any?) -> Unit): Any {
        @Suppress("UNCHECKED_CAST")
        val config = (resource as () -> ConfigT).invoke()
        block.invoke(config)
        @Suppress("UNCHECKED_CAST")
        return PluginInstance(
            key = secondary as ContextKey,
            config = config,
            action = auxiliary as (PluginBuilder) -> Unit,
        )
    }

    /**
     * Returns true as soon as any network reports capability 12; an empty network list gives
     * false.
     */
    override fun hasNetwork(): Boolean {
        val cm = resource as ConnectivityManager
        val networks = cm.allNetworks
        for (network in networks) {
            val caps = cm.getNetworkCapabilities(network)
            if (caps != null && caps.hasCapability(12)) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the AES key in resource and the subkeys that the ByteArray constructor put in auxiliary
     * and secondary. Every block except the last is chained through AES-ECB as in CBC. The last
     * block is XORed with auxiliary when it is full, or padded and then XORed with secondary,
     * before the final encryption. The tag is then cut to outputLength.
     */
    override fun computeCmac(data: ByteArray, outputLength: Int): ByteArray {
        if (outputLength > 16) {
            throw InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes")
        }
        if (!FipsPolicy.isCompatible(1)) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        val cipher = CryptoEngines.CIPHER.provider.getInstance("AES/ECB/NoPadding") as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, resource as SecretKeySpec)
        // Example: 20 bytes give n = 2 and a 4-byte partial last block, 32 bytes give n = 2 and a
        // full last block, and empty data gives n = 1 with an empty partial block.
        val n = max(1, ceil((data.size / 16.0)).toInt())
        val tb: ByteArray
        if (n * 16 == data.size) {
            tb = xorRange(
                (n - 1) * 16, 0, 16, data,
                auxiliary as ByteArray?
            )
        } else {
            val rb = data.copyOfRange((n - 1) * 16, data.size)
            if (rb.size >= 16) {
                throw IllegalArgumentException("x must be smaller than a block.")
            }
            val padded = rb.copyOf(16)
            // Appends the 0x80 marker; the rest of the block stays zero, as CMAC padding requires.
            padded[rb.size] = (-128).toByte()
            tb = xor(padded, secondary as ByteArray?)
        }
        var x = ByteArray(16)
        for (i in 0 until n - 1) {
            val y = xorRange(0, i * 16, 16, x, data)
            x = cipher.doFinal(y)
        }
        val mac = cipher.doFinal(xor(tb, x))
        return mac.copyOf(outputLength)
    }

    /**
     * Second plugin step: runs the instance's setup action on a fresh PluginBuilder for this
     * client and moves the builder's close action onto the instance. It then installs each
     * collected hook in the order it was added.
     */
    override fun transform(plugin: Any, scope: ComposeScope) {
        val installedPlugin = plugin as PluginInstance<*>
        val builder = PluginBuilder(
            key = installedPlugin.key,
            client = scope,
            pluginConfig = installedPlugin.config,
        )

        installedPlugin.action(builder)
        installedPlugin.onClose = builder.closeAction

        for (entry in builder.hooks) {
            entry.hook.install(
                client = scope,
                handler = entry.context
            )
        }
    }

    /**
     * Requires key material and parameters, a key length equal to keySizeBytes, and an ID in
     * secondary exactly when the variant has a prefix. The prefix is one marker byte followed by
     * the ID as a big-endian Int, and an unknown variant throws IllegalStateException.
     */
    fun build2(): ApiException2 {
        if (resource == null || auxiliary == null) {
            throw GeneralSecurityException("Cannot build without parameters and/or key material")
        }
        val params = resource as LayoutModifierNode
        val keyBytes = auxiliary as SecretKeyBytes
        if (params.keySizeBytes != (keyBytes.bytes as ByteSequence).data.size) {
            throw GeneralSecurityException("Key size mismatch")
        }
        if (params.variant != PrefixVariant.NO_PREFIX && secondary == null) {
            throw GeneralSecurityException(
                "Cannot create key without ID requirement with parameters with ID requirement"
            )
        }
        if (params.variant == PrefixVariant.NO_PREFIX && secondary != null) {
            throw GeneralSecurityException(
                "Cannot create key with ID requirement with parameters without ID requirement"
            )
        }

        if (params.variant == PrefixVariant.NO_PREFIX) {
            ByteSequence.copyFrom(ByteArray(0))
        } else if (params.variant == PrefixVariant.ZERO_PREFIX) {
            // Example: ID 1 gives the bytes 00 00 00 00 01.
            ByteSequence.copyFrom(ByteBuffer.allocate(5).put(0.toByte()).putInt(secondary as Int).array())
        } else if (params.variant == PrefixVariant.ONE_PREFIX) {
            ByteSequence.copyFrom(ByteBuffer.allocate(5).put(1.toByte()).putInt(secondary as Int).array())
        } else {
            throw IllegalStateException("Unknown AesGcmParameters.Variant: ${(resource as LayoutModifierNode).variant}")
        }
        return ApiException2()
    }

    /**
     * Key size, tag size and variant are checked in that order, and the GeneralSecurityException
     * names the first one missing.
     */
    fun buildParams(): MacParameters {
        val keySize = resource as Int?
        if (keySize == null) throw GeneralSecurityException("key size not set")
        if (auxiliary as Int? == null) throw GeneralSecurityException("tag size not set")
        if (secondary as MacVariant? == null) throw GeneralSecurityException("variant not set")
        return MacParameters(keySize, auxiliary as Int, secondary as MacVariant)
    }

    override val key: ContextKey
        get() = secondary as ContextKey

    /**
     * A null auxiliary throws UninitializedPropertyAccessException; a value of another type throws
     * ClassCastException instead.
     */
    fun getKeyboardActions(): SubscriptionApi {
        return auxiliary as SubscriptionApi?
            ?: throw UninitializedPropertyAccessException("lateinit property keyboardActions has not been initialized")
    }

    /**
     * Reads the map stored by the ConcurrentMap constructor; an identifier with no entry gives an
     * empty list rather than null.
     */
    fun lookup(identifier: ByteArray): List<*> {
        @Suppress("UNCHECKED_CAST")
        val list = (resource as ConcurrentMap<Any?, Any?>)[PrefixKey(identifier)] as List<*>?
        if (list != null) {
            return list
        }
        return Collections.EMPTY_LIST
    }

    /**
     * Only 16 or 32 bytes pass; the message reports bits, so 24 bytes is rejected as 192-bit.
     */
    fun setKeySize(keySizeBytes: Int) {
        if (keySizeBytes != 16 && keySizeBytes != 32) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported", keySizeBytes * 8)
            )
        }
        resource = keySizeBytes
    }

    /**
     * Clears the view's animation and ends its pending transition in the parent held in auxiliary,
     * before the call on secondary.
     */
    override fun onCancel() {
        val view = resource as View
        view.clearAnimation()
        (auxiliary as ViewGroup).endViewTransition(view)
        (secondary as h_2).d()
    }

    override fun shutdown() {
        (resource as ConnectivityManager).unregisterNetworkCallback(secondary as NetworkCallback)
    }

    override fun toString(): String {
        return when (kind) {
            12 -> "updateStrategy: ${secondary as String?} sha256:${resource as String?} sourceUrl:${auxiliary as String?}"
            else -> super.toString()
        }
    }

    constructor(resource: Any?, auxiliary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.resource = resource
        this.auxiliary = auxiliary
        this.secondary = secondary
    }

    constructor(lazyRegex: LazyRegex) {
        kind = 11
        resource = lazyRegex
    }

    /**
     * The key is named by name and typed with PluginInstance<ConfigT>; if typeOf throws, the key
     * gets a null KType instead.
     */
    constructor(name: String, body: (PluginBuilder) -> Unit, createConfiguration: () -> ConfigT) {
        kind = 0
        resource = createConfiguration
        auxiliary = body
        val instanceClass = PluginInstance::class
        var instanceType: KType? = null
        try {
            instanceType = typeOf<PluginInstance<ConfigT>>()
        } catch (e: Throwable) {
        }
        secondary = ContextKey(name, PluginTypeInfo(instanceClass, instanceType))
    }

    /**
     * Rejects invalid AES key sizes, then derives the CMAC subkeys by encrypting a zero block and
     * doubling the result once for auxiliary and again for secondary.
     */
    constructor(bytes: ByteArray) {
        kind = 13
        KeyValidation.validateAesKeySize(bytes.size)
        val aesKey = SecretKeySpec(bytes, "AES")
        resource = aesKey
        if (!FipsPolicy.isCompatible(1)) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        val cipher = CryptoEngines.CIPHER.provider.getInstance("AES/ECB/NoPadding") as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, aesKey)
        val firstSubkey: ByteArray = BlockMath.doubleBlock(cipher.doFinal(ByteArray(16)))
        auxiliary = firstSubkey
        secondary = BlockMath.doubleBlock(firstSubkey)
    }

    constructor(context: Context, locationManager: LocationManager) {
        kind = 5
        secondary = LocationState()
        resource = context
        auxiliary = locationManager
    }

    /**
     * Registers the callback at once for networks with capability 12; shutdown undoes this
     * registration.
     */
    constructor(connectivityManager: ConnectivityManager, stateHolder: NetworkStateHolder) {
        kind = 6
        resource = connectivityManager
        auxiliary = stateHolder
        val callback = NetworkCallback(this)
        secondary = callback
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addCapability(12).build(), callback)
    }

    /**
     * Kind 9 gets an empty LongArrayList; any other kind gets a mutable state holding false.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> resource = LongArrayList()
            else -> resource = mutableStateOf(false)
        }
    }

    /**
     * Goes through the Int constructor first, so resource holds a false state; auxiliary and
     * secondary then each get a separate state holding shape.
     */
    constructor(shape: Enum<*>) : this(2) {
        kind = 2
        auxiliary = mutableStateOf(shape)
        secondary = mutableStateOf(shape)
    }

    constructor(layer: c_2) {
        kind = 4
        resource = layer
        // Choreographer.getInstance binds to the calling thread and throws on a thread without a
        // Looper.
        auxiliary = Choreographer.getInstance()
        secondary = FrameCallbackAdapter(this)
    }

    constructor(
        primitives: ConcurrentMap<*, *>,
        primary: PrimaryEntry,
        annotations: MonitoringAnnotations,
        primitiveClass: Class<*>
    ) {
        kind = 7
        this.resource = primitives
        this.auxiliary = primary
        this.secondary = annotations
    }

    companion object {
        @JvmField
        var sharedInstance: PlatformHelper<*>? = null

        /**
         * The changed network counts by the available flag and every other network by its internet
         * capability; any match means connected. Under the holder's lock, a holder whose state is
         * still null refreshes its flow and ignores the computed value.
         */
        @JvmStatic
        fun updateNetworkAvailability(
            helper: PlatformHelper<*>,
            network: Network,
            available: Boolean,
        ) {
            val connectivityManager = helper.resource as ConnectivityManager
            val hasNetwork = connectivityManager.allNetworks.any { activeNetwork ->
                val isActive = if (activeNetwork == network) {
                    available
                } else {
                    connectivityManager.getNetworkCapabilities(activeNetwork)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        ?: false
                }
                isActive
            }

            with(helper.auxiliary as NetworkStateHolder) {
                synchronized(this) {
                    when (state.get()) {
                        null -> updateFlow()
                        else -> isConnected = hasNetwork
                    }
                }
            }
        }
    }
}
