// Stand-in for the backend's membership and messaging routes: subscription (always unpaid here), teams and seats, referral, broadcasts, notifications, feedback tickets, customer-service chat.
package server

import com.google.gson.JsonObject
import java.time.Instant

private val prices = mapOf("weekly" to 990, "monthly" to 2990, "quarterly" to 7990, "yearly" to 19900)
private val teamTiers = mapOf("team5" to 5, "team10" to 10, "team20" to 20)

private fun Call.subscriptionInfo(): JsonObject {
    val month = java.time.YearMonth.now().toString()
    return obj(
        "tier" to if (paid) "premium" else "free", "tierLabel" to if (paid) "高级会员" else "免费版", "isActive" to paid,
        "expireAt" to if (paid) Instant.now().plusSeconds(365L * 86400).toString() else null,
        "isTrialActive" to false, "canClaimTrial" to false, "isFirstTime" to false, "registeredAt" to user.s("createdAt"),
        "prices" to obj("weekly" to prices["weekly"], "monthly" to prices["monthly"], "yearly" to prices["yearly"]),
        "features" to obj("pdfExport" to paid, "docxExport" to paid),
        "quota" to obj(
            "month" to month,
            "generate" to obj("used" to store.quotaUsed(userId, "generate"), "limit" to store.quotaLimit(userId, "generate")),
            "download" to obj("used" to store.quotaUsed(userId, "download"), "limit" to store.quotaLimit(userId, "download"))
        ),
        "membershipSource" to if (paid) "purchase" else null, "isPoolOwner" to false, "promoTrial" to null, "teamSeat" to null
    )
}

private fun Call.team(teamId: String): JsonObject? = store.table("teams")[teamId]?.takeIf { teamMember(teamId, userId) != null }

private fun Call.teamMember(teamId: String, memberId: String): JsonObject? =
    store.table("teamMembers").values.firstOrNull { it.s("teamId") == teamId && it.s("userId") == memberId }

private fun Call.teamMembers(teamId: String) = store.table("teamMembers").values.filter { it.s("teamId") == teamId }

private fun Call.teamItem(team: JsonObject) = obj(
    "id" to team.s("id"), "name" to team.s("name"), "ownerId" to team.s("ownerId"), "isOwner" to (team.s("ownerId") == userId),
    "memberCount" to teamMembers(team.s("id")!!).size, "createdAt" to team.s("createdAt"), "hasTeamPlan" to false
)

private fun Call.inbox(): List<JsonObject> = store.table("broadcasts").values.sortedByDescending { it.s("createdAt") }.map { broadcast ->
    val readAt = store.table("broadcastReads")["${broadcast.s("id")}:$userId"]?.s("readAt")
    broadcast.copy().apply { addProperty("read", readAt != null); addProperty("readAt", readAt) }
}

private fun notificationView(item: JsonObject) = item.copy().apply {
    remove("userId")
    addProperty("createdAt", item.s("created_at"))
    addProperty("isRead", item.b("is_read"))
}

