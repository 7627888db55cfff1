package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

/**
 * picked may be null. It is passed to getProject without any check here.
 */
suspend fun loadPickedProject(picked: String?) =
    ZhujJalderelServices.projects().getProject(picked)
