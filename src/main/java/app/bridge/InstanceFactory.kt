/*
 * Each invoke builds a new DrawModifierNode; instance is one shared factory.
 */
package app.bridge

class InstanceFactory : zc.a_2 {
    override fun invoke(): Any? = DrawModifierNode()

    companion object {
        val instance: InstanceFactory = InstanceFactory()
    }
}
