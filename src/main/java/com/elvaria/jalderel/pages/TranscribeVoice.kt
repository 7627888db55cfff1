package com.elvaria.jalderel.pages

import ai.template.AiTemplateParser
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads the whole file and always sends it as the host's m4a recording, whatever the path; answers
 * the recognized text, and throws the server's message on a refusal.
 */
internal suspend fun transcribeVoice(path: String): String {
    val reply = ZhujJalderelServices.ai().transcribeSpeech(readLocalFile(path), "audio/mp4")
    if (reply.statusCode !in 200..299) throw IllegalStateException(AiTemplateParser.parseHttpError(reply.statusCode, reply.body).message)
    val data = AiTemplateParser.parseJson(reply.body)?.get("data") as? JsonObject
    return data?.get("text")?.jsonPrimitive?.contentOrNull.orEmpty()
}
