/*
 * Serializes WechatPayResponse as eight string elements: seven required ones (appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign) and an optional outTradeNo that defaults to an
 * empty string. serialize writes the seven unconditionally, and writes outTradeNo only when it is
 * non-empty or when defaults are encoded. deserialize reads elements in any order, then checks
 * each required value in turn and throws MissingFieldException for the first one absent. The
 * property packageStr travels under the serial key "package", which is the name the descriptor and
 * error messages use.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// ================= Wechat Pay =================
@InternalSerializationApi
@OptIn(ExperimentalSerializationApi::class)
object WechatPayResponseSerializer : GeneratedSerializer<WechatPayResponse> {
    override fun serialize(encoder: Encoder, value: WechatPayResponse) {
        val output = encoder.beginStructure(descriptor)
        val appid: String = value.appid
        val partnerid: String = value.partnerid
        val prepayid: String = value.prepayid
        val packageStr: String = value.packageStr
        val noncestr: String = value.noncestr
        val timestamp: String = value.timestamp
        val sign: String = value.sign
        val outTradeNo: String = value.outTradeNo
        output.encodeStringElement(descriptor, 0, appid)
        output.encodeStringElement(descriptor, 1, partnerid)
        output.encodeStringElement(descriptor, 2, prepayid)
        output.encodeStringElement(descriptor, 3, packageStr)
        output.encodeStringElement(descriptor, 4, noncestr)
        output.encodeStringElement(descriptor, 5, timestamp)
        output.encodeStringElement(descriptor, 6, sign)
        // An empty outTradeNo is omitted when defaults are off, and decoding the missing key
        // yields "" again, so the round trip keeps the value.
        if (output.shouldEncodeElementDefault(descriptor, 7) || outTradeNo != "") {
            output.encodeStringElement(descriptor, 7, outTradeNo)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): WechatPayResponse {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var packageStr: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        var sign: String? = null
        // All locals start null; a missing key leaves its value null and its bit clear in bitField0.
        var outTradeNo: String? = null

        var bitField0 = 0
        val input = decoder.beginStructure(descriptor)
        var shouldDecode = true

        // The loop ends only on DECODE_DONE; any index outside 0 to 7 throws
        // UnknownFieldException.
        while (shouldDecode) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                0 -> appid = input.decodeStringElement(descriptor, 0).also { bitField0 = bitField0 or 1 }
                1 -> partnerid = input.decodeStringElement(descriptor, 1).also { bitField0 = bitField0 or 2 }
                2 -> prepayid = input.decodeStringElement(descriptor, 2).also { bitField0 = bitField0 or 4 }
                3 -> packageStr = input.decodeStringElement(descriptor, 3).also { bitField0 = bitField0 or 8 }
                4 -> noncestr = input.decodeStringElement(descriptor, 4).also { bitField0 = bitField0 or 16 }
                5 -> timestamp = input.decodeStringElement(descriptor, 5).also { bitField0 = bitField0 or 32 }
                6 -> sign = input.decodeStringElement(descriptor, 6).also { bitField0 = bitField0 or 64 }
                // A present outTradeNo, even an empty one, replaces the null start value.
                7 -> outTradeNo = input.decodeStringElement(descriptor, 7).also { bitField0 = bitField0 or 128 }
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)

        // Arguments are evaluated in order, so when several keys are missing the exception names
        // the earliest one; for example, with partnerid and sign both absent it reports partnerid.
        return WechatPayResponse(
            appid = appid ?: throw MissingFieldException("appid", descriptor.serialName),
            partnerid = partnerid ?: throw MissingFieldException("partnerid", descriptor.serialName),
            prepayid = prepayid ?: throw MissingFieldException("prepayid", descriptor.serialName),
            packageStr = packageStr ?: throw MissingFieldException("package", descriptor.serialName),
            noncestr = noncestr ?: throw MissingFieldException("noncestr", descriptor.serialName),
            timestamp = timestamp ?: throw MissingFieldException("timestamp", descriptor.serialName),
            sign = sign ?: throw MissingFieldException("sign", descriptor.serialName),
            outTradeNo = outTradeNo ?: ""
        )
    }

    /**
     * Element names are the keys used in the encoded form, and only outTradeNo is flagged
     * optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elvaria.shared.model.WechatPayResponse", this, 8).apply {
            addElement("appid", false)
            addElement("partnerid", false)
            addElement("prepayid", false)
            addElement("package", false)
            addElement("noncestr", false)
            addElement("timestamp", false)
            addElement("sign", false)
            addElement("outTradeNo", true)
        }

    /**
     * All eight elements, the optional one included, use the plain non-nullable string serializer,
     * in descriptor index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer
        )
    }
}
