/*
 * Registers a block with one of the client's three pipelines, chosen by kind. Each branch casts
 * the block to a zc.f_2 taking SessionContextHolder and wraps it in jb.s0_2 with its own third
 * argument (3, 4 or 5), then passes it with a phase to f. The companion offers one instance for
 * each kind.
 */
package app.bridge

class PluginInstaller(private val kind: Int) : kb.a_2 {
    override fun b(client: db.e_2, block: rc.i_2) {
        when (kind) {
            0 -> {
                // Only the type arguments go unchecked; a block that is not a zc.f_2 at all fails
                // here with ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val fn = block as zc.f_2<SessionContextHolder, Any, rc.i_2, Any>
                client.f.f(tb.a_2.j, jb.s0_2(fn, null, 3))
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = block as zc.f_2<SessionContextHolder, Any?, rc.i_2, Any?>
                client.h.f(tb.a_2.h, jb.s0_2(fn, null, 4))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val fn = block as zc.f_2<SessionContextHolder, Any?, rc.i_2, Any?>
                client.g.f(rb.f_2.n, jb.s0_2(fn, null, 5))
            }
        }
    }

    companion object {
        val sendHook: PluginInstaller = PluginInstaller(0)
        val receiveHook: PluginInstaller = PluginInstaller(1)
        val responseHook: PluginInstaller = PluginInstaller(2)
    }
}
