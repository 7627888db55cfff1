package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

/**
 * 按文件 ID（或地址）经 AI 服务的客户端拉取文件。
 */
internal suspend fun fetchAiFile(fileId: String) =
    ZhujJalderelServices.aiV2().downloadFile(fileId)
