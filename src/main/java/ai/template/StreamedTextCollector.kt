package ai.template

import focus.EventBuffer

internal class StreamedTextCollector(
    onText: (String) -> Unit,
) {
    private val items = ArrayList<String>(2)
    private val streamer = EventBuffer { text: String ->
        items.add(text)
        onText(text)
    }

    /**
     * Returns a copy and clears the list, so each collected text is handed out once.
     */
    fun drainItems(): List<String> {
        // Emit any text still held in the buffer before handing out the items.
        if (streamer.hasPending()) {
            streamer.flush()
        }
        if (items.isEmpty()) {
            return emptyList()
        }

        return ArrayList<String>(items).also {
            items.clear()
        }
    }
}
