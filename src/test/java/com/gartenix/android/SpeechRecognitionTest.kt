package com.gartenix.android

import android.app.Activity
import android.speech.RecognizerIntent
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeechRecognitionTest {
    @Test
    fun withoutARecogniserTheCallIsUnavailable() {
        val dart = DartSide.start()
        assertEquals(
            Reply("error", code = "UNAVAILABLE", message = "Speech recognition not available"),
            dart.call("speech", "startSpeechRecognition"),
        )
        dart.close()
    }

    @Test
    fun theRecognisersBestMatchIsTheReply() {
        val dart = DartSide.start()
        dart.installActivity(
            RecognizerIntent.ACTION_RECOGNIZE_SPEECH, Activity.RESULT_OK,
            mapOf(RecognizerIntent.EXTRA_RESULTS to listOf("connect to germany", "connect to jermany")),
        )
        assertEquals(Reply("success", "connect to germany"), dart.call("speech", "startSpeechRecognition"))
        dart.close()
    }
}
