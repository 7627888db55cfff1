/*
 * Hand-written serializer for WeatherInfo in which all eight elements are optional nullable
 * strings, including temperature, highTemp and lowTemp, which are held as text. serialize checks
 * each field in index order and writes it only when it is non-null or the format asks for
 * defaults, so missing data yields missing keys. deserialize keeps one nullable local per element
 * and fills them as the decoder reports indices in any order. It builds the WeatherInfo when
 * DECODE_DONE arrives. Adding a field means updating the descriptor, the serialize block, the
 * locals, the when branches and the constructor call, all with the same new index.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object WeatherInfoSerializer : KSerializer<WeatherInfo> {
    /**
     * Every element is optional, so formats accept an object that omits any or all of them.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.WeatherInfo") {
        element("weather", String.serializer().nullable.descriptor, isOptional = true)
        element("temperature", String.serializer().nullable.descriptor, isOptional = true)
        element("windForce", String.serializer().nullable.descriptor, isOptional = true)
        element("city", String.serializer().nullable.descriptor, isOptional = true)
        element("address", String.serializer().nullable.descriptor, isOptional = true)
        element("weatherPlace", String.serializer().nullable.descriptor, isOptional = true)
        element("highTemp", String.serializer().nullable.descriptor, isOptional = true)
        element("lowTemp", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: WeatherInfo) {
        encoder.encodeStructure(descriptor) {
            // Example under Json's defaults: with weather and city set and the rest null, the
            // output object holds just those two keys. With encodeDefaults on, all eight keys are
            // written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.weather != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.weather)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.temperature != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.temperature)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.windForce != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.windForce)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.city != null) {
                encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.city)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.address != null) {
                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.address)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.weatherPlace != null) {
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.weatherPlace)
            }
            if (shouldEncodeElementDefault(descriptor, 6) || value.highTemp != null) {
                encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.highTemp)
            }
            if (shouldEncodeElementDefault(descriptor, 7) || value.lowTemp != null) {
                encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.lowTemp)
            }
        }
    }

    override fun deserialize(decoder: Decoder): WeatherInfo {
        return decoder.decodeStructure(descriptor) {
            // Starting at null means an empty object decodes without error to a WeatherInfo with
            // every field null.
            var weather: String? = null
            var temperature: String? = null
            var windForce: String? = null
            var city: String? = null
            var address: String? = null
            var weatherPlace: String? = null
            var highTemp: String? = null
            var lowTemp: String? = null

            while (true) {
                // Branch numbers must equal each element's position in the descriptor. An index
                // outside 0 to 7 throws UnknownFieldException, and a repeated one overwrites the
                // earlier value.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> weather = decodeNullableSerializableElement(descriptor, 0, String.serializer(), weather)
                    1 -> temperature = decodeNullableSerializableElement(descriptor, 1, String.serializer(), temperature)
                    2 -> windForce = decodeNullableSerializableElement(descriptor, 2, String.serializer(), windForce)
                    3 -> city = decodeNullableSerializableElement(descriptor, 3, String.serializer(), city)
                    4 -> address = decodeNullableSerializableElement(descriptor, 4, String.serializer(), address)
                    5 -> weatherPlace = decodeNullableSerializableElement(descriptor, 5, String.serializer(), weatherPlace)
                    6 -> highTemp = decodeNullableSerializableElement(descriptor, 6, String.serializer(), highTemp)
                    7 -> lowTemp = decodeNullableSerializableElement(descriptor, 7, String.serializer(), lowTemp)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }

            // Arguments are positional and all of type String?, so a reordered WeatherInfo
            // constructor would still compile yet swap values such as highTemp and lowTemp.
            WeatherInfo(weather, temperature, windForce, city, address, weatherPlace, highTemp, lowTemp)
        }
    }
}
