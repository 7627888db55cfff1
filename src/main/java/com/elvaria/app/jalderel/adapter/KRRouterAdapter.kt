/*
 * Opens framework pages by starting JalderelRenderActivity with the page name and data. Closes a
 * page by finishing the given context when it is an Activity, and leaves any other context alone.
 */
package com.elvaria.app.jalderel.adapter

import android.app.Activity
import android.content.Context
import com.elvaria.app.jalderel.JalderelRenderActivity
import org.json.JSONObject
import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter

/**
 * 路由 Adapter：将页面名映射到 JalderelRenderActivity.start() 调用。
 */
object KRRouterAdapter : IKRRouterAdapter {

    override fun openPage(context: Context, pageName: String, pageData: JSONObject) {
        JalderelRenderActivity.start(context, pageName, pageData)
    }

    /* context 是 Activity 时直接 finish()，否则不做处理。*/
    override fun closePage(context: Context) {
        (context as? Activity)?.finish()
    }
}
