/*
 * Declares the server endpoints as Retrofit suspend methods whose relative paths resolve against
 * the base URL given to ApiClient. A call carries a Bearer header and 401 handling only when
 * ApiClient.build produced the proxy. Moshi decodes DTO results from JSON, and Unit results
 * discard the body. On a non-2xx status Retrofit throws HttpException, and on a transport fault it
 * throws an IOException, so callers must catch both.
 */
package com.ixsalor.flashcards.api

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Declarative-клиент к серверному API.
 */
@Suppress("TooManyFunctions")
interface ApiService {

    // ── Auth ────────────────────────────────────────────────────────
    @POST("auth/request-code")
    suspend fun requestCode(@Body body: RequestCodeRequestDto): MutationResponseDto

    /** Код подтверждения → токены сессии. */
    @POST("auth/verify-code")
    suspend fun verifyCode(@Body body: VerifyCodeRequestDto): AuthTokensDto

    /**
     * refresh and logout both send a RefreshTokenRequestDto; refresh returns a new AuthTokensDto,
     * just as verifyCode does.
     */
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshTokenRequestDto): AuthTokensDto

    @POST("auth/logout")
    suspend fun logout(@Body body: RefreshTokenRequestDto): Unit

    /**
     * logoutAll has no body and returns Unit, so the caller learns the outcome only from whether
     * it throws.
     */
    @POST("auth/logout-all")
    suspend fun logoutAll(): Unit

    // ── Users ───────────────────────────────────────────────────────
    @GET("me")
    suspend fun getMe(): UserDto

    @PATCH("me")
    suspend fun updateMe(@Body body: UpdateMeRequestDto): UserDto

    @DELETE("me")
    suspend fun deleteMe(): Unit

    // ── Decks ───────────────────────────────────────────────────────
    @GET("decks")
    suspend fun listDecks(): List<DeckDto>

    @POST("decks")
    suspend fun createDeck(@Body body: DeckMutationRequestDto): DeckDto

    /**
     * Retrofit fills {deckId} from the argument and URL-encodes it, so an id containing "/"
     * becomes %2F instead of an extra path segment.
     */
    @GET("decks/{deckId}")
    suspend fun getDeck(@Path("deckId") deckId: String): DeckDto

    @PATCH("decks/{deckId}")
    suspend fun updateDeck(
        @Path("deckId") deckId: String,
        @Body body: DeckMutationRequestDto,
    ): DeckDto

    @DELETE("decks/{deckId}")
    suspend fun deleteDeck(@Path("deckId") deckId: String): Unit

    // ── Cards ───────────────────────────────────────────────────────
    @GET("cards/{cardId}")
    suspend fun getCard(@Path("cardId") cardId: String): CardDto

    /**
     * enqueueCardTts and getTtsJob both return TtsJobDto, but getTtsJob is addressed by jobId
     * under tts/jobs rather than under the card.
     */
    @POST("cards/{cardId}/tts")
    suspend fun enqueueCardTts(
        @Path("cardId") cardId: String,
        @Body body: EnqueueTtsRequestDto,
    ): TtsJobDto

    @PATCH("cards/{cardId}")
    suspend fun updateCard(
        @Path("cardId") cardId: String,
        @Body body: CardMutationRequestDto,
    ): CardDto

    @DELETE("cards/{cardId}")
    suspend fun deleteCard(@Path("cardId") cardId: String): Unit

    /**
     * Cards are listed and created under decks/{deckId}/cards but read, updated and deleted by
     * cardId alone.
     */
    @GET("decks/{deckId}/cards")
    suspend fun listCards(@Path("deckId") deckId: String): List<CardDto>

    @POST("decks/{deckId}/cards")
    suspend fun createCard(
        @Path("deckId") deckId: String,
        @Body body: CardMutationRequestDto,
    ): CardDto

    // ── Reviews ─────────────────────────────────────────────────────
    @GET("reviews/next")
    suspend fun nextReviews(
        @Query("limit") limit: Int = 20,
        @Query("deck_id") deckId: String? = null,
    ): List<CardDto>

    /**
     * nextReviews above leaves deck_id out of the URL when it is null, so nextReviews() requests
     * reviews/next?limit=20; previewReview always sends card_id.
     */
    @GET("reviews/preview")
    suspend fun previewReview(@Query("card_id") cardId: String): ReviewPreviewResponseDto

    @POST("reviews/submit")
    suspend fun submitReview(@Body body: ReviewSubmitRequestDto): ReviewResultDto

    // ── Media ───────────────────────────────────────────────────────
    @Multipart
    @POST("media")
    suspend fun uploadMedia(@Part file: MultipartBody.Part): MediaUploadResponseDto

    /**
     * uploadMedia above sends one caller-built MultipartBody.Part as a multipart/form-data
     * request, whereas listCardMedia reads a card's media as JSON.
     */
    @GET("cards/{cardId}/media")
    suspend fun listCardMedia(@Path("cardId") cardId: String): List<MediaDto>

    @GET("tts/jobs/{jobId}")
    suspend fun getTtsJob(@Path("jobId") jobId: String): TtsJobDto

    // ── Sync ────────────────────────────────────────────────────────
    @POST("sync/push")
    suspend fun pushSync(@Body body: SyncPushRequestDto): SyncPushResponseDto

    @GET("sync/pull")
    suspend fun pullSync(
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int = 200,
    ): SyncPullResponseDto

    // ── Admin ───────────────────────────────────────────────────────
    @GET("admin/stats")
    suspend fun getAdminStats(): AdminStatsDto

    /**
     * Null search, role and banned are omitted, so listAdminUsers() sends only limit=50&skip=0;
     * banned=false is sent as the literal false, which differs from leaving it out.
     */
    @GET("admin/users")
    suspend fun listAdminUsers(
        @Query("limit") limit: Int = 50,
        @Query("skip") skip: Long = 0,
        @Query("search") search: String? = null,
        @Query("role") role: String? = null,
        @Query("banned") banned: Boolean? = null,
    ): AdminUserListResponseDto

    @GET("admin/users/{userId}")
    suspend fun getAdminUser(@Path("userId") userId: String): UserDto

    @DELETE("admin/users/{userId}")
    suspend fun deleteAdminUser(@Path("userId") userId: String): Unit

    @GET("admin/users/{userId}/decks")
    suspend fun listAdminUserDecks(@Path("userId") userId: String): List<DeckDto>

    /**
     * Only the cards listing takes a limit, defaulting to 200; listAdminUserDecks has none.
     */
    @GET("admin/users/{userId}/cards")
    suspend fun listAdminUserCards(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 200,
    ): List<CardDto>

    /**
     * role and ban take a JSON body while unban takes only the path id; all three return
     * MutationResponseDto.
     */
    @POST("admin/users/{userId}/role")
    suspend fun setAdminUserRole(
        @Path("userId") userId: String,
        @Body body: AdminRoleRequestDto,
    ): MutationResponseDto

    @POST("admin/users/{userId}/ban")
    suspend fun banAdminUser(
        @Path("userId") userId: String,
        @Body body: AdminBanRequestDto,
    ): MutationResponseDto

    @POST("admin/users/{userId}/unban")
    suspend fun unbanAdminUser(@Path("userId") userId: String): MutationResponseDto

    /**
     * Audit paging uses a cursor string, whereas listAdminUsers pages by numeric skip.
     */
    @GET("admin/audit")
    suspend fun listAdminAudit(
        @Query("limit") limit: Int = 50,
        @Query("cursor") cursor: String? = null,
    ): AdminAuditListResponseDto
}
