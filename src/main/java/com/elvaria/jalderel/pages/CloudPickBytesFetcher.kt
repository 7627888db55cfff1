/*
 * Fetches the photo content bytes for one CloudPick's id from the ZhujJalderelServices camera
 * service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera

private class CloudPickBytesFetcher(
    private val item: CloudPick,
) {
    suspend operator fun invoke() = ZhujJalderelServices.camera().getPhotoContent(item.id).bytes
}