internal fun StandInServer.accountRoutes() {
    // ---- subscription: every purchase path answers unpaid ----

    on("GET", "subscription/info") { ok(subscriptionInfo()) }

    on("GET", "subscription/plans") {
        ok(obj("teamPlans" to teamTiers.map { (tier, seats) ->
            obj("tier" to tier, "seats" to seats, "yearlyPrice" to prices.getValue("yearly") * seats, "monthlyPrice" to prices.getValue("monthly") * seats,
                "quarterlyPrice" to prices.getValue("quarterly") * seats, "availableCycles" to listOf("monthly", "quarterly", "yearly"), "subject" to "团队版 $seats 人")
        }))
    }

    on("GET", "subscription/orders") {
        ok(obj("orders" to store.table("payOrders").values.filter { it.s("userId") == userId && it.s("status") == "SUCCESS" }.map { it.copy().apply { remove("userId") } }))
    }

    // The order's body is checked as the backend does (a method it takes; a personal order names a cycle it sells for the
    // app, a team plan one of its tiers and cycles); a valid order is still refused: no payment can run here.
    on("POST", "subscription/pay") {
        val cycle = str("billingCycle")
        val valid = str("paymentMethod") in setOf("wechat", "alipay") && when (str("orderType")) {
            null -> cycle in setOf("weekly", "monthly", "yearly") && str("platform") == "app"
            "team_plan" -> str("teamTier") in teamTiers && cycle in setOf("monthly", "quarterly", "yearly")
            else -> false
        }
        if (valid) fail(503, "当前环境无法完成支付", "PAYMENT_UNAVAILABLE") else fail(400, "订单参数无效", "INVALID_ORDER")
    }

    on("GET", "subscription/order-status") {
        val order = store.table("payOrders")[str("outTradeNo")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "订单不存在", "ORDER_NOT_FOUND")
        ok(obj("status" to order.s("status"), "tradeNo" to order.s("tradeNo")))
    }

    on("POST", "subscription/trial") { fail(400, "当前没有可领取的试用", "TRIAL_UNAVAILABLE") }

    // A promo campaign runs only once a test opens one (StandInServer.openPromoTrial); each user claims it once.
    on("GET", "subscription/promo-trial") {
        val campaign = store.table("promoCampaigns")["current"] ?: return@on ok(obj("campaignCode" to null, "title" to null, "days" to 0,
            "enabled" to false, "canClaim" to false, "claimedAt" to null, "trialExpiresAt" to null, "remainingDays" to 0, "reason" to "当前没有进行中的活动"))
        val claim = store.table("promoClaims")[userId]
        ok(obj("campaignCode" to campaign.s("campaignCode"), "title" to null, "days" to campaign.i("days"), "enabled" to true,
            "canClaim" to (claim == null), "claimedAt" to claim?.s("claimedAt"), "trialExpiresAt" to claim?.s("trialExpiresAt"),
            "remainingDays" to if (claim == null) null else campaign.i("days"), "reason" to if (claim == null) null else "already_claimed"))
    }

    on("POST", "subscription/promo-trial/claim") {
        val campaign = store.table("promoCampaigns")["current"] ?: return@on fail(400, "当前没有进行中的活动", "PROMO_UNAVAILABLE")
        if (store.table("promoClaims")[userId] != null) return@on fail(409, "已领取过该活动", "ALREADY_CLAIMED")
        val claim = obj("campaignCode" to campaign.s("campaignCode"), "claimedAt" to now(),
            "trialExpiresAt" to Instant.now().plusSeconds(campaign.i("days") * 86400L).toString())
        store.table("promoClaims")[userId] = claim
        ok(claim.copy().apply { addProperty("remainingDays", campaign.i("days")); addProperty("effectiveTier", "premium") })
    }

    on("POST", "subscription/verify-purchase") { fail(400, "未能确认购买", "PURCHASE_NOT_VERIFIED") }

    // ---- teams ----

    on("POST", "teams") {
        val name = str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@on fail(400, "请输入团队名称", "NAME_REQUIRED")
        val id = store.id("tm")
        val team = obj("id" to id, "name" to name, "ownerId" to userId, "createdAt" to now())
        store.table("teams")[id] = team
        store.table("teamMembers")[store.id("tmm")] = obj("teamId" to id, "userId" to userId, "role" to "owner", "joinedAt" to now())
        ok(obj("id" to id, "name" to name))
    }

    on("GET", "teams") {
        ok(obj("teams" to store.table("teams").values.filter { teamMember(it.s("id")!!, userId) != null }.map { teamItem(it) }))
    }

    on("GET", "teams/{tid}") {
        val team = team(param("tid")) ?: return@on fail(404, "团队不存在", "TEAM_NOT_FOUND")
        ok(teamItem(team).apply {
            add("members", jsonArray(teamMembers(param("tid")).map { member ->
                val person = store.users[member.s("userId")]
                obj("userId" to member.s("userId"), "displayName" to person?.s("displayName"), "phone" to person?.s("phone").orEmpty(),
                    "role" to member.s("role"), "joinedAt" to member.s("joinedAt"))
            }))
            add("viewerSeats", jsonArray(emptyList<Any>()))
        })
    }

    on("POST", "teams/{tid}/disband") {
        val team = team(param("tid"))?.takeIf { it.s("ownerId") == userId } ?: return@on fail(403, "只有团队创建者可以解散团队", "FORBIDDEN")
        val target = str("transferToTeamId")?.let { id -> team(id)?.takeIf { it.s("ownerId") == userId } ?: return@on fail(400, "目标团队无效", "TEAM_INVALID") }
        teamMembers(param("tid")).forEach { member ->
            store.table("teamMembers").values.remove(member)
            if (target != null && teamMember(target.s("id")!!, member.s("userId")!!) == null) {
                store.table("teamMembers")[store.id("tmm")] = member.apply { addProperty("teamId", target.s("id")); addProperty("role", "member") }
            }
        }
        store.table("teams").remove(team.s("id"))
        ok(obj("id" to team.s("id")))
    }

    on("POST", "teams/{tid}/leave") {
        val team = team(param("tid")) ?: return@on fail(404, "团队不存在", "TEAM_NOT_FOUND")
        if (team.s("ownerId") == userId) return@on fail(400, "创建者不能退出团队，请解散团队", "OWNER_CANNOT_LEAVE")
        store.table("teamMembers").values.remove(teamMember(param("tid"), userId))
        ok(obj("id" to param("tid")))
    }

    on("DELETE", "teams/{tid}/members/{uid}") {
        val team = team(param("tid"))?.takeIf { it.s("ownerId") == userId } ?: return@on fail(403, "只有团队创建者可以移除成员", "FORBIDDEN")
        val member = teamMember(param("tid"), param("uid"))?.takeIf { it.s("userId") != team.s("ownerId") } ?: return@on fail(404, "成员不存在", "MEMBER_NOT_FOUND")
        store.table("teamMembers").values.remove(member)
        ok(obj("userId" to param("uid")))
    }

    on("POST", "teams/{tid}/members/{uid}/move") {
        team(param("tid"))?.takeIf { it.s("ownerId") == userId } ?: return@on fail(403, "只有团队创建者可以移动成员", "FORBIDDEN")
        val target = str("toTeamId")?.let { team(it) }?.takeIf { it.s("ownerId") == userId } ?: return@on fail(400, "目标团队无效", "TEAM_INVALID")
        val member = teamMember(param("tid"), param("uid"))?.takeIf { it.s("role") != "owner" } ?: return@on fail(404, "成员不存在", "MEMBER_NOT_FOUND")
        if (teamMember(target.s("id")!!, param("uid")) != null) return@on fail(400, "该成员已在目标团队", "ALREADY_MEMBER")
        member.addProperty("teamId", target.s("id"))
        ok(obj("userId" to param("uid"), "teamId" to target.s("id")))
    }

    on("POST", "teams/{tid}/invites") {
        val team = team(param("tid"))?.takeIf { it.s("ownerId") == userId } ?: return@on fail(403, "只有团队创建者可以邀请成员", "FORBIDDEN")
        val invitee = store.userByPhone(str("phone")?.trim()) ?: return@on fail(404, "该手机号未注册", "USER_NOT_FOUND")
        if (teamMember(param("tid"), invitee.s("id")!!) != null) return@on fail(400, "该用户已在团队中", "ALREADY_MEMBER")
        val id = store.id("ti")
        val invitation = obj("id" to id, "teamId" to team.s("id"), "teamName" to team.s("name"), "userId" to invitee.s("id"), "status" to "pending",
            "createdAt" to now(), "expiresAt" to Instant.now().plusSeconds(7 * 86400).toString())
        store.table("teamInvitations")[id] = invitation
        store.notify(invitee.s("id")!!, "团队邀请", "${store.displayName(userId)} 邀请你加入团队「${team.s("name")}」", "team")
        ok(obj("id" to id))
    }

    on("GET", "teams/invitations") {
        ok(obj("invitations" to store.table("teamInvitations").values.filter { it.s("userId") == userId && it.s("status") == "pending" }
            .map { it.copy().apply { remove("userId"); remove("status") } }))
    }

    on("POST", "teams/invitations/{id}") {
        val invitation = store.table("teamInvitations")[param("id")]?.takeIf { it.s("userId") == userId && it.s("status") == "pending" }
            ?: return@on fail(404, "邀请不存在或已处理", "INVITATION_NOT_FOUND")
        val accept = bool("accept") == true
        invitation.addProperty("status", if (accept) "accepted" else "declined")
        val teamId = invitation.s("teamId")!!
        if (accept && store.table("teams")[teamId] != null && teamMember(teamId, userId) == null) {
            store.table("teamMembers")[store.id("tmm")] = obj("teamId" to teamId, "userId" to userId, "role" to "member", "joinedAt" to now())
        }
        ok(obj("id" to param("id"), "accepted" to accept))
    }

    // Seat pools come only from team-plan purchases, which cannot happen here.
    on("GET", "teams/seat-pools") { ok(obj("pools" to store.table("seatPools").values.filter { it.s("ownerId") == userId })) }

    on("POST", "teams/seat-pools/{pid}/{action}") {
        store.table("seatPools")[param("pid")]?.takeIf { it.s("ownerId") == userId } ?: return@on fail(404, "席位池不存在", "POOL_NOT_FOUND")
        fail(400, "席位池不可用", "POOL_UNAVAILABLE")
    }

    // ---- referral ----

    on("GET", "referral/me") {
        val binding = store.table("referrals")[userId]
        val created = user.s("createdAt")?.let { Instant.parse(it) } ?: Instant.now()
        ok(obj("bound" to (binding != null), "staffDisplayName" to binding?.s("staffDisplayName"), "customerType" to binding?.s("customerType"),
            "canBindUntil" to created.plusSeconds(30 * 86400).toString()))
    }

    on("POST", "referral/bind") {
        val code = str("code")?.trim()?.uppercase().orEmpty()
        store.table("referrals")[userId]?.let { return@on ok(it.copy().apply { addProperty("alreadyBound", true) }) }
        val staffId = store.table("referralCodes")[code]?.s("userId") ?: return@on fail(400, "邀请码无效", "REFERRAL_CODE_INVALID")
        if (staffId == userId) return@on fail(400, "不能绑定自己的邀请码", "REFERRAL_SELF")
        val binding = obj("staffDisplayName" to store.displayName(staffId), "boundAt" to now(), "customerType" to "referral", "source" to str("source"), "code" to code)
        store.table("referrals")[userId] = binding
        ok(binding.copy().apply { addProperty("alreadyBound", false) })
    }

    // ---- broadcasts and notifications ----

    on("GET", "broadcasts/inbox") {
        val items = inbox()
        ok(obj("items" to jsonArray(items), "unread" to items.count { !it.b("read") }))
    }

    on("POST", "broadcasts/{id}/read") {
        store.table("broadcasts")[param("id")] ?: return@on fail(404, "公告不存在", "BROADCAST_NOT_FOUND")
        store.table("broadcastReads").getOrPut("${param("id")}:$userId") { obj("readAt" to now()) }
        ok(obj("id" to param("id")))
    }

    on("GET|PUT|POST", "broadcasts/preference") {
        if (method != "GET") user.addProperty("broadcastOptIn", bool("optIn") ?: true)
        ok(obj("optIn" to (user.get("broadcastOptIn")?.asBoolean ?: true)))
    }

    on("GET", "notifications") {
        ok(jsonArray(store.table("notifications").values.filter { it.s("userId") == userId }.sortedByDescending { it.s("created_at") }.map { notificationView(it) }))
    }

    on("GET", "notifications/unread-count") {
        ok(obj("count" to store.table("notifications").values.count { it.s("userId") == userId && !it.b("is_read") }))
    }

    on("POST", "notifications/read-all") {
        val mine = store.table("notifications").values.filter { it.s("userId") == userId && !it.b("is_read") }
        mine.forEach { it.addProperty("is_read", true) }
        ok(obj("count" to mine.size))
    }

    on("DELETE", "notifications/{id}") {
        val item = store.table("notifications")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "通知不存在", "NOTIFICATION_NOT_FOUND")
        store.table("notifications").remove(param("id"))
        ok(notificationView(item))
    }

    on("POST", "notifications/{id}/read") {
        val item = store.table("notifications")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "通知不存在", "NOTIFICATION_NOT_FOUND")
        item.addProperty("is_read", true)
        ok(notificationView(item))
    }

    // ---- feedback tickets ----

    on("POST", "tickets") {
        val description = str("description")?.trim().orEmpty()
        if (description.isEmpty()) return@on fail(400, "请填写问题描述", "DESCRIPTION_REQUIRED")
        val id = store.id("tk")
        val ticket = obj("id" to id, "userId" to userId, "title" to (str("title")?.takeIf { it.isNotBlank() } ?: description.take(20)),
            "description" to description, "category" to str("category"), "source" to str("source"), "status" to "open", "createdAt" to now())
        store.table("tickets")[id] = ticket
        ok(ticket.copy().apply { remove("userId") })
    }

    on("GET", "tickets") {
        ok(jsonArray(store.table("tickets").values.filter { it.s("userId") == userId }.sortedByDescending { it.s("createdAt") }.map { it.copy().apply { remove("userId") } }))
    }

    // ---- customer-service chat ----

    on("GET", "support/sessions") {
        ok(jsonArray(store.table("supportSessions").values.filter { it.s("userId") == userId }.sortedByDescending { it.s("updatedAt") }))
    }

    on("GET", "support/sessions/{id}/messages") {
        store.table("supportSessions")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "会话不存在", "SESSION_NOT_FOUND")
        ok(jsonArray(store.table("supportMessages").values.filter { it.s("sessionId") == param("id") }))
    }

    on("POST", "support/sessions/{id}/close") {
        val session = store.table("supportSessions")[param("id")]?.takeIf { it.s("userId") == userId } ?: return@on fail(404, "会话不存在", "SESSION_NOT_FOUND")
        session.addProperty("status", "closed")
        ok(session)
    }

    // A message goes to the given open session, else to the user's open one, else to a new one.
    on("POST", "support/messages") {
        val text = str("message")?.trim()
        val mediaUrl = str("mediaUrl")
        if (text.isNullOrEmpty() && mediaUrl.isNullOrEmpty()) return@on fail(400, "消息不能为空", "MESSAGE_REQUIRED")
        val sessions = store.table("supportSessions").values.filter { it.s("userId") == userId && it.s("status") == "open" }
        val session = sessions.firstOrNull { it.s("id") == str("sessionId") } ?: sessions.firstOrNull()
            ?: obj("id" to store.id("ss"), "userId" to userId, "status" to "open", "createdAt" to now()).also { store.table("supportSessions")[it.s("id")!!] = it }
        session.addProperty("updatedAt", now())
        session.addProperty("lastMessage", text ?: "[${str("msgType") ?: "media"}]")
        val id = store.id("sm")
        val message = obj("id" to id, "sessionId" to session.s("id"), "sender" to "user", "senderId" to userId, "msgType" to (str("msgType") ?: "text"),
            "content" to text, "mediaUrl" to mediaUrl, "duration" to str("duration")?.toIntOrNull(), "createdAt" to now())
        store.table("supportMessages")[id] = message
        ok(message)
    }

    on("POST", "support/media") {
        val file = saveUpload("file", "media") ?: return@on fail(400, "请选择文件", "FILE_REQUIRED")
        ok(obj("url" to fileUrl(file)))
    }
}
