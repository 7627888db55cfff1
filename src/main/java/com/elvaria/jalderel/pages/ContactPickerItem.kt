/*
 * Renders an expandable picker for attaching an optional contact order, reading and writing three
 * states owned by the caller. The header row shows the title of the order whose id equals
 * contactId, or a fixed fallback label when none matches, and tapping it flips pickContact. While
 * pickContact is true, a list below offers a clear entry plus one entry per order. Choosing any
 * entry writes contactId and sets pickContact to false, so the list collapses. Highlight colour
 * marks the current choice: the clear entry when contactId is blank, otherwise each order whose id
 * matches.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import app.model.ContactOrder

internal class ContactPickerItem(
    private val contacts: MutableState<List<ContactOrder>>,
    private val contactId: MutableState<String>,
    private val pickContact: MutableState<Boolean>
) {
    companion object {
        /**
         * Writes the order's id and collapses the list in one step, so a pick from the list always
         * closes the picker.
         */
        private fun selectContact(
            order: ContactOrder,
            contactId: MutableState<String>,
            pickContact: MutableState<Boolean>
        ) {
            contactId.value = order.id
            pickContact.value = false
        }

        /**
         * Used only by the header, so the same tap both opens and closes the list.
         */
        private fun togglePicker(pickContact: MutableState<Boolean>) {
            pickContact.value = !pickContact.value
        }

        /**
         * An empty id means no contact is linked; the blank check on the clear entry turns that
         * into its highlight.
         */
        private fun clearContact(contactId: MutableState<String>, pickContact: MutableState<Boolean>) {
            contactId.value = ""
            pickContact.value = false
        }
    }

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val contactsValue = contacts.value
        // A stale or not-yet-loaded id leaves selected null, so the header shows the fallback
        // label while contactId keeps its value; with duplicate ids the first match wins.
        val selected = contactsValue.firstOrNull { it.id == contactId.value }
        val summary = selected?.title ?: "不关联联系单"
        Column {
            Text("关联联系单（选填）", color = AuthColors.secondary, fontSize = 13.sp)
            Spacer(Modifier.height(6.dp))
            // Header showing the current choice; tapping it opens or closes the list
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(AuthColors.card)
                    .clickable(
                        onClick = remember {
                            { ContactPickerItem.togglePicker(pickContact) }
                        }
                    )
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title all width left over after the chevron, keeping the
                // chevron at the right edge; long titles are cut to one line with an ellipsis.
                Text(
                    summary,
                    Modifier.weight(1f),
                    color = AuthColors.ink,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The chevron mirrors pickContact, pointing up while the list is open and down
                // while it is closed.
                ShellGlyphImage(
                    glyph = if (pickContact.value) ShellGlyph.ChevronUp else ShellGlyph.ChevronDown,
                    tint = AuthColors.muted,
                    modifier = Modifier.size(18.dp)
                )
            }
            // The list is composed only while expanded, so collapsing removes its rows from the
            // tree rather than hiding them.
            if (pickContact.value) {
                Spacer(Modifier.height(6.dp))
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(AuthColors.card)
                ) {
                // The clear entry is always first and always present, so it still shows when
                // contacts is empty.
                Text(
                    "不关联联系单",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = remember {
                                { ContactPickerItem.clearContact(contactId, pickContact) }
                            }
                        )
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    color = if (contactId.value.isBlank()) { AuthColors.brandInk }else{ AuthColors.ink},
                    fontSize = 14.sp
                )
                    // Rows follow list order; if two orders share the selected id, both are
                    // highlighted here, while the header shows only the first.
                    for (order in contacts.value) {
                        // remember(order) rebuilds the click lambda when the order shown at this
                        // position changes, so a tap selects the order that row currently
                        // displays.
                        Text(
                            order.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    onClick = remember(order) {
                                        { ContactPickerItem.selectContact(order, contactId, pickContact) }
                                    }
                                )
                                .padding(horizontal = 12.dp, vertical = 12.dp),
                            color = if (contactId.value == order.id) { AuthColors.brandInk }else{ AuthColors.ink},
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
