package com.elvaria.jalderel.pages

/** 待上传的附件 */
data class AiPendingUpload(val id: Long, val path: String, val name: String, val mime: String)
