/*
 * Registers a test-only JCA provider under the name AndroidKeyStore, replaced before each test by
 * Robolectric's lifecycle hook. Its KeyStore reads an in-memory map of secret keys, and its AES
 * KeyGenerator writes each new key into the same map. A key generated under an alias can therefore
 * be read back from the store by that alias. Nothing persists, since load and store do nothing and
 * replacing the provider drops the map.
 */
package com.elvaria.app

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric has no AndroidKeyStore, so MasterKey and EncryptedSharedPreferences fail there and the app's
 * token store falls back to plain prefs that the web-view activities don't read. Before each test, a fresh
 * JCA provider of that name (a new device) keeps the AES keys it generates in memory; the ciphers are the JDK's.
 */
class AndroidKeyStoreStandIn : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Security.addProvider does nothing when a provider of that name is already installed, so
        // without this removal the previous test's keys would survive.
        Security.removeProvider(NAME)
        Security.addProvider(KeyStoreProvider())
    }

    private class KeyStoreProvider : Provider(NAME, "1.0", "AndroidKeyStore of the test host") {
        /**
         * One synchronized map per provider instance, shared by every Store and Generator that
         * provider creates. It keeps aliases in insertion order.
         */
        val secretKeys: MutableMap<String, SecretKey> = Collections.synchronizedMap(LinkedHashMap())

        init {
            // Each getInstance call gets a new Store, but all of them see the same keys.
            service("KeyStore", NAME) { Store(secretKeys) }
            service("KeyGenerator", "AES") { Generator(secretKeys) }
        }

        /**
         * newInstance is overridden to run the lambda, so the class-name string is only a label
         * and is never loaded.
         */
        private fun service(type: String, algorithm: String, create: () -> Any) =
            putService(object : Service(this, type, algorithm, "${javaClass.name}.$type", null, null) {
                override fun newInstance(constructorParameter: Any?): Any = create()
            })
    }

    private class Store(private val keys: MutableMap<String, SecretKey>) : KeyStoreSpi() {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * Only secret keys are held, so there are never certificates.
         */
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * The date is the time of the query, not of key creation.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            // Only secret keys are accepted; any other key type fails the cast with
            // ClassCastException.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * toList copies the aliases, so the enumeration does not see later changes.
         */
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = alias in keys
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = alias in keys
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        /**
         * KeyStore must be loaded before use; loading here succeeds and adds nothing.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /** Generates the key a KeyGenParameterSpec asks for and keeps it under the spec's alias. */
    private class Generator(private val keys: MutableMap<String, SecretKey>) : KeyGeneratorSpi() {
        /**
         * Holds the spec from engineInit until engineGenerateKey.
         */
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        /**
         * Only the AlgorithmParameterSpec form of init is supported; the other two throw.
         */
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("KeyGenParameterSpec required")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("KeyGenParameterSpec required")
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // A spec of any other class fails the cast with ClassCastException.
            spec = params as KeyGenParameterSpec
            random?.let { this.random = it }
        }

        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "not initialized" }
            // An unset (non-positive) key size falls back to 256 bits, which gives 32 random
            // bytes.
            val bits = if (spec.keySize > 0) spec.keySize else 256
            // Storing under the spec's alias lets engineGetKey find the key later; generating
            // again under the same alias overwrites it.
            return SecretKeySpec(ByteArray(bits / 8).also(random::nextBytes), "AES").also { keys[spec.keystoreAlias] = it }
        }
    }

    private companion object {
        /**
         * The provider must carry exactly this name for the KeyStore and KeyGenerator lookups to
         * find it.
         */
        const val NAME = "AndroidKeyStore"
    }
}
