package com.example.mojaaplikacja

fun formatDistance(meters: Double): String = TODO("skeleton")

fun getWeatherIcon(weatherCode: Int): String = TODO("skeleton")

fun getWindDirectionArrow(windDirection: Int?): String = TODO("skeleton")
