package com.elvaria.jalderel;

/**
 * Empty placeholder class; no resources are declared here.
 */
public final class R {
    private R() {}
}
