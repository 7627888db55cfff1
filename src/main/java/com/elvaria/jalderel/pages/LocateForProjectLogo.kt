/*
 * Fetches the logo for the given id through requireApi, inside a zhujCall block.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.requireApi
import com.elvaria.jalderel.data.zhujCall

suspend fun locateForProjectLogo(selectedId: String) = zhujCall {
    ZhujJalderelServices.requireApi().fetchLogo(selectedId)
}
