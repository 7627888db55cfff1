/*
 * Checks how one line of the offline upload queue is read into a QueueShot, and how the failure
 * text after a partial upload counts the shots left.
 */
package com.elvaria.jalderel.pages

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ZhujCameraOfflineTest {

    @Test
    fun queueLineReadsItsFiveColumnsAndDropsErrorLines() {
        // The five tab-separated columns are the path, project id, attempts, not-before time and
        // last error, in that order.
        assertEquals(
            QueueShot(path = "/shots/a.jpg", projectId = "p1", attempts = 2, notBefore = 1500L, lastError = "超时"),
            parseQueueLine("/shots/a.jpg\tp1\t2\t1500\t超时"),
        )
        // Missing or unreadable columns fall back to blank / zero.
        assertEquals(QueueShot("/shots/b.jpg", "", 0, 0L, ""), parseQueueLine("/shots/b.jpg\t\tx"))
        // A line starting with ERR: and a line with an empty path both give null.
        assertNull(parseQueueLine("ERR:队列不可读"))
        assertNull(parseQueueLine("\tp1"))
    }

    @Test
    fun failureTextCountsFailedAndWaitingShotsAfterPartialUpload() {
        // One failed plus one waiting shot makes 2 not uploaded, after 3 that were.
        assertEquals("已上传 3 张，还有 2 张没传上。没有网络", drainFailureText(DrainNote(3, 1, 1, "没有网络")))
        // With nothing uploaded, only the message is shown.
        assertEquals("没有网络", drainFailureText(DrainNote(0, 1, 0, "没有网络")))
        // With only an uploaded count and a blank message given, the text falls back to just 上传失败.
        assertEquals("上传失败", drainFailureText(DrainNote(uploaded = 2, message = " ")))
    }
}
