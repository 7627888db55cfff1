/*
 * Shows one legal document full-screen. The type argument picks a document from LegalDocuments,
 * whose title and update date are drawn as Compose text. Its HTML body is wrapped in a styled page
 * and handed to a KuiklyWebView. ZhujAgreement owns the layout and the back navigation,
 * agreementReaderHtml builds the page string, and ZhujAgreementWebView passes that string into the
 * native web view. The wrapped HTML is remembered per body, so recomposition reuses it until the
 * chosen document changes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.extension.MakeKuiklyComposeNode
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.tencent.kuiklybase.KuiklyWebView
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.ZhujStatusBar
import app.legal.LegalDocuments

@Composable
fun ZhujAgreement(type: String) {
    ZhujStatusBar(AuthColors.card)
    val nav = rememberZhujNav()
    // type 同时接受完整名与简写别名，其余一律显示隐私政策。
    val doc = when (type.trim().lowercase()) {
        "user_agreement", "user" -> LegalDocuments.userAgreement
        "membership_service", "membership" -> LegalDocuments.membershipAgreement
        else -> LegalDocuments.privacyPolicy
    }
    // Keyed on the body text, so the wrapper string is built once per document rather than on
    // every recomposition.
    val html = remember(doc.bodyHtml) { agreementReaderHtml(doc.bodyHtml) }

    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Box(
            Modifier.fillMaxWidth().height(48.dp).background(AuthColors.card),
            contentAlignment = Alignment.Center,
        ) {
            // The back button sits over the left edge of the title row. The title's 48dp padding
            // on both sides keeps the centred text clear of the button, and a long title is cut to
            // one line with an ellipsis.
            ShellBackButton(modifier = Modifier.align(Alignment.CenterStart), onClick = { nav.close() })
            Text(
                doc.title,
                Modifier.fillMaxWidth().padding(horizontal = 48.dp),
                color = AuthColors.ink,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Text(
            "更新日期：${doc.updated}",
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            color = AuthColors.muted,
            fontSize = 12.sp,
        )
        // weight(1f) gives the web view all the height left below the 48dp title row and the date
        // line.
        ZhujAgreementWebView(html, Modifier.weight(1f).fillMaxWidth())
    }
}

/**
 * Wraps the body fragment, inserted as-is, in a full page with a device-width viewport and an
 * inline stylesheet that sets the reading colours, sizes and spacing. The platform-box and
 * contact-box classes are drawn as rounded, bordered panels.
 */
private fun agreementReaderHtml(body: String): String =
    "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style>" +
        "* { margin: 0; padding: 0; box-sizing: border-box; }" +
        "body { font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif; padding: 16px; background: #FAF9F6; color: #5A6472; line-height: 1.7; font-size: 14px; }" +
        "h3 { font-size: 15px; font-weight: 600; color: #1A1A1A; margin-bottom: 4px; }" +
        "p { font-size: 13px; color: #5A6472; margin-bottom: 4px; }" +
        "ul { padding-left: 20px; margin-top: 4px; margin-bottom: 4px; }" +
        "li { font-size: 13px; color: #5A6472; }" +
        "section { margin-bottom: 16px; }" +
        "strong { color: #1A1A1A; }" +
        "a { color: #8F7000; word-break: break-all; text-decoration: underline; }" +
        "h3.sub { font-size: 14px; margin-top: 10px; }" +
        "ul ul { margin-top: 2px; }" +
        ".platform-box, .contact-box { border: 1px solid #E8E6E5; border-radius: 10px; padding: 10px 12px; margin: 8px 0; }" +
        "</style></head><body>$body</body></html>"

@Composable
private fun ZhujAgreementWebView(html: String, modifier: Modifier) {
    MakeKuiklyComposeNode<KuiklyWebView>(
        { KuiklyWebView() },
        modifier,
        {
            // Setup on the newly created view loads the page with JavaScript and DOM storage
            // turned off.
            getViewAttr().htmlContent(html)
            getViewAttr().javaScriptEnabled(false)
            getViewAttr().domStorageEnabled(false)
        },
        { view ->
            view.getViewAttr().htmlContent(html)
            view.getViewAttr().javaScriptEnabled(false)
            view.getViewAttr().domStorageEnabled(false)
        },
    )
}
