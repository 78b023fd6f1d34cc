package com.dalrinia.aabrowser.main

import android.webkit.JsPromptResult
import android.webkit.JsResult

/** A page's alert, confirm or prompt; [result] receives the user's answer. */
class JsPopupRequest(
    val type: Type,
    val url: String,
    val message: String,
    val defaultValue: String?,
    val result: JsResult
) {
    enum class Type { ALERT, CONFIRM, PROMPT }

    /** Confirms with the prompt's [text] (alerts and confirms just confirm). */
    fun confirm(text: String?) {
        if (type == Type.PROMPT && result is JsPromptResult) result.confirm(text) else result.confirm()
    }

    fun cancel() = result.cancel()
}
