/*
 * Declares the Gson-mapped data classes that the screens build as requests and read back as
 * responses from the API service. Kotlin properties use camelCase, and @SerializedName ties each
 * multi-word property to its snake_case JSON key. A property can therefore be renamed without
 * touching the JSON, but editing an annotation string changes the wire format. The trail classes
 * reuse the app's LocationPoint and Waypoint types for their point lists. Dates travel as plain
 * strings that the screens check with LocalDate.parse, so they are ISO yyyy-MM-dd.
 */
package com.example.mojaaplikacja.api

import com.example.mojaaplikacja.LocationPoint
import com.example.mojaaplikacja.Waypoint
import com.google.gson.annotations.SerializedName

// Modele żądań i odpowiedzi ApiService; nazwy pól JSON w snake_case, jak w DogCreateRequest.

data class RegisterRequest(val email: String, val password: String, val imie: String? = null)

data class LoginRequest(val email: String, val password: String)

/**
 * The session keeps a whole Authorization header value rather than accessToken alone, and every
 * screen passes that stored value straight to the service.
 */
data class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String = "bearer"
)

data class MessageResponse(val message: String? = null)

/**
 * isPremium and imie are the same two values that SessionManager.saveProfile keeps.
 */
data class UserResponse(
    val id: Int,
    val email: String,
    val imie: String? = null,
    @SerializedName("is_premium") val isPremium: Boolean = false
)

data class PasswordChangeRequest(
    @SerializedName("old_password") val oldPassword: String,
    @SerializedName("new_password") val newPassword: String
)

/**
 * Carries only coordinates; an id and the active flag appear only in the SOSAlert response.
 */
data class SOSAlertCreate(val latitude: Double, val longitude: Double)

data class SOSAlertUpdateLocation(val latitude: Double, val longitude: Double)

data class SOSAlert(
    val id: Int,
    val latitude: Double,
    val longitude: Double,
    @SerializedName("is_active") val isActive: Boolean = true
)

/**
 * Date fields are ISO yyyy-MM-dd strings, which AddDogScreen checks before sending. gender is male
 * or female, and genderLabel shows anything other than female, null included, as Samiec.
 */
data class DogResponse(
    val id: Int,
    val name: String,
    val gender: String? = null,
    @SerializedName("birth_date") val birthDate: String? = null,
    @SerializedName("chip_number") val chipNumber: String? = null,
    @SerializedName("vaccination_expiry") val vaccinationExpiry: String? = null
)

/**
 * Slimmer row for dog lists: only id, name and gender, without the dates or chip number.
 */
data class DogListItem(val id: Int, val name: String, val gender: String? = null)

data class DogUpdateRequest(val name: String? = null)

/**
 * reminderDays counts days before eventDate; AddEventForm sends 0 whenever reminderEnabled is
 * false.
 */
data class DogEventCreateRequest(
    @SerializedName("event_type") val eventType: String,
    @SerializedName("event_date") val eventDate: String,
    val description: String? = null,
    @SerializedName("reminder_enabled") val reminderEnabled: Boolean = false,
    @SerializedName("reminder_days") val reminderDays: Int = 0
)

/**
 * Server form of an event. It adds id and isCompleted, which DogDetailsScreen uses to swap the
 * Zakończ button for a done label.
 */
data class DogEvent(
    val id: Int,
    @SerializedName("event_type") val eventType: String,
    @SerializedName("event_date") val eventDate: String,
    val description: String? = null,
    @SerializedName("is_completed") val isCompleted: Boolean = false,
    @SerializedName("reminder_enabled") val reminderEnabled: Boolean = false,
    @SerializedName("reminder_days") val reminderDays: Int = 0
)

data class DogEventUpdateRequest(val description: String? = null)

data class DogExamCreateRequest(@SerializedName("exam_type") val examType: String)

data class DogExamUpdateRequest(@SerializedName("exam_type") val examType: String? = null)

data class DogExam(val id: Int, @SerializedName("exam_type") val examType: String)

/**
 * dogId and organizationId are both nullable, so a trail can be sent tied to neither. The weather
 * fields are likewise optional.
 */
data class TrailCreateRequest(
    val name: String,
    val timestamp: Long,
    @SerializedName("tracking_mode") val trackingMode: String,
    @SerializedName("dog_id") val dogId: Int? = null,
    @SerializedName("organization_id") val organizationId: Int? = null,
    val points: List<LocationPoint>,
    val waypoints: List<Waypoint>,
    @SerializedName("weather_code") val weatherCode: Int? = null,
    val temperature: Double? = null,
    val humidity: Double? = null,
    @SerializedName("wind_speed") val windSpeed: Double? = null,
    @SerializedName("wind_direction") val windDirection: Int? = null
)

/**
 * List row without points. Rating and notes are what DogWorkJournalScreen shows, with the rating
 * drawn on a five-star scale, and the timestamp is read there as epoch milliseconds.
 */
data class TrailListItem(
    val id: Int,
    val name: String,
    val timestamp: Long,
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("dog_name") val dogName: String? = null,
    @SerializedName("tracking_mode") val trackingMode: String = "human",
    val rating: Int? = null,
    val notes: String? = null
)

/**
 * Same header fields as TrailListItem, plus the full point and waypoint lists and the weather
 * snapshot. The lists default to empty when the class is built in Kotlin.
 */
data class TrailDetailResponse(
    val id: Int,
    val name: String,
    val timestamp: Long,
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("dog_name") val dogName: String? = null,
    @SerializedName("tracking_mode") val trackingMode: String = "human",
    val rating: Int? = null,
    val notes: String? = null,
    val points: List<LocationPoint> = emptyList(),
    val waypoints: List<Waypoint> = emptyList(),
    @SerializedName("weather_code") val weatherCode: Int? = null,
    val temperature: Double? = null,
    val humidity: Double? = null,
    @SerializedName("wind_speed") val windSpeed: Double? = null,
    @SerializedName("wind_direction") val windDirection: Int? = null
)

/**
 * Both fields are nullable but have no defaults, so every caller must pass each one explicitly,
 * null included.
 */
data class TrailUpdateRatingRequest(val rating: Int?, val notes: String?)

data class OrganizationCreateRequest(val name: String)

data class OrganizationDetailResponse(val id: Int, val name: String, @SerializedName("admin_id") val adminId: Int? = null)

/**
 * isAdmin gives the caller's own role in that organization, whereas OrganizationDetailResponse
 * names the admin by id.
 */
data class OrganizationListItem(val id: Int, val name: String, @SerializedName("is_admin") val isAdmin: Boolean = false)

data class EmergencyContactRequest(val email: String)

/**
 * email is nullable in the response even though EmergencyContactRequest requires it.
 */
data class EmergencyContact(val id: Int, val email: String? = null)
