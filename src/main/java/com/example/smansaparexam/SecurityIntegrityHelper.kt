/*
 * Nests a result type recording whether an integrity check passed and why.
 */
package com.example.smansaparexam

class SecurityIntegrityHelper {
    data class IntegrityCheckResult(
        val isValid: Boolean,
        val reason: String
    )
}
