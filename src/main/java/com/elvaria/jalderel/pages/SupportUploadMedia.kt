/*
 * Uploads raw media bytes with their filename and MIME type to the support service and returns its
 * result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.support

private class SupportUploadMedia(
    private val bytes: ByteArray,
    private val filename: String,
    private val mime: String,
) {
    suspend operator fun invoke() = ZhujJalderelServices.support().uploadSupportMedia(bytes, filename, mime)
}
