package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import v2.requestFile

/**
 * 按文件 ID 经 AI 服务的客户端拉取文件。
 */
internal suspend fun fetchAiFile(fileId: String) =
    requestFile(ZhujJalderelServices.ai().apiClient, fileId)
