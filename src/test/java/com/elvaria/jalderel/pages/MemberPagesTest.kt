/*
 * Exercises the project member pages against the test server. The base class signs the owner in
 * and creates the colleague before each test. Each test builds its project through the app's own
 * API and then opens a page with openRoute. Helpers switch users with signIn, so API calls act for
 * whichever phone signed in last, and sharedProject switches back to the owner before returning.
 * Assertions read the member list back through the API, polling where the page saves after the
 * tap.
 */
package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.invites
import com.elvaria.jalderel.data.projects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Both users exist before each test: the owner is signed in and the colleague is only created.
 */
private val owner = "13800000011"
private val colleague = "13800000012"

/** Project members, roles, creator transfer and collaboration invites, on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class MemberPagesTest : StandInTestBase(owner, colleague) {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun waitForText(text: String) = compose.waitUntilShown(text, substring = true)

    /**
     * Runs as whichever user signed in last.
     */
    private fun membersOf(projectId: String) = runBlocking { ZhujJalderelServices.projects().getMembers(projectId) }

    @Test
    fun ownerInvitesAMember() {
        val p = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "七号楼")) }
        compose.openRoute("zhuj_members", "projectId" to p.id)
        waitForText("创建者")
        compose.onNodeWithText("邀请").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(colleague)
        // The first "邀请" tap opened the dialog, and this second node is its confirm button. It is
        // tapped after the 600 ms click gate, so it is not dropped for coming too soon after the
        // first tap.
        compose.onAllNodesWithText("邀请")[1].afterClickGate().performClick()
        waitForText("（待接受）")
        // The owner is listed first and active. The invited colleague stays pending until
        // accepting.
        assertEquals(listOf("owner" to "active", "member" to "pending"), membersOf(p.id).map { it.role to it.status })
    }

    /** A new project [name] of the owner with the colleague invited as a member. */
    private fun projectInvitingColleague(name: String) = runBlocking {
        ZhujJalderelServices.projects().createProject(linkedMapOf("name" to name)).also {
            ZhujJalderelServices.projects().inviteMember(it.id, colleague, "member")
        }
    }

    /** A project of the owner that the colleague joined; returns its id and the colleague's user id. */
    private fun sharedProject(name: String): Pair<String, String> {
        val p = projectInvitingColleague(name)
        signIn(server, colleague)
        // Accepts every invite the colleague holds, which here is only the one just sent.
        runBlocking { ZhujJalderelServices.invites().fetchInvites().forEach { ZhujJalderelServices.invites().acceptInvite(it) } }
        signIn(server, owner)
        // The colleague's id is the first member whose role is not owner, which is the only other
        // member.
        return p.id to membersOf(p.id).first { it.role != "owner" }.userId
    }

    @Test
    fun ownerMakesAnActiveMemberAdmin() {
        val (projectId, colleagueId) = sharedProject("十号楼")
        compose.openRoute("zhuj_members", "projectId" to projectId)
        waitForText("设为管理员")
        compose.onNodeWithText("设为管理员").performScrollTo().performClick()
        // Polls the server for up to 30 s, because the role change is saved after the tap returns.
        compose.waitUntil(30_000) { membersOf(projectId).first { it.userId == colleagueId }.role == "admin" }
    }

    @Test
    fun inviteeAcceptsTheInvite() {
        val p = projectInvitingColleague("八号楼")
        signIn(server, colleague)
        compose.openRoute("zhuj_invites")
        waitForText("八号楼")
        compose.onNodeWithText("接受").performClick()
        waitForText("暂无待处理的邀请")
        // A member with no status counts as active, so both the owner and the colleague who
        // accepted must read active.
        assertEquals(listOf("active", "active"), membersOf(p.id).map { it.status ?: "active" })
    }

    @Test
    fun creatorTransferIsAcceptedByTheReceiver() {
        val (projectId, colleagueId) = sharedProject("九号楼")
        // The owner files the request through the API, and then the colleague opens the page to
        // answer it.
        runBlocking { ZhujJalderelServices.projects().requestCreatorTransfer(projectId, colleagueId) }
        signIn(server, colleague)
        compose.openRoute("zhuj_members", "projectId" to projectId)
        waitForText("创建者转让待处理")
        compose.onNodeWithText("接受").performClick()
        compose.waitUntil(30_000) { membersOf(projectId).first { it.userId == colleagueId }.role == "owner" }
    }

    @Test
    fun creatorAsksAMemberToTakeOverTheProject() {
        val (projectId, colleagueId) = sharedProject("十一号楼")
        compose.openRoute("zhuj_members", "projectId" to projectId)
        waitForText("转让创建者")
        compose.onNodeWithText("转让创建者").performScrollTo().performClick()
        waitForText("转移项目创建者")
        compose.onNodeWithText("发送申请").performClick()
        waitForText("创建者转让待处理")
        // The request reached the server addressed to the colleague.
        assertEquals(colleagueId, runBlocking { ZhujJalderelServices.projects().getPendingCreatorTransfer(projectId) }?.toUserId)
    }

    /** Leaving and deleting your records needs the SMS code, then starts the 24-hour cooling-off. */
    @Test
    fun memberLeavesWithTheCoolingOff() {
        val (projectId, colleagueId) = sharedProject("十二号楼")
        signIn(server, colleague)
        compose.openRoute("zhuj_members", "projectId" to projectId)
        waitForText("退出项目")
        compose.onNodeWithText("退出项目").performScrollTo().performClick()
        // Goes through the click gate, because the previous tap came less than 600 ms earlier.
        compose.onNodeWithText("\u9000\u51fa\u5e76\u5220\u9664\u8d44\u6599").afterClickGate().performClick()
        compose.onNodeWithText("\u786e\u8ba4\u9000\u51fa").performClick()
        // Confirming before any code was sent is refused with a prompt to get one first.
        waitForText("请先获取验证码")
        // The code left by signing in is kept, so the wait below can tell a newly sent code from
        // it.
        val loginCode = server.smsCode(colleague)
        compose.onNodeWithText("\u53d1\u9001\u9a8c\u8bc1\u7801").performClick()
        // A code that differs from the sign-in code shows the leave code was sent.
        compose.waitUntil(30_000) { server.smsCode(colleague).let { it != null && it != loginCode } }
        // The busy cover of the send takes taps until the call returns.
        compose.waitUntilGone("加载中...")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(server.smsCode(colleague)!!)
        compose.onNodeWithText("\u786e\u8ba4\u9000\u51fa").performClick()
        waitForText("已申请退出项目")
        signIn(server, owner)
        // Read as the owner: the leaving member stays listed but now carries a deletion time.
        assertTrue(membersOf(projectId).first { it.userId == colleagueId }.leaveDeleteAt != null)
    }
}
