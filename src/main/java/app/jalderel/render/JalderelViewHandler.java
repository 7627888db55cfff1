/*
 * Base contract for a view handler. Named calls take an argument and a Function1 callback and may
 * throw I/O, reflection, interruption, crypto or JSON exceptions. The interface also has a destroy
 * hook and a setter for the density context.
 */
package app.jalderel.render;

import ui.layout.DensityContext;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import functions.Function1;
import json.JsonParseException;

public interface JalderelViewHandler {
    /**
     * Java picks the overload at compile time, so an argument whose static type is String goes to
     * the String version below and any other argument comes here.
     */
    Object call(String str, Object obj, Function1 function1) throws IOException, IllegalAccessException, InstantiationException, InterruptedException, InvocationTargetException, NoSuchAlgorithmException, JSONException, JsonParseException;

    Object call(String str, String str2, Function1 function1) throws IOException, IllegalAccessException, InstantiationException, InterruptedException, InvocationTargetException, NoSuchAlgorithmException, JSONException, JsonParseException;

    void onDestroy();

    void setJalderelRenderContext(DensityContext densityContext);
}
