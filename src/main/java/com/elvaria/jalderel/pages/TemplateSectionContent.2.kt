/*
 * Shows one section of template fields: it keeps only the fields in all whose section equals
 * section, and draws a title row with an add action that hands section to onAdd. An empty-state
 * line appears when nothing matches; otherwise each matching field gets a name input and three
 * actions. Every edit rebuilds the full list from all and passes it to onChange, so the caller
 * owns the state. Fields of other sections pass through each change untouched.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectSectionTitle
import app.model.LogTemplateField

@Composable
internal fun TemplateSection(
    title: String,
    section: String,
    all: List<LogTemplateField>,
    onChange: (List<LogTemplateField>) -> Unit,
    onAdd: (String) -> Unit,
) {
    // shown keeps the order of all. Fields from other sections are only hidden here, never
    // dropped, because every callback rebuilds its list from all rather than from shown.
    val shown = all.filter { it.section == section }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProjectSectionTitle(title)
            Text(
                text = "加一栏",
                color = com.elvaria.jalderel.ui.AuthColors.brand,
                fontSize = 14.sp,
                modifier = Modifier.clickable { onAdd(section) },
            )
        }
        // This branch is taken when all is empty or holds only other sections, for example three
        // fields that all belong to a different section.
        if (shown.isEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "暂无栏目",
                color = com.elvaria.jalderel.ui.AuthColors.muted,
                fontSize = 13.sp,
            )
        }
        // The spacer comes before each field, so the first field also sits 8.dp below the title
        // row.
        shown.forEach { field ->
            Spacer(modifier = Modifier.height(8.dp))
            AuthField(
                placeholder = "栏目名",
                value = field.name,
                onValue = { value ->
                    onChange(
                        all.map {
                            // Matching is by id. If two entries share an id, both get the new
                            // name; every other entry is kept as it is.
                            if (it.id == field.id) it.copy(name = value)
                            else it
                        },
                    )
                },
            )
            // The two move actions pass the whole list, the field id and -1 or 1 to
            // moveTemplateField, and whatever list it returns replaces the old one through
            // onChange.
            Row {
                Text(
                    text = "上移",
                    color = com.elvaria.jalderel.ui.AuthColors.secondary,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable { onChange(moveTemplateField(all, field.id, -1)) }.padding(top = 4.dp, end = 12.dp),
                )
                Text(
                    text = "下移",
                    color = com.elvaria.jalderel.ui.AuthColors.secondary,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable { onChange(moveTemplateField(all, field.id, 1)) }.padding(top = 4.dp, end = 12.dp),
                )
                // Deletion filters all by id, so it removes every entry with that id, including
                // any that sit in other sections.
                Text(
                    text = "删除",
                    color = com.elvaria.jalderel.ui.AuthColors.danger,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable { onChange(all.filter { it.id != field.id }) }.padding(top = 4.dp),
                )
            }
        }
    }
}
