/*
 * Sends each field key with its text, in list order, to the logs service's polishText as one
 * request.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import app.model.AiPolishFieldRequest

internal suspend fun polishFields(pairs: List<Pair<String, String>>) =
 ZhujJalderelServices.logs().polishText(
  pairs.map { (field, text) -> AiPolishFieldRequest(fieldKey = field, text = text) },
 )
