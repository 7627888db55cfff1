package com.elvaria.jalderel.pages

import app.watermark.WatermarkLoader
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.zhujCall

suspend fun locateForProjectLogo(selectedId: String) = zhujCall {
    // This reuses the projects service's apiClient instead of going through a projects method.
    WatermarkLoader.fetchLogo(ZhujJalderelServices.projects.apiClient, selectedId)
}
