/*
 * Hands out a fresh PluginHandler each time the object is invoked.
 */
package app.plugin

object PluginFactory : () -> Any {
    override operator fun invoke(): Any = PluginHandler()
}
