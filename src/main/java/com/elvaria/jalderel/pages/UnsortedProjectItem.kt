/*
 * Renders the "未分类" row. Its count is the number of photos whose projectId is blank. A click sets
 * projectKey to an empty string and closes picking.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope as c_2

@Suppress("unused")
internal class UnsortedProjectItem(
	private val photos: MutableState<List<CloudLibraryPhoto>>,
	private val projectKey: MutableState<String>,
	private val picking: MutableState<Boolean>,
) {
	@Composable
	operator fun invoke(item: c_2) {
		val list = photos.value
		// isBlank also matches ids made only of whitespace, so those photos count too.
		val count = list.count { p -> p.projectId.isBlank() }
		val onClick = remember {
			{
				projectKey.value = ""
				picking.value = false
			}
		}
		CloudProjectRow(
			text = "未分类",
			count = count,
			trailing = "",
			onClick = onClick,
		)
	}
}
