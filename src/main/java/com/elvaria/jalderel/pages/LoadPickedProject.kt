package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

/**
 * picked may be null; a null pick is asked for as an empty id.
 */
suspend fun loadPickedProject(picked: String?) =
    ZhujJalderelServices.projects().getProject(picked.orEmpty())
