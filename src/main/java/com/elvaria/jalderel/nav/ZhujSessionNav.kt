/*
 * Holds one installed reset callback and lists the pages above the shell in a back stack.
 */
package com.elvaria.jalderel.nav

/**
 * 会话失效后通过已安装的回调重置到登录壳。
 */
object ZhujSessionNav {
    @Volatile
    private var reset: (() -> Unit)? = null

    fun installReset(resetToLoginShell: () -> Unit) {
        reset = resetToLoginShell
    }

    fun resetToLoginShell() {
        reset?.invoke()
    }

    /** 返回栈中壳页之上的页面；栈中没有壳页时返回空列表。 */
    fun pagesAboveShell(stack: List<String>, shell: String = "zhuj_app"): List<String> {
        val i = stack.indexOf(shell)
        if (i < 0) return emptyList()
        // For example, [a, zhuj_app, b, c] gives [b, c].
        return stack.drop(i + 1)
    }
}
