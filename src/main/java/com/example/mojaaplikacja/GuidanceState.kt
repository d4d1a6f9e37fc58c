/*
 * Immutable banner state: message, error flag and timestamp.
 */
package com.example.mojaaplikacja

data class GuidanceState(
    val showBanner: Boolean,
    val message: String,
    val isError: Boolean,
    val timestamp: Long
)
