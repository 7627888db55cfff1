/*
 * Loads one CloudPick's photo content bytes from the camera service, running the request inside
 * zhujCall.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.zhujCall

private class CloudPickBytesLoader(
    private val item: CloudPick,
) {
    suspend operator fun invoke() = zhujCall {
        ZhujJalderelServices.camera().getPhotoContent(item.id).bytes
    }
}
