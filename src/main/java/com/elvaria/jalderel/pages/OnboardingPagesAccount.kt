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
import com.elvaria.jalderel.ui.ZhujInsets
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

// The palette of the onboarding pages; its getters answer a Color's packed bits ([onboard] makes the Color).
private val palette = OnboardColors.INSTANCE

internal fun onboard(bits: Long) = Color(bits.toULong())

// The slides of the first-run carousel (NativeHomeActivity's feature cards): texts, and their surfaces and accents
// in OnboardColors.
private val onboardingSlides = listOf(
    OnboardingSlide("AI 智能生成", "用 AI 写施工方案、进度计划、检验批等工程文档，也能图生施工日志、说一分钟写日志", OnboardingIconKind.Ai, onboard(palette.surface2_cs37B9Y), onboard(palette.brand_cs37B9Y)),
    OnboardingSlide("施工日志", "快速记录每日施工、监理、安全情况，支持天气自动填充", OnboardingIconKind.Log, onboard(palette.bgElevated_cs37B9Y), onboard(palette.semInfo_cs37B9Y)),
    OnboardingSlide("团队协作", "创建或加入项目，邀请成员一起管工地资料", OnboardingIconKind.Team, onboard(palette.surface3_cs37B9Y), onboard(palette.semSuccess_cs37B9Y)),
    OnboardingSlide("多格式导出", "日志可导出 PDF、Word；考勤表可导出 Excel，方便打印和分享", OnboardingIconKind.Export, onboard(palette.surface2_cs37B9Y), onboard(palette.accentOrange_cs37B9Y)),
)

/**
 * First-run slides shown once, before the login form and its privacy gate; the last button calls [onDone].
 * The slide piece (invokeOnboardingPage, its icon and entry animations) has no body: the title and text are drawn here.
 */
@Composable
fun ZhujOnboarding(insets: ZhujInsets, onDone: () -> Unit) {
    var page by remember { mutableIntStateOf(0) }
    val slide = onboardingSlides[page]
    val last = page == onboardingSlides.lastIndex
    Column(
        Modifier.fillMaxSize().background(slide.surface)
            .padding(top = insets.top + 48.dp, bottom = insets.bottom + 24.dp, start = 24.dp, end = 24.dp)
    ) {
        Text(slide.title, color = onboard(palette.ink_cs37B9Y), fontSize = 26.sp)
        Spacer(Modifier.height(12.dp))
        Text(slide.description, color = onboard(palette.secondary_cs37B9Y), fontSize = 15.sp)
        Spacer(Modifier.height(32.dp))
        // One dot a slide, the current one in its accent, as the first-run carousel marks its cards.
        Row {
            onboardingSlides.indices.forEach { i ->
                Box(
                    Modifier.padding(horizontal = 4.dp).size(8.dp).clip(CircleShape)
                        .background(if (i == page) slide.accent else onboard(palette.surface3_cs37B9Y))
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        if (last) {
            Button(
                onClick = onDone,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = onboard(palette.brand_cs37B9Y)),
                content = onboardingStartLabel,
            )
        } else {
            // "下一步" as the feature guide's steps say it; "跳过" below is NativeHomeActivity's skip button.
            Text(
                "下一步",
                Modifier.fillMaxWidth().background(onboard(palette.brand_cs37B9Y)).clickable { page++ }
                    .padding(vertical = 14.dp),
                color = onboard(palette.onBrand_cs37B9Y),
                fontSize = 16.sp
            )
        }
        if (!last) {
            Text(
                "跳过",
                Modifier.clickable(onClick = onDone).padding(vertical = 12.dp),
                color = onboard(palette.secondary_cs37B9Y),
                fontSize = 14.sp,
            )
        }
    }
}
