/*
 * Gives callers an instance method that forwards to the serializer function on ApiResponse's
 * companion.
 */
package app.model

import kotlinx.serialization.KSerializer

/** 按元素类型的序列化器构造 ApiResponse 的序列化器。 */
class TypedSerializerFactory {
    fun <T> serializer(typeSerial0: KSerializer<T>): KSerializer<ApiResponse<T>> = ApiResponse.serializer(typeSerial0)
}
