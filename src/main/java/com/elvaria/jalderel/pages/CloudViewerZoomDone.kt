package com.elvaria.jalderel.pages

import imageload.ImageFailed
import imageload.ImageLoaded
import imageload.ImageState

/** 图片状态已到终态时为 true。 */
private fun cloudViewerZoomDone(result: ImageState): Boolean =
    result is ImageLoaded || result is ImageFailed
