/*
 * Fetches the personal project watermark for the given id, inside a zhujCall block.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.zhujCall

suspend fun locateForProjectMine(selectedId: String) = zhujCall {
    ZhujJalderelServices.projects().getPersonalProjectWatermark(selectedId)
}
