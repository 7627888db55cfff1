/*
 * Checks with the default Json instance that AiGenerateResponse decodes a map of draft fields
 * keyed by date, including a null entry. It also checks that AiDraftFields round-trips through
 * AiDraftFieldsSerializer.
 */
package app.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class AiDraftFieldsSerializerTest {
    private val json = Json

    @Test
    fun aiDraftsDecodeAndEncodeThroughTheirOwnSerializer() {
        val text = """{"drafts":{"2026-12-01":{"productionRecord":"浇筑二层楼板","managerName":"王工"},"2026-12-02":null},"logDate":"2026-12-01"}"""
        val response = json.decodeFromString(AiGenerateResponse.serializer(), text)

        val draft = response.drafts!!.getValue("2026-12-01")!!
        assertEquals("浇筑二层楼板", draft.productionRecord)
        assertEquals("王工", draft.managerName)
        // A key absent from the JSON decodes to null.
        assertNull(draft.recorderName)
        // A JSON null value stays a present key with a null draft.
        assertNull(response.drafts!!["2026-12-02"])
        // The class's serializer() must return this very object.
        assertSame(AiDraftFieldsSerializer, AiDraftFields.serializer())
        // Null fields are left out, the others keep their keys.
        assertEquals("""{"productionRecord":"浇筑二层楼板","managerName":"王工"}""", json.encodeToString(AiDraftFields.serializer(), draft))
        // Encoding and decoding again must give back an equal response.
        assertEquals(response, json.decodeFromString(AiGenerateResponse.serializer(), json.encodeToString(AiGenerateResponse.serializer(), response)))
    }
}
