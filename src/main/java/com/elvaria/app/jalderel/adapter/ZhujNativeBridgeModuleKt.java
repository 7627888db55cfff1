package com.elvaria.app.jalderel.adapter;

public final class ZhujNativeBridgeModuleKt {
    /**
     * Every caller of the getter receives this exact string, so renaming it changes the module
     * name everywhere.
     */
    private static final String zhujNativeModuleName = "ZhujNativeModule";

    public static final String getZhujNativeModuleName() {
        return zhujNativeModuleName;
    }
}
