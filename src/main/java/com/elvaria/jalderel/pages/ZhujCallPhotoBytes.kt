/*
 * Runs the repository photo-byte fetch inside zhujCall and returns whatever zhujCall returns.
 */
package com.elvaria.jalderel.pages

import app.api.CameraPhotoApi
import com.elvaria.jalderel.data.zhujCall

private suspend fun zhujCallPhotoBytes(repo: CameraPhotoApi, photo: CloudLibraryPhoto) = zhujCall {
    fetchRepoPhotoBytes(repo, photo)
}
