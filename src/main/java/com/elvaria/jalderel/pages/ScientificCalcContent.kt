/*
 * Renders the calculator's inputs and results from state the caller owns. Text fields and chip
 * rows write user edits straight into the passed MutableState holders, and the computed results
 * arrive as the nullable `binary` and `single` parameters. Nothing is calculated here. The caller
 * derives each result from these same states and passes null to hide its result row.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

// Body of the ScientificCalc card: two-operand arithmetic followed by single-argument functions.
@Composable
internal fun ScientificCalcContent(
    binary: Double?,
    single: Double?,
    left: MutableState<String>,
    right: MutableState<String>,
    op: MutableState<String>,
    singleValue: MutableState<String>,
    singleOp: MutableState<String>,
) {
    Text(
        text = "四则运算",
        color = AuthColors.ink,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
    )
    Spacer(modifier = Modifier.height(8.dp))

    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Equal weights of 1f with fill split the row width evenly between the A and B fields.
        CalcField(
            label = "数值 A",
            value = left.value,
            modifier = Modifier.weight(1f, true),
            onValueChange = { left.value = it },
        )
        CalcField(
            label = "数值 B",
            value = right.value,
            modifier = Modifier.weight(1f, true),
            onValueChange = { right.value = it },
        )
    }
    Spacer(modifier = Modifier.height(10.dp))
    // The selection is matched against these exact symbols, so `op` must hold one of them
    // (multiplication is "x", not "*"). Any other value makes indexOf return -1 as selectedIndex.
    val binaryOps = listOf("+", "-", "x", "/")
    CalcChips(
        options = binaryOps,
        selectedIndex = binaryOps.indexOf(op.value),
        onSelect = { index ->
            op.value = binaryOps[index]
        }
    )
    // The result row and its spacer appear only when the caller supplies a value.
    if (binary != null) {
        Spacer(modifier = Modifier.height(12.dp))
        CalcResult(text = "结果：${formatCalc(binary)}")
    }

    Spacer(modifier = Modifier.height(18.dp))
    Text(
        text = "科学函数",
        color = AuthColors.ink,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
    )
    Spacer(modifier = Modifier.height(8.dp))
    CalcField(
        label = "输入数值",
        value = singleValue.value,
        onValueChange = { singleValue.value = it },
    )
    Spacer(modifier = Modifier.height(10.dp))
    // Each pair is a stored key and a displayed label. `singleOp` holds the key, and the chips
    // show the label. For example, tapping index 2 stores "sin" while the chip reads "sin°".
    val singleOps = listOf(
        "sqrt" to "√x",
        "square" to "x²",
        "sin" to "sin°",
        "cos" to "cos°",
        "tan" to "tan°"
    )
    // map keeps list order, so chip positions line up with the indices used by indexOfFirst and
    // onSelect.
    CalcChips(
        options = singleOps.map { it.second },
        selectedIndex = singleOps.indexOfFirst { it.first == singleOp.value },
        onSelect = { singleOp.value = singleOps[it].first }
    )
    if (single != null) {
        Spacer(modifier = Modifier.height(12.dp))
        CalcResult(text = "结果：${formatCalc(single)}")
    }
}
