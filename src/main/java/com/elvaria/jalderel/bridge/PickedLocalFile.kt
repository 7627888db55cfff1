package com.elvaria.jalderel.bridge

/** 选中的本地文件(path + name + mime) */
data class PickedLocalFile(
    val path: String,
    val name: String,
    val mime: String,
)
