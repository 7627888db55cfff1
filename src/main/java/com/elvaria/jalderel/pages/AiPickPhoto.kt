package com.elvaria.jalderel.pages

/** 照片选择中的一项 */
data class AiPickPhoto(val id: String, val url: String, val filename: String)
