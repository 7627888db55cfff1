/*
 * Converts LogPhotoUploadResponse to and from four optional, nullable string elements: url,
 * fileUrl, filename and fileName. serialize reads all four properties up front and writes each one
 * only when it is non-null or n(descriptor) returns true. deserialize loops over the indexes
 * reported by j, stores each value in a local and sets one bit per element in bitField0. It then
 * passes the values and the mask to the constructor. Descriptor positions 0 to 3 tie the names,
 * the write calls and the read branches together.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

object LogPhotoUploadResponseSerializer :
    kotlinx.serialization.internal.GeneratedSerializer<app.model.LogPhotoUploadResponse> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LogPhotoUploadResponse", this, 4).apply {
            k("url", true)
            k("fileUrl", true)
            k("filename", true)
            // filename at position 2 and fileName at position 3 are distinct entries that differ
            // only in letter case; each keeps its own local, mask bit and constructor slot.
            k("fileName", true)
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: app.model.LogPhotoUploadResponse) {
        val fileName = value.fileName
        val filename = value.filename
        val fileUrl = value.fileUrl
        val url = value.url
        // An object whose four properties are all null produces no elements at all unless
        // n(descriptor) returns true.
        val output = encoder.c(descriptor)
        
            if (output.n(descriptor) || url != null) output.o(
                descriptor,
                0,
                kotlinx.serialization.internal.StringSerializer,
                value.url
            )
            
            if (output.n(descriptor) || fileUrl != null) output.o(
                descriptor,
                1,
                kotlinx.serialization.internal.StringSerializer,
                value.fileUrl
            )
            
            if (output.n(descriptor) || filename != null) output.o(
                descriptor,
                2,
                kotlinx.serialization.internal.StringSerializer,
                value.filename
            )
            
            if (output.n(descriptor) || fileName != null) output.o(
                descriptor,
                3,
                kotlinx.serialization.internal.StringSerializer,
                value.fileName
            )
            
            output.a(descriptor)
      }

    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): app.model.LogPhotoUploadResponse {
        // bitField0 records which elements were present in the input
        var bitField0 = 0
        val input = decoder.c(descriptor)
        var index: Int
        var flag = true
        var url_ : String? = null
        var fileUrl_: String? = null
        var filename_: String? = null
        var fileName_: String? = null
        
          while (flag) {
            index = input.j(descriptor)
            when (index) {
              -1 -> {flag = false}
              0 -> {
                    // The value already held in url_ is passed back to r, so a repeated element
                    // reaches the read with the earlier value rather than null.
                    url_ = input.r(
                        descriptor,
                        0,
                        kotlinx.serialization.internal.StringSerializer,
                        url_
                    )  as String?
                    bitField0 = bitField0 or 1
                }
              1 -> {
                    fileUrl_ = input.r(
                        descriptor,
                        1,
                        kotlinx.serialization.internal.StringSerializer,
                        fileUrl_
                    )  as String?
                    bitField0 = bitField0 or 2
                }
              2 -> {
                    filename_ = input.r(
                        descriptor,
                        2,
                        kotlinx.serialization.internal.StringSerializer,
                        filename_
                    )  as String?
                    bitField0 = bitField0 or 4
                }
              // The bits are 1, 2, 4 and 8 for positions 0 to 3; input holding url and fileName
              // gives 1 or 8 = 9.
              3 -> {
                    fileName_ = input.r(
                        descriptor,
                        3,
                        kotlinx.serialization.internal.StringSerializer,
                        fileName_
                    )  as String?
                    bitField0 = bitField0 or 8
                }
              else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
          }
          input.a(descriptor)
          // The mask goes in as the second argument, after url_, and the remaining values follow
          // in descriptor order; this order must match the constructor's parameters exactly.
          return app.model.LogPhotoUploadResponse(
            url_, bitField0, fileUrl_, filename_, fileName_
          )
            
    }

    /**
     * There is one entry per element in descriptor order, each made by passing StringSerializer to
     * m3.c_2.a0. The nullable reason and sourceImageUrl elements in the other serializers use the
     * same wrapping.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(m3.c_2.a0(
            kotlinx.serialization.internal.StringSerializer
        ),
            m3.c_2.a0(
            kotlinx.serialization.internal.StringSerializer
        ),
            m3.c_2.a0(
            kotlinx.serialization.internal.StringSerializer
        ),
            m3.c_2.a0(
            kotlinx.serialization.internal.StringSerializer
        ))
}
