package com.elvaria.jalderel.pages

/**
 * 提交完成后刷新相册角标和最终结果预览。
 *
 * 刷新失败时忽略异常。
 */
suspend fun refreshAfterCommit(
    model: WatermarkPageViewModel,
    floor: Boolean
) {
    // If refreshing the album badge throws, the result refresh still runs.
    runCatching {
        model.refreshAlbumBadge(floor)
    }
    runCatching {
        model.refreshResult()
    }
}
