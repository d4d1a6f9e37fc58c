package com.example.mojaaplikacja

// Data class dla statusu pobierania dla pojedynczej prowincji
data class DownloadStatus(
    val provinceName: String,
    val isDownloading: Boolean,
    val progress: Float,
    val current: Int,
    val total: Int,
    val message: String
)
