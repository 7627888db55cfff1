/*
 * A callable wrapper that suspends until the auth service's loadUser finishes and returns its
 * result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

// 通过 auth 服务重新加载用户。
internal class ShellLoadUser {
    suspend operator fun invoke() = ZhujJalderelServices.auth().loadUser()
}
