/*
 * Extends the base text field so a zhujInputMode prop can turn it into a digits-only or
 * signed-decimal input. Both zhujInputMode and keyboardType go through setProp, which records the
 * value and calls applyZhujInputMode. For a known mode, that sets inputType, a DigitsKeyListener
 * and a single ZhujCalcInputFilter. For any other mode, it removes the filter and restores the
 * settings captured at construction plus the last keyboardType. Because keyboardType re-runs the
 * mode after the base class handles it, the mode wins whichever of the two props arrives first.
 */
package com.elvaria.app.jalderel.input

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.method.DigitsKeyListener

import com.tencent.kuikly.core.render.android.expand.component.KRTextFieldView

/**
 * KRTextFieldView 子类,override [setProp] 以支持 `zhujInputMode`(`digits` / `decimal`)。
 * `zhujInputMode` 在 `keyboardType` 之后应用,再由 [ZhujCalcInputFilter] 兜底计算器合法输入。
 */
class ZhujKRTextFieldView(
    context: Context,
    styleId: Int?,
) : KRTextFieldView(context, styleId) {

    private var zhujInputMode: String? = null
    /**
     * Last keyboardType value, kept so it can be replayed through the base class when the mode is
     * cleared.
     */
    private var zhujKeyboardType: Any? = null
    /**
     * Captured once when the view is built, before any prop arrives, so the fallback branch can
     * return to these defaults.
     */
    private val zhujBaseInputType = inputType
    private val zhujBaseKeyListener = keyListener

    /**
     * 按"插入后"的完整文本校验输入,不合法时拒绝本次输入。
     *
     * @param digitsOnly `true` = 只准 `[0-9]*`;
     *                   `false` = 可选前导 `-`,其后为数字且最多 1 个小数点(允许前导 `.`)。
     */
    class ZhujCalcInputFilter(private val digitsOnly: Boolean) : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            if (source == null || dest == null) return null
            // 删除(source 空)或 Android 无内容插入,交给系统默认
            if (start >= end) return null
            // 组装"插入后"的完整字符串,校验整体合法性(避免漏判前导/中间小数点)
            val applied = StringBuilder()
                .append(dest.subSequence(0, dstart))
                .append(source.subSequence(start, end))
                .append(dest.subSequence(dend, dest.length))
                .toString()
            // Returning null keeps the proposed change and an empty string drops it. For example,
            // with dest "1.5" and "." typed at the end, applied is "1.5.", which has a second dot,
            // so the text stays "1.5".
            return if (isAllowed(applied, digitsOnly)) null else ""
        }

        private fun isAllowed(s: String, digitsOnly: Boolean): Boolean {
            if (digitsOnly) {
                for (c in s) if (c !in '0'..'9') return false
                return true
            }
            // decimal:允许前导 '-' 与最多一个小数点
            var i = if (s.startsWith('-')) 1 else 0
            // In decimal mode "-", ".", "-.5" and an empty string all pass, so partial numbers can
            // be typed; "--1" fails because the second '-' is not a digit.
            var sawDot = false
            while (i < s.length) {
                val c = s[i]
                when {
                    c == '.' -> {
                        if (sawDot) return false
                        sawDot = true
                    }
                    c in '0'..'9' -> { /* ok */ }
                    else -> return false
                }
                i++
            }
            return true
        }
    }

    private fun applyZhujInputMode() {
        when (zhujInputMode) {
            "digits" -> {
                // 整数纯数字:无小数点
                inputType = InputType.TYPE_CLASS_NUMBER
                keyListener = DigitsKeyListener.getInstance(false, false)
                installCalcFilter(digitsOnly = true)
            }
            "decimal" -> {
                // 带符号与小数点的数字;filter 再兜底非法输入
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
                keyListener = DigitsKeyListener.getInstance(true, true) // signed + decimal
                installCalcFilter(digitsOnly = false)
            }
            else -> {
                /* 其他值恢复基类 keyboardType 的设置,不装 filter */
                if (filters.any { it is ZhujCalcInputFilter }) {
                    filters = filters.filterNot { it is ZhujCalcInputFilter }.toTypedArray()
                    inputType = zhujBaseInputType
                    keyListener = zhujBaseKeyListener
                    val kt = zhujKeyboardType
                    // Replaying the stored keyboardType lets the base class reapply its own input
                    // type over the captured defaults.
                    if (kt != null) super.setProp(PROP_KEYBOARD_TYPE, kt)
                }
            }
        }
    }

    private fun installCalcFilter(digitsOnly: Boolean) {
        // 保留其他 filters,去掉旧的 ZhujCalcInputFilter 后追加新的到末位
        val other = filters.filterNot { it is ZhujCalcInputFilter }
        // Other filters are kept. Old instances are removed first, so switching between modes
        // leaves exactly one calculator filter.
        filters = (other + ZhujCalcInputFilter(digitsOnly)).toTypedArray()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setProp(propKey: String, propValue: Any): Boolean {
        return when (propKey) {
            PROP_ZHUJ_INPUT_MODE -> {
                // A non-string value becomes null and counts as an unknown mode, so
                // applyZhujInputMode restores the base keyboard settings.
                zhujInputMode = propValue as? String
                applyZhujInputMode()
                true
            }
            PROP_KEYBOARD_TYPE -> {
                // 先走基类,再按 zhujInputMode 覆盖
                zhujKeyboardType = propValue
                // The base result is returned so callers learn whether keyboardType itself was
                // handled; the mode then overrides the base class's input type and listener.
                val handled = super.setProp(propKey, propValue)
                applyZhujInputMode()
                handled
            }
            else -> super.setProp(propKey, propValue)
        }
    }

    companion object {
        const val VIEW_NAME = "KRTextFieldView"

        private const val PROP_ZHUJ_INPUT_MODE = "zhujInputMode"
        private const val PROP_KEYBOARD_TYPE = "keyboardType"
    }
}
