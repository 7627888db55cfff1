/*
 * Requests bytes for a possibly null pick, keeping the call result's first value.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.zhujCall

internal suspend fun loadCloudPickBytes(pick: CloudPick?): ByteArray? = zhujCall {
    cloudPickBytesRequest(pick)
}.first
