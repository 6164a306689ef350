/*
 * Holds exam settings with defaults; timestamp defaults to the time of construction, and serverUrl
 * always returns url.
 */
package com.example.smansaparexam

data class ExamConfig(
    val url: String = "",
    val exitPassword: String = "YOUR_EXIT_PASSWORD",
    val title: String = "Northfield CBT Exam",
    val timestamp: Long = System.currentTimeMillis(),
    val appPassword: String? = null,
    val allowOffline: Boolean = true
) {
    // Helper to get serverUrl from url
    val serverUrl: String
        get() = url
}
