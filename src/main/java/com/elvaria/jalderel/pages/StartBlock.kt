/*
 * Action block that does nothing and returns true, which runGuarded reads as the reload flag.
 */
package com.elvaria.jalderel.pages

suspend fun startBlock(): Boolean {
    return true
}
