package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

/**
 * 按文件 ID 通过 AI v2 服务拉取文档。suspend，需要在协程中执行。
 */
internal suspend fun loadDocument(fileId: String) = ZhujJalderelServices.aiV2().getDocument(fileId)
