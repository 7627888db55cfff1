/*
 * Supplies a page whose body function comes from PagerLambda(5), and a static empty body that
 * ignores its scope and returns Unit.
 */
package com.tencent.kuikly.core.global

import functions.Function1
import lambdas.PagerLambda
import lang.Unit
import page.StateHolder
import pager.PagerScope

class InnerPagerClassLoader : StateHolder() {
    override fun body(): Function1 {
        return PagerLambda(5)
    }

    companion object {
        // 空的页面内容
        private fun bodyLambda(scope: PagerScope): Unit {
            return Unit.INSTANCE
        }

        @JvmStatic
        fun emptyBody(scope: PagerScope): Unit {
            return bodyLambda(scope)
        }
    }
}
