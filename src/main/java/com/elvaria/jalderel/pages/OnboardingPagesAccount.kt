@file:JvmMultifileClass
@file:JvmName("OnboardingPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ZhujInsets
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

// The slides of the first-run carousel (NativeHomeActivity's feature cards): texts and accents.
private val onboardingSlides = listOf(
    OnboardingSlide("AI 智能生成", "用 AI 写施工方案、进度计划、检验批等工程文档，也能图生施工日志、说一分钟写日志", OnboardingIconKind.Ai, Color(0xFF1A2432), Color(0xFFC49A00)),
    OnboardingSlide("施工日志", "快速记录每日施工、监理、安全情况，支持天气自动填充", OnboardingIconKind.Log, Color(0xFF0E1520), Color(0xFF5EA2FF)),
    OnboardingSlide("团队协作", "创建或加入项目，邀请成员一起管工地资料", OnboardingIconKind.Team, Color(0xFF243244), Color(0xFF3FBF77)),
    OnboardingSlide("多格式导出", "日志可导出 PDF、Word；考勤表可导出 Excel，方便打印和分享", OnboardingIconKind.Export, Color(0xFF1A2432), Color(0xFFFF7A1F)),
)

/** First-run slides shown once, before the login form and its privacy gate; the last button calls [onDone]. */
@Composable
fun ZhujOnboarding(insets: ZhujInsets, onDone: () -> Unit) {
    var page by remember { mutableIntStateOf(0) }
    val slide = onboardingSlides[page]
    val last = page == onboardingSlides.lastIndex
    Column(
        Modifier.fillMaxSize().background(slide.surface)
            .padding(top = insets.top + 48.dp, bottom = insets.bottom + 24.dp, start = 24.dp, end = 24.dp)
    ) {
        Text(slide.title, color = slide.accent, fontSize = 26.sp)
        Spacer(Modifier.height(12.dp))
        Text(slide.description, color = AuthColors.muted, fontSize = 15.sp)
        Spacer(Modifier.height(32.dp))
        // The page count is new wording (the first commit's page piece with index and total has no body).
        Text("${page + 1} / ${onboardingSlides.size}", color = AuthColors.muted, fontSize = 12.sp)
        Spacer(Modifier.height(24.dp))
        if (last) {
            Button(
                onClick = onDone,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = AuthColors.brand),
                content = onboardingPagesLambda1,
            )
        } else {
            // "下一步" as the feature guide's steps say it; "跳过" below is NativeHomeActivity's skip button.
            Text(
                "下一步",
                Modifier.fillMaxWidth().background(AuthColors.brand).clickable { page++ }
                    .padding(vertical = 14.dp),
                color = Color(0xFF1A1200),
                fontSize = 16.sp
            )
        }
        if (!last) {
            Text("跳过", Modifier.clickable(onClick = onDone).padding(vertical = 12.dp), color = AuthColors.muted, fontSize = 14.sp)
        }
    }
}
