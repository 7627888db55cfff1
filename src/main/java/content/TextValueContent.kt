/*
 * Content holding a string value; its headers go to BaseContent.
 */
package content

import action.ClickAction
import http.HeaderList

class TextValueContent(
    val value: String,
    clickAction: ClickAction,
    headers: HeaderList
) : BaseContent(headers)
