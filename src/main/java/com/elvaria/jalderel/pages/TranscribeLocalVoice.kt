package com.elvaria.jalderel.pages

import app.api.AiSessionService
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

/** 读 path → bridge → [AiSessionService.transcribeSpeech]。 */
internal suspend fun transcribeLocalVoice(path: String) =
    ZhujJalderelServices.ai().transcribeSpeech(readLocalFile(path), audioFileName = "voice.m4a")
