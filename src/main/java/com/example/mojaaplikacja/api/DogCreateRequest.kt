/*
 * Body for createDog, where Gson writes fields under their snake_case names and by default omits
 * nulls, so only name, gender and avatarId always appear.
 */
package com.example.mojaaplikacja.api

import com.google.gson.annotations.SerializedName

data class DogCreateRequest(
    val name: String,
    val gender: String,
    @SerializedName("avatar_id") val avatarId: Int = 1,
    @SerializedName("birth_date") val birthDate: String? = null,
    @SerializedName("chip_number") val chipNumber: String? = null,
    @SerializedName("vaccination_expiry") val vaccinationExpiry: String? = null
)
