package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Phone numbers of the two accounts, used for signing in and as the invite target.
 */
private val owner = "13800000021"
private val colleague = "13800000022"

/** Team list, team invitations, creating a team, and team admin; on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class TeamPagesTest : StandInTestBase(owner, colleague) {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun waitForText(text: String) = compose.waitUntilShown(text, substring = true)

    @Test
    fun createdTeamOpensItsAdminPage() {
        val routes = compose.openRoute("zhuj_teams")
        waitForText("还没有团队")
        compose.onNodeWithText("创建团队").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("土建一队")
        // An exact text match picks the dialog's create button, not the create-team button with
        // the longer text.
        compose.onNodeWithText("创建").afterClickGate().performClick()
        compose.waitUntil(30_000) { routes.isNotEmpty() }
        val team = runBlocking { ZhujJalderelServices.teams().queryTeam() }.single()
        assertEquals("土建一队", team.name)
        // single() shows that creating led straight to the new team's admin page and nowhere else.
        assertEquals("zhuj_team_detail?teamId=${team.id}", routes.single())
    }

    @Test
    fun invitedColleagueAcceptsAndSeesTheTeam() {
        // The team is created and the invitation sent before switching to the colleague, who then
        // sees it.
        runBlocking { ZhujJalderelServices.teams().run { inviteMember(createTeam("装修队"), colleague) } }
        signIn(server, colleague)
        compose.openRoute("zhuj_teams")
        waitForText("收到的团队邀请")
        compose.onNodeWithText("接受").performClick()
        compose.waitUntilGone("收到的团队邀请")
        waitForText("我加入的")
        waitForText("团队成员数据各自独立")
        // Accepting used up the invitation.
        assertTrue(runBlocking { ZhujJalderelServices.teams().queryInvites() }.isEmpty())
    }

    @Test
    fun rejectedInvitationLeavesNoTeam() {
        runBlocking { ZhujJalderelServices.teams().run { inviteMember(createTeam("水电队"), colleague) } }
        signIn(server, colleague)
        compose.openRoute("zhuj_teams")
        waitForText("水电队")
        compose.onNodeWithText("拒绝").performClick()
        waitForText("还没有团队")
        // Rejecting leaves the colleague in no team.
        assertTrue(runBlocking { ZhujJalderelServices.teams().queryTeam() }.isEmpty())
    }

    /** A team of the owner that the colleague joined; returns its id. Signed in as the owner again. */
    private fun sharedTeam(name: String): String {
        // createTeam returns the id, and also() passes that id to inviteMember before returning
        // it.
        val teamId = runBlocking { ZhujJalderelServices.teams().run { createTeam(name).also { inviteMember(it, colleague) } } }
        signIn(server, colleague)
        // The colleague accepts the only invitation they have.
        runBlocking { ZhujJalderelServices.teams().run { operateInvite(queryInvites().single().id, true) } }
        signIn(server, owner)
        return teamId
    }

    @Test
    fun ownerRemovesAMemberBySwipingTheCard() {
        val teamId = sharedTeam("钢筋队")
        compose.openRoute("zhuj_team_detail", "teamId" to teamId)
        waitForText("左滑可移除成员")
        compose.onNodeWithText("用户0022").performTouchInput { swipeLeft() }
        compose.onNodeWithText("移除").afterClickGate().performClick()
        // After the first tap, the card's remove action and the confirm dialog's button share the
        // same text; index 1 is the dialog's button.
        compose.onAllNodesWithText("移除")[1].afterClickGate().performClick()
        // One member remains, because only the owner is left.
        waitForText("成员（1）")
        assertEquals(1, runBlocking { ZhujJalderelServices.teams().queryTeamDetail(teamId) }.members.size)
    }

    @Test
    fun ownerMovesAMemberToAnotherOwnTeam() {
        val teamId = sharedTeam("钢筋队")
        val otherId = runBlocking { ZhujJalderelServices.teams().createTeam("木工队") }
        compose.openRoute("zhuj_team_detail", "teamId" to teamId)
        waitForText("更换团队")
        compose.onNodeWithText("更换团队").performClick()
        compose.onNodeWithText("木工队").performClick()
        compose.onNodeWithText("确认更改").afterClickGate().performClick()
        waitForText("已将 用户0022 移至「木工队」，席位权益不变")
        // The owner plus the moved colleague make two members.
        assertEquals(2, runBlocking { ZhujJalderelServices.teams().queryTeamDetail(otherId) }.members.size)
    }

    /** The invite number is checked before sending; with no seat pool no seat can be assigned. */
    @Test
    fun ownerIsRefusedABadInviteNumberAndASeatWithoutPool() {
        val teamId = sharedTeam("油漆队")
        compose.openRoute("zhuj_team_detail", "teamId" to teamId)
        waitForText("分配席位")
        compose.onNodeWithText("邀请成员").performClick()
        // Seven digits, short of the eleven the page asks for.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("1380000")
        compose.onNodeWithText("发送邀请").afterClickGate().performClick()
        waitForText("请输入正确的 11 位手机号")
        compose.onNodeWithText("取消").afterClickGate().performClick()
        compose.onNodeWithText("分配席位").afterClickGate().performClick()
        waitForText("暂无可用席位，请先购买或续费团队版")
        // The refusal left every member without an active seat.
        assertTrue(runBlocking { ZhujJalderelServices.teams().queryTeamDetail(teamId) }.members.none { it.seat?.status == "active" })
    }

    @Test
    fun memberQuitsTheTeam() {
        val teamId = sharedTeam("模板队")
        signIn(server, colleague)
        val routes = compose.openRoute("zhuj_team_detail", "teamId" to teamId)
        waitForText("退出团队")
        // Index 0 because more than one node carries the quit text.
        compose.onAllNodesWithText("退出团队")[0].performScrollTo().performClick()
        compose.onNodeWithText("退出").afterClickGate().performClick()
        // The page closes itself once the colleague has quit.
        compose.waitUntil(30_000) { routes.contains("closed") }
        assertTrue(runBlocking { ZhujJalderelServices.teams().queryTeam() }.isEmpty())
    }

    @Test
    fun ownerDisbandsTheTeam() {
        val teamId = sharedTeam("架子队")
        val routes = compose.openRoute("zhuj_team_detail", "teamId" to teamId)
        waitForText("成员（2）")
        // The disband button sits further down the scrollable list, so the container is scrolled
        // to it first.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("解散团队"))
        waitForText("尚未购买团队版会员")
        compose.onNodeWithText("解散团队").performClick()
        waitForText("确定解散「架子队」吗？")
        // The last node with the disband text is the confirm dialog's button.
        compose.onAllNodesWithText("解散团队").onLast().afterClickGate().performClick()
        compose.waitUntil(30_000) { routes.contains("closed") }
        assertTrue(runBlocking { ZhujJalderelServices.teams().queryTeam() }.isEmpty())
    }
}
