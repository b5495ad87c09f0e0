package com.zalmerex.driver.core.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Centralised Retrofit interface for the API endpoints.
 *
 * Every suspend function maps 1-to-1 with a single backend route.
 */
interface ApiEndpoints {

    // ── Auth ────────────────────────────────────────────────────

    /**
     * POST /api/ping
     */
    @POST("/api/ping")
    suspend fun ping(@Body request: PingRequest): Response<ResponseBody>

    /**
     * GET /api/auth/csrf
     * Returns a CSRF token.
     */
    @GET("/api/auth/csrf")
    suspend fun getCsrfToken(): CSRFResponse

    /**
     * POST /api/auth/callback/credentials
     * Credential login, sent as a form.
     */
    @FormUrlEncoded
    @POST("/api/auth/callback/credentials")
    suspend fun login(@FieldMap params: Map<String, String>): Response<ResponseBody>

    /**
     * GET /api/auth/session
     */
    @GET("/api/auth/session")
    suspend fun getSession(): SessionResponse

    // ── Password Reset ──────────────────────────────────────────

    /**
     * POST /api/auth/forgot-password
     */
    @POST("/api/auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): SimpleResponse

    /**
     * POST /api/auth/reset-password
     */
    @POST("/api/auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): SimpleResponse

    // ── Missions ────────────────────────────────────────────────

    /**
     * GET /api/missions
     * Returns a paginated list of missions.
     */
    @GET("/api/missions")
    suspend fun getMissions(@QueryMap params: Map<String, String>): PaginatedMissionsResponse

    /**
     * GET /api/missions/:id
     * Returns mission details.
     */
    @GET("/api/missions/{id}")
    suspend fun getMissionDetail(@Path("id") id: String): WrappedResponse<Mission>

    /**
     * PATCH /api/missions/:id/status
     * Transitions a mission to the target status.
     */
    @PATCH("/api/missions/{id}/status")
    suspend fun updateMissionStatus(
        @Path("id") id: String,
        @Body body: Map<String, String>
    ): SimpleResponse

    // ── Mission Actions ────────────────────────────────────────

    /**
     * POST /api/missions/:id/pickup
     * Confirms pickup.
     */
    @POST("/api/missions/{id}/pickup")
    suspend fun confirmPickup(
        @Path("id") id: String,
        @Body body: Map<String, Boolean>
    ): SimpleResponse

    /**
     * PATCH /api/missions/:id/stops/:stopId
     * Marks an individual stop.
     */
    @PATCH("/api/missions/{id}/stops/{stopId}")
    suspend fun markStop(
        @Path("id") missionId: String,
        @Path("stopId") stopId: String,
        @Body body: Map<String, Boolean>
    ): StopMarkResponse

    // ── Shift ──────────────────────────────────────────────────

    /**
     * GET /api/driver/shift/current
     */
    @GET("/api/driver/shift/current")
    suspend fun getShiftCurrent(): WrappedResponse<ShiftPayload>

    /**
     * POST /api/driver/shift/start
     * Starts a new shift.
     */
    @POST("/api/driver/shift/start")
    suspend fun startShift(@Body body: StartShiftRequest): StartShiftResponse

    /**
     * POST /api/driver/shift/pause
     */
    @POST("/api/driver/shift/pause")
    suspend fun pauseShift(): SimpleResponse

    /**
     * POST /api/driver/shift/resume
     */
    @POST("/api/driver/shift/resume")
    suspend fun resumeShift(): SimpleResponse

    /**
     * POST /api/driver/shift/end
     */
    @POST("/api/driver/shift/end")
    suspend fun endShift(): SimpleResponse

    // ── Fleet ──────────────────────────────────────────────────

    /**
     * GET /api/fleet
     */
    @GET("/api/fleet")
    suspend fun getFleet(): WrappedResponse<List<Vehicle>>

    /**
     * GET /api/fleet/:id
     */
    @GET("/api/fleet/{id}")
    suspend fun getVehicleDetail(@Path("id") id: String): WrappedResponse<VehicleDetail>

    /**
     * GET /api/fleet/trailers
     */
    @GET("/api/fleet/trailers")
    suspend fun getTrailers(): WrappedResponse<List<Trailer>>

    /**
     * GET /api/benne-merchandises
     */
    @GET("/api/benne-merchandises")
    suspend fun getBenneMerchandises(): WrappedResponse<List<BenneMerchandise>>

    // ── Documents ──────────────────────────────────────────────

    /**
     * GET /api/driver/documents
     */
    @GET("/api/driver/documents")
    suspend fun getDriverDocuments(): WrappedResponse<List<DriverDocument>>

    /**
     * POST /api/driver/documents
     */
    @POST("/api/driver/documents")
    suspend fun createDriverDocument(@Body body: CreateDriverDocumentRequest): WrappedResponse<DriverDocument>

    /**
     * PATCH /api/driver/documents/:id
     */
    @PATCH("/api/driver/documents/{id}")
    suspend fun updateDriverDocument(
        @Path("id") id: String,
        @Body body: UpdateDriverDocumentRequest
    ): SimpleResponse

    // ── Settings ──────────────────────────────────────────────

    /**
     * GET /api/settings/profile
     */
    @GET("/api/settings/profile")
    suspend fun getProfile(): WrappedResponse<ProfileResponse>

    /**
     * PATCH /api/settings/profile
     */
    @PATCH("/api/settings/profile")
    suspend fun updateProfile(@Body body: ProfileUpdateRequest): SimpleResponse

    // ── 2FA ────────────────────────────────────────────────────

    /**
     * POST /api/settings/2fa/setup
     */
    @POST("/api/settings/2fa/setup")
    suspend fun setup2FA(): WrappedResponse<TwoFactorSetupResponse>

    /**
     * POST /api/settings/2fa/verify
     */
    @POST("/api/settings/2fa/verify")
    suspend fun verify2FA(@Body body: TwoFactorVerifyRequest): SimpleResponse

    /**
     * POST /api/settings/2fa/disable
     */
    @POST("/api/settings/2fa/disable")
    suspend fun disable2FA(@Body body: TwoFactorDisableRequest): SimpleResponse

    /**
     * GET /api/settings/export-data
     * @return raw response body
     */
    @GET("/api/settings/export-data")
    suspend fun exportData(): ResponseBody

    /**
     * POST /api/settings/delete-account
     */
    @POST("/api/settings/delete-account")
    suspend fun deleteAccount(@Body body: DeleteAccountRequest): SimpleResponse

    // ── Delivery Notes ────────────────────────────────────────

    /**
     * GET /api/delivery-notes/:id
     */
    @GET("/api/delivery-notes/{id}")
    suspend fun getDeliveryNote(@Path("id") id: String): WrappedResponse<DeliveryNote>

    /**
     * GET /api/delivery-notes
     * Returns a list of delivery notes.
     * @param params query params
     */
    @GET("/api/delivery-notes")
    suspend fun getDeliveryNotes(
        @QueryMap params: Map<String, String>
    ): WrappedResponse<List<DeliveryNoteSummary>>

    /**
     * GET /api/customers
     * Returns customer options.
     */
    @GET("/api/customers")
    suspend fun getCustomers(): WrappedResponse<List<CustomerOption>>

    /**
     * GET /api/locations
     * Returns location options.
     */
    @GET("/api/locations")
    suspend fun getLocations(): WrappedResponse<List<LocationOption>>

    /**
     * POST /api/delivery-notes/standalone
     * Creates a standalone delivery note.
     */
    @POST("/api/delivery-notes/standalone")
    suspend fun createStandaloneDeliveryNote(
        @Body body: StandaloneDeliveryNoteRequest
    ): WrappedResponse<DeliveryNoteSummary>

    /**
     * POST /api/delivery-notes/:id/pickup-complete
     * Confirms pickup.
     */
    @POST("/api/delivery-notes/{id}/pickup-complete")
    suspend fun deliveryNotePickupComplete(
        @Path("id") id: String,
        @Body body: RequestBody
    ): SimpleResponse

    @POST("/api/delivery-notes/{id}/pickup-arrival")
    suspend fun deliveryNotePickupArrival(
        @Path("id") id: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): SimpleResponse

    @POST("/api/delivery-notes/{id}/delivery-arrival")
    suspend fun deliveryNoteDeliveryArrival(
        @Path("id") id: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): SimpleResponse

    /**
     * POST /api/delivery-notes/:id/validate
     * Confirms delivery.
     */
    @POST("/api/delivery-notes/{id}/validate")
    suspend fun deliveryNoteValidate(
        @Path("id") id: String,
        @Body body: RequestBody
    ): SimpleResponse

    /**
     * DELETE /api/delivery-notes/:id
     */
    @DELETE("/api/delivery-notes/{id}")
    suspend fun deleteDeliveryNote(
        @Path("id") id: String
    ): SimpleResponse

    /**
     * POST /api/delivery-notes/:id/regenerate-pdf
     */
    @POST("/api/delivery-notes/{id}/regenerate-pdf")
    suspend fun regeneratePDF(@Path("id") id: String): WrappedResponse<PdfResponse>

    /**
     * GET /api/missions/:id/attachments. This route lives under missions even though it is grouped
     * with the delivery-note calls here. Like every route in this interface, it starts with a
     * slash. Retrofit therefore resolves it against the host of the base URL and drops any path
     * the base URL carries. Without the slash, it would be appended to that path instead. A
     * non-2xx reply throws an HttpException, because only Response return types hand the status
     * back.
     */
    @GET("/api/missions/{id}/attachments")
    suspend fun getMissionAttachments(@Path("id") id: String): WrappedResponse<List<MissionAttachment>>

    // ── Tracking ───────────────────────────────────────────────

    /**
     * POST /api/tracking/position
     */
    @POST("/api/tracking/position")
    suspend fun sendPosition(@Body body: GPSPositionRequest): Response<ResponseBody>

    // ── Device ─────────────────────────────────────────────────

    /**
     * POST /api/device/push-token
     * Registers the device push token with the backend.
     */
    @POST("/api/device/push-token")
    suspend fun sendPushToken(@Body body: PushTokenRequest): SimpleResponse

    // ── Offline replay ─────────────────────────────────────────

    /**
     * A queued offline action, sent to its stored endpoint (a path such as "/api/missions/1/status").
     */
    @POST
    suspend fun replayPost(@Url endpoint: String, @Body body: RequestBody): ResponseBody

    @PATCH
    suspend fun replayPatch(@Url endpoint: String, @Body body: RequestBody): ResponseBody

    @PUT
    suspend fun replayPut(@Url endpoint: String, @Body body: RequestBody): ResponseBody

    @HTTP(method = "DELETE", hasBody = true)
    suspend fun replayDelete(@Url endpoint: String, @Body body: RequestBody): ResponseBody

    // ── Upload ─────────────────────────────────────────────────

    /**
     * POST /api/upload
     * multipart/form-data upload of a file.
     */
    @Multipart
    @POST("/api/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): UploadResponse
}
