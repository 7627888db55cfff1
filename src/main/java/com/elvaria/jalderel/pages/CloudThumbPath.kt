package com.elvaria.jalderel.pages

/** 取缩略图本地路径 */
internal suspend fun cloudThumbPath(photoId: String, url: String, edge: Int): String =
    materializeCloudThumb(
        photoId = photoId,
        url = url,
        edge = edge,
    )
