/*
 * Pairs a server URL with an exit password as one immutable value.
 */
package com.example.smansaparexam

data class QrResult(
    val serverUrl: String,
    val exitPassword: String
)
