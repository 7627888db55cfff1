package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

/**
 * 按文件 ID 经 AI 服务拉取导出的文件。
 */
internal suspend fun fetchReviewedFile(fileId: String) =
    ZhujJalderelServices.ai().exportReviewedFile(fileId)
