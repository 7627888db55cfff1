/*
 * Saves a cloud photo's bytes through the navigator's native handle, passing the brand flag.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav

internal suspend fun saveCloudPhotoFromNav(
    nav: ZhujNav,
    item: CloudLibraryPhoto,
    data: ByteArray,
    brand: Boolean,
): Result<Unit> = saveCloudPhoto(nav.native(), item.id, data, brand)
