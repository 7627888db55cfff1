/*
 * Provides a lazy-list item holding a single 13sp hint in the secondary auth color, asking the
 * user to pick a project to see its photos.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal object ComposableSingletonsAccountPagesKt24 {
    /**
     * Typed as a LazyItemScope extension, so a lazy list can use it directly as an item body; the
     * getter below returns this same stored lambda.
     */
    @kotlin.jvm.JvmField
    var photosHintLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "选择项目查看照片",
            color = AuthColors.secondary,
            fontSize = 13.sp,
        )
    }

    fun getPhotosHintLambda(): @Composable LazyItemScope.() -> Unit {
        return photosHintLambda
    }
}
