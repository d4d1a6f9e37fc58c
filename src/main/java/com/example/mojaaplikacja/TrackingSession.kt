package com.example.mojaaplikacja

class TrackingSession(private val activity: MainActivity)
