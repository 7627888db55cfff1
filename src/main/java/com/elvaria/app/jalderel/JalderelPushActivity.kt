package com.elvaria.app.jalderel

/** 登录壳之后打开的每个页面都在一个新的 JalderelPushActivity 里。 */
class JalderelPushActivity : JalderelRenderActivity()
