package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

/**
 * Reads the whole file and always sends it named voice.m4a, whatever the path.
 */
internal suspend fun transcribeVoice(path: String): String =
    ai(ZhujJalderelServices).transcribeSpeech(readLocalFile(path), "voice.m4a")
