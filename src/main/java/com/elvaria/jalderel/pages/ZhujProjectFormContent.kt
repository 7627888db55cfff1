/*
 * A Compose-style project form that draws six text fields bound to caller-owned MutableState
 * holders. For an existing project (non-blank projectId), it also draws an "extra recorders" list
 * with add and remove controls. Nothing is saved here: typed text goes straight into the states,
 * and the add and remove controls only set request fields (extraNameState, askRecorderState,
 * actionState, ticketState). Outer code must watch those fields and act on them. The class is
 * itself a @Composable () -> Unit, so it can be passed wherever content lambdas are expected, and
 * reading each state's value during invoke makes it recompose when that state changes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectSectionTitle
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.zhujClickable

/**
 * All form state arrives by reference and is owned by the caller, so values survive recomposition
 * and stay visible to whatever code reacts to askRecorderState, actionState and ticketState.
 */
internal class ZhujProjectFormContent(
    private val canEdit: Boolean,
    private val projectId: String,
    private val nameState: MutableState<String>,
    private val locationState: MutableState<String>,
    private val constructionUnitState: MutableState<String>,
    private val contractorUnitState: MutableState<String>,
    private val managerState: MutableState<String>,
    private val recorderNameState: MutableState<String>,
    private val extraNameState: MutableState<String>,
    private val askRecorderState: MutableState<Boolean>,
    private val extrasState: MutableState<List<String>>,
    private val actionState: MutableState<String>,
    private val ticketState: MutableIntState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ProjectSectionTitle("必填信息")
        Spacer(Modifier.height(12.dp))

        // Each onValue checks canEdit again, on top of enabled = canEdit. This way a callback that
        // still fires while the form is read-only leaves the state unchanged.
        AuthField(
            placeholder = "项目名称 *",
            value = nameState.value,
            onValue = { value ->
                if (canEdit) nameState.value = value
            },
            enabled = canEdit,
        )
        Spacer(Modifier.height(8.dp))

        AuthField(
            placeholder = "项目地点 *",
            value = locationState.value,
            onValue = { value ->
                if (canEdit) locationState.value = value
            },
            enabled = canEdit,
        )
        Spacer(Modifier.height(8.dp))

        AuthField(
            placeholder = "建设单位 *",
            value = constructionUnitState.value,
            onValue = { value ->
                if (canEdit) constructionUnitState.value = value
            },
            enabled = canEdit,
        )
        Spacer(Modifier.height(8.dp))

        AuthField(
            placeholder = "施工单位 *",
            value = contractorUnitState.value,
            onValue = { value ->
                if (canEdit) contractorUnitState.value = value
            },
            enabled = canEdit,
        )
        Spacer(Modifier.height(8.dp))

        AuthField(
            placeholder = "工程负责人 *",
            value = managerState.value,
            onValue = { value ->
                if (canEdit) managerState.value = value
            },
            enabled = canEdit,
        )
        Spacer(Modifier.height(8.dp))

        // A blank projectId, such as "" or "   ", is treated as a new project and gets the plain
        // label. Any other id appends the note that the creator fills this field in.
        val recorderLabel = if (projectId.isBlank()) "记录人 *" else "记录人 *（创建者填写）"
        AuthField(
            placeholder = recorderLabel,
            value = recorderNameState.value,
            onValue = { value ->
                if (canEdit) recorderNameState.value = value
            },
            enabled = canEdit,
        )

        // The extra-recorder section appears only when a project id is present, so a form for a
        // new project shows just the six fields.
        if (!projectId.isBlank()) {
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "额外记录人",
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                )
                // Adding resets extraNameState to empty and raises askRecorderState. Asking for
                // the name is left to whoever watches that flag. This click does not check
                // canEdit, so it stays active even when the fields above are disabled.
                val clickAdd = Modifier.zhujClickable {
                    extraNameState.value = ""
                    askRecorderState.value = true
                }
                Row(
                    modifier = clickAdd.padding(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ShellGlyphImage(
                        glyph = ShellGlyph.Person,
                        tint = AuthColors.brand,
                        modifier = Modifier.size(20.dp),
                        contentDescription = "添加记录人",
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "添加记录人",
                        color = AuthColors.brand,
                        fontSize = 14.sp,
                    )
                }
            }
            // An empty list shows a hint line instead of rows, so the section never collapses to a
            // bare header.
            if (extrasState.value.isEmpty()) {
                Text(
                    text = "暂无。参与者可添加自己的名字，写日志时可选。",
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                )
            } else {
                // Each name gets one row, keyed only by its text. Two identical names render as
                // two rows, but a removal request carries just the name, so the handler cannot
                // tell which one was clicked.
                extrasState.value.forEach { item ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = item,
                            color = AuthColors.ink,
                            fontSize = 15.sp,
                        )
                        // Requests removal of this recorder; the ticket bump marks a new request.
                        val clickRemove = {
                            extraNameState.value = item
                            actionState.value = "removeRecorder"
                            ticketState.intValue += 1
                        }
                        // Like the add control, removal ignores canEdit. Its lambda writes the
                        // name first, then the action, then the ticket, so an observer that reacts
                        // to the ticket change finds the other two already set.
                        Text(
                            text = "移除",
                            modifier = Modifier.zhujClickable(onClick = clickRemove).padding(4.dp),
                            color = AuthColors.danger,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}
