package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.zhujCall

/** Fetches a single photo's raw bytes. */
private suspend fun loadCloudPhotoBytes(photo: CloudLibraryPhoto): ByteArray? =
        zhujCall { fetchCloudPhotoBytes(photo) }.first
