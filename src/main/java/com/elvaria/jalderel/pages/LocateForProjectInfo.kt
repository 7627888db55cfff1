package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.zhujCall

suspend fun locateForProjectInfo(nextLat: String, nextLng: String) = zhujCall {
    // The coordinates are passed on as strings, with no parsing or range check.
    service.timer(latitude = nextLat, longitude = nextLng)
}
