/*
 * Declares the backend's REST endpoints as suspend Retrofit methods for accounts, SOS alerts, dogs
 * with their events and exams, trails, organizations and emergency contacts. Every method except
 * register and login sends its token argument unchanged as the Authorization header, so the caller
 * supplies the full header value each time. Paths have no leading slash and resolve against
 * ApiClient's base URL, and nullable @Query arguments left null are dropped from the URL. Each
 * method returns a Response, so HTTP error statuses arrive as values to check with isSuccessful,
 * while network failures throw from the call.
 */
package com.example.mojaaplikacja.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * Needs no token and returns only a MessageResponse, so a TokenResponse still has to come from
     * login.
     */
    @POST("api/users/register")
    suspend fun register(@Body request: RegisterRequest): Response<MessageResponse>

    /**
     * This is the only call returning a TokenResponse, and like register it sends no Authorization
     * header.
     */
    @POST("api/users/login")
    suspend fun login(@Body request: LoginRequest): Response<TokenResponse>

    /**
     * The path names no user, so which profile comes back depends only on the token.
     */
    @GET("api/users/me")
    suspend fun getProfile(@Header("Authorization") token: String): Response<UserResponse>

    @POST("api/users/resend-verification")
    suspend fun resendVerification(@Header("Authorization") token: String): Response<MessageResponse>

    /**
     * Sends the token and a PasswordChangeRequest body together in one POST.
     */
    @POST("api/users/change-password")
    suspend fun changePassword(
        @Header("Authorization") token: String,
        @Body request: PasswordChangeRequest
    ): Response<MessageResponse>

    /**
     * Shares api/users/me with getProfile, and only the HTTP method separates deleting the account
     * from reading it.
     */
    @DELETE("api/users/me")
    suspend fun deleteAccount(@Header("Authorization") token: String): Response<MessageResponse>

    /**
     * Returns the created SOSAlert rather than a message, so the caller gets the alert back from
     * the same request.
     */
    @POST("api/sos/trigger")
    suspend fun triggerSOSAlert(
        @Header("Authorization") token: String,
        @Body request: SOSAlertCreate
    ): Response<SOSAlert>

    /**
     * alertId is written into the path as a decimal, so alertId 42 calls
     * api/sos/42/update-location, with a SOSAlertUpdateLocation as the body.
     */
    @POST("api/sos/{alertId}/update-location")
    suspend fun updateSOSLocation(
        @Header("Authorization") token: String,
        @Path("alertId") alertId: Int,
        @Body location: SOSAlertUpdateLocation
    ): Response<SOSAlert>

    /**
     * Returns a single SOSAlert, whereas getActiveSOSAlerts on api/sos/active returns a list.
     */
    @GET("api/sos/my-active")
    suspend fun getMyActiveSOSAlert(@Header("Authorization") token: String): Response<SOSAlert>

    @GET("api/sos/active")
    suspend fun getActiveSOSAlerts(@Header("Authorization") token: String): Response<List<SOSAlert>>

    /**
     * Answers with a MessageResponse, not the updated SOSAlert that the location update returns.
     */
    @POST("api/sos/{alertId}/resolve")
    suspend fun resolveSOSAlert(
        @Header("Authorization") token: String,
        @Path("alertId") alertId: Int
    ): Response<MessageResponse>

    // --- Endpointy dla Psów ---
    @POST("api/dogs")
    suspend fun createDog(
        @Header("Authorization") token: String,
        @Body request: DogCreateRequest
    ): Response<DogResponse>

    /**
     * Returns DogListItem entries, while getDog returns a DogResponse for a single dogId.
     */
    @GET("api/dogs")
    suspend fun getMyDogs(@Header("Authorization") token: String): Response<List<DogListItem>>

    @GET("api/dogs/{dogId}")
    suspend fun getDog(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int
    ): Response<DogResponse>

    /**
     * PUT to the same path getDog reads, with a DogUpdateRequest body, and the response is the
     * resulting DogResponse.
     */
    @PUT("api/dogs/{dogId}")
    suspend fun updateDog(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Body request: DogUpdateRequest
    ): Response<DogResponse>

    @DELETE("api/dogs/{dogId}")
    suspend fun deleteDog(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int
    ): Response<MessageResponse>

    @POST("api/dogs/hide-excess-for-free")
    suspend fun hideExcessDogsForFree(@Header("Authorization") token: String): Response<MessageResponse>


    // --- Endpointy dla Wydarzeń Psa ---
    @POST("api/dogs/{dogId}/events")
    suspend fun createDogEvent(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Body request: DogEventCreateRequest
    ): Response<DogEvent>

    @GET("api/dogs/{dogId}/events")
    suspend fun getDogEvents(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int
    ): Response<List<DogEvent>>

    /**
     * Both ids go into the path, so dogId 3 and eventId 7 give api/dogs/3/events/7, and the body
     * is a DogEventUpdateRequest.
     */
    @PUT("api/dogs/{dogId}/events/{eventId}")
    suspend fun updateDogEvent(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("eventId") eventId: Int,
        @Body request: DogEventUpdateRequest
    ): Response<DogEvent>

    /**
     * POST with no body, and the reply is the DogEvent after completion rather than a message.
     */
    @POST("api/dogs/{dogId}/events/{eventId}/complete")
    suspend fun completeDogEvent(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("eventId") eventId: Int
    ): Response<DogEvent>

    @DELETE("api/dogs/{dogId}/events/{eventId}")
    suspend fun deleteDogEvent(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("eventId") eventId: Int
    ): Response<MessageResponse>

    // --- Endpointy dla Badań Psa ---
    @POST("api/dogs/{dogId}/exams")
    suspend fun addExam(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Body request: DogExamCreateRequest
    ): Response<DogExam>

    /**
     * Exams follow the event pattern, with dogId and examId both in the path and a
     * DogExamUpdateRequest body.
     */
    @PUT("api/dogs/{dogId}/exams/{examId}")
    suspend fun updateExam(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("examId") examId: Int,
        @Body request: DogExamUpdateRequest
    ): Response<DogExam>

    @DELETE("api/dogs/{dogId}/exams/{examId}")
    suspend fun deleteExam(
        @Header("Authorization") token: String,
        @Path("dogId") dogId: Int,
        @Path("examId") examId: Int
    ): Response<MessageResponse>


    // ==========================================
    // --- Endpointy dla Szlaków (Trails) ---
    // ==========================================

    @GET("api/trails")
    suspend fun getTrails(
        @Header("Authorization") token: String,
        @Query("filter_type") filterType: String? = null,
        @Query("dog_id") dogId: Int? = null,
        @Query("organization_id") organizationId: Int? = null
    ): Response<List<TrailListItem>>

    /**
     * Returns a TrailDetailResponse, a different type from the TrailListItem entries that
     * getTrails lists.
     */
    @GET("api/trails/{trailId}")
    suspend fun getTrail(
        @Header("Authorization") token: String,
        @Path("trailId") trailId: Int
    ): Response<TrailDetailResponse>

    /**
     * Creation answers with a TrailListItem, not the TrailDetailResponse that getTrail returns.
     */
    @POST("api/trails")
    suspend fun createTrail(
        @Header("Authorization") token: String,
        @Body request: TrailCreateRequest
    ): Response<TrailListItem>

    /**
     * Only the rating changes here, through its own rating subpath with a TrailUpdateRatingRequest
     * body.
     */
    @PUT("api/trails/{trailId}/rating")
    suspend fun updateTrailRating(
        @Header("Authorization") token: String,
        @Path("trailId") trailId: Int,
        @Body request: TrailUpdateRatingRequest
    ): Response<MessageResponse>

    /**
     * Deletes on the trail path itself, while deleteTrailFromOrganization targets
     * api/trails/{trailId}/organizations/{orgId}.
     */
    @DELETE("api/trails/{trailId}")
    suspend fun deleteTrail(
        @Header("Authorization") token: String,
        @Path("trailId") trailId: Int
    ): Response<MessageResponse>

    // --- Przypisanie szlaków do organizacji ---
    @DELETE("api/trails/{trailId}/organizations/{orgId}")
    suspend fun deleteTrailFromOrganization(
        @Header("Authorization") token: String,
        @Path("trailId") trailId: Int,
        @Path("orgId") orgId: Int
    ): Response<MessageResponse>


    // ==========================================
    // --- Endpointy dla Organizacji ---
    // ==========================================

    @POST("api/organizations")
    suspend fun createOrganization(
        @Header("Authorization") token: String,
        @Body request: OrganizationCreateRequest
    ): Response<OrganizationDetailResponse>

    /**
     * Takes only the token and lists OrganizationListItem entries, while getOrganization returns
     * an OrganizationDetailResponse.
     */
    @GET("api/organizations")
    suspend fun getMyOrganizations(
        @Header("Authorization") token: String
    ): Response<List<OrganizationListItem>>

    @GET("api/organizations/{orgId}")
    suspend fun getOrganization(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int
    ): Response<OrganizationDetailResponse>

    @DELETE("api/organizations/{orgId}")
    suspend fun deleteOrganization(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int
    ): Response<MessageResponse>

    /**
     * Takes only the organization id and returns a MessageResponse, while the accept and reject
     * calls below address a request by its own requestId.
     */
    @POST("api/organizations/{orgId}/join")
    suspend fun requestJoinOrganization(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int
    ): Response<MessageResponse>

    /**
     * Leaving is a POST on the organization, whereas removeMember deletes a given userId from it.
     */
    @POST("api/organizations/{orgId}/leave")
    suspend fun leaveOrganization(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int
    ): Response<MessageResponse>

    @DELETE("api/organizations/{orgId}/members/{userId}")
    suspend fun removeMember(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int,
        @Path("userId") userId: Int
    ): Response<MessageResponse>

    /**
     * orgId and requestId both fill the path, so orgId 5 and requestId 12 give
     * api/organizations/5/requests/12/accept.
     */
    @POST("api/organizations/{orgId}/requests/{requestId}/accept")
    suspend fun acceptJoinRequest(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int,
        @Path("requestId") requestId: Int
    ): Response<MessageResponse>

    @POST("api/organizations/{orgId}/requests/{requestId}/reject")
    suspend fun rejectJoinRequest(
        @Header("Authorization") token: String,
        @Path("orgId") orgId: Int,
        @Path("requestId") requestId: Int
    ): Response<MessageResponse>


    // ==========================================
    // --- Endpointy dla Kontaktów Alarmowych ---
    // ==========================================

    @POST("api/emergency-contacts")
    suspend fun sendEmergencyContactRequest(
        @Header("Authorization") token: String,
        @Body request: EmergencyContactRequest
    ): Response<MessageResponse>

    /**
     * Same path as sendEmergencyContactRequest but with GET, returning a List of EmergencyContact.
     */
    @GET("api/emergency-contacts")
    suspend fun getMyEmergencyContacts(
        @Header("Authorization") token: String
    ): Response<List<EmergencyContact>>

    @GET("api/emergency-contacts/requests")
    suspend fun getEmergencyContactRequests(
        @Header("Authorization") token: String
    ): Response<List<EmergencyContact>>

    /**
     * The id here is a requestId, whereas removeEmergencyContact takes a contactId on the same
     * path shape.
     */
    @POST("api/emergency-contacts/{requestId}/accept")
    suspend fun acceptEmergencyContactRequest(
        @Header("Authorization") token: String,
        @Path("requestId") requestId: Int
    ): Response<MessageResponse>

    @POST("api/emergency-contacts/{requestId}/reject")
    suspend fun rejectEmergencyContactRequest(
        @Header("Authorization") token: String,
        @Path("requestId") requestId: Int
    ): Response<MessageResponse>

    @DELETE("api/emergency-contacts/{contactId}")
    suspend fun removeEmergencyContact(
        @Header("Authorization") token: String,
        @Path("contactId") contactId: Int
    ): Response<MessageResponse>
}
