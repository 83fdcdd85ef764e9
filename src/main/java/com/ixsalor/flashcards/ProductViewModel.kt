/*
 * Holds the whole screen state for decks, cards, search, sync status and review sessions in one
 * MutableStateFlow, and changes it only by copying ProductUiState inside update. Each long-lived
 * observation (decks, cards, search, tags, sync work, sync failures) runs as a job whose handle is
 * kept, so starting it again cancels the previous one before collecting anew. Writes to the
 * repository go through launchMutation. A review session runs startReview, then rate once per
 * card, and each step calls loadPreviews. loadPreviews shows locally computed intervals until a
 * cached server preview for that card id exists.
 */
package com.ixsalor.flashcards

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.DeckDto
import com.ixsalor.flashcards.api.ReviewPreviewResponseDto
import com.ixsalor.flashcards.api.UserDto
import com.ixsalor.flashcards.createDeck as createDeckInRepository
import com.ixsalor.flashcards.data.sync.SyncWorker
import com.ixsalor.flashcards.session.SessionState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap

class ProductViewModel(
    application: Application
) : AndroidViewModel(application) {
    /**
     * The cast throws a ClassCastException if the Application in use is not a
     * FlashcardsApplication.
     */
    internal val container = (application as FlashcardsApplication).container
    /**
     * Kept internal so that code in the same module, such as the collector objects that receive
     * this instance, can reach and update it; the UI sees only the read-only state below.
     */
    internal val mutableState = MutableStateFlow(ProductUiState())
    val state: StateFlow<ProductUiState> = mutableState.asStateFlow()
    val appearance = container.appearancePreferences.appearance
    /**
     * Each handle is cancelled before its observation restarts, so two collections of the same
     * kind never write to the state at once.
     */
    private var decksJob: Job? = null
    private var cardsJob: Job? = null
    private var searchJob: Job? = null
    private var tagsJob: Job? = null
    private var syncJob: Job? = null
    private var failuresJob: Job? = null
    private var rateJob: Job? = null
    /**
     * Works with rateJob to spot a repeated rating of the same card; it starts empty, so no card
     * id matches before the first rating.
     */
    private var ratedCardId = ""

    // Server preview intervals keyed by card id, and the jobs fetching them.
    private val serverPreviews = ConcurrentHashMap<String, Map<Int, Double>>()
    private val previewJobs = ConcurrentHashMap<String, Job>()

    init {
        // Collection runs for the lifetime of viewModelScope and passes this view model to the
        // collector.
        viewModelScope.launch {
            container.sessionManager.state.collect(SessionStateCollector(this@ProductViewModel))
        }
    }

    internal fun applyProfileAppearance(user: UserDto) {
        viewModelScope.launch {
            // A failure here is dropped and leaves the stored appearance unchanged.
            runCatching {
                container.appearancePreferences.adoptProfileAppearance(
                    theme = user.theme,
                    seedColor = user.seed_color,
                    dynamicColor = user.dynamic_color,
                    contrast = user.contrast
                )
            }
        }
    }

    internal fun applyProfileLocale(user: UserDto) {
        // Only "en" and "ru" are accepted; a null or any other language, such as "de", does
        // nothing.
        user.lang?.takeIf { it == "en" || it == "ru" }?.let { language ->
            viewModelScope.launch {
                // A per-app locale chosen on the device wins; the profile
                // language applies only while the app follows the system.
                if (AppCompatDelegate.getApplicationLocales().isEmpty) {
                    runCatching {
                        container.appearancePreferences.setLanguage(language)
                    }
                }
            }
        }
    }

    // Loads the stored scheduling profile for the user and, when signed in,
    // applies the profile's algorithm and FSRS weights.
    internal fun applySchedulingProfile(
        user: UserDto,
        session: SessionState
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            runCatching {
                container.repository.loadSchedulingProfile(user.id)
                // The stored profile is loaded for any session, but the profile's algorithm and
                // weights are applied only when the session is SignedIn.
                if (session is SessionState.SignedIn) {
                    container.repository.applySchedulingProfile(
                        user.id,
                        user.sr_algorithm,
                        user.fsrs_w
                    )
                }
            }
        }
    }

    fun consumeMessage() {
        mutableState.update { it.copy(message = null) }
    }

    fun localPreviewIntervals(card: CardDto): Map<Int, Double> = container.repository.previewIntervals(card)

    fun requestSync() {
        // A blank account id means no sync work is enqueued.
        val accountId = mutableState.value.accountId
        if (accountId.isNotBlank()) SyncWorker.enqueue(getApplication(), accountId)
    }

    fun retryFailedSync() {
        launchMutation {
            // The account id is read when the mutation runs, not when retry is requested.
            container.repository.requeueFailedSync(mutableState.value.accountId)
        }
    }

    fun updateSettings(
        language: String? = null,
        theme: String? = null,
        algorithm: String? = null,
        seedColor: String? = null,
        dynamicColor: Boolean? = null,
        contrast: String? = null
    ) {
        viewModelScope.launch {
            saveSettings(theme, seedColor, dynamicColor, contrast, language, algorithm)
        }
    }

    fun selectDeck(deck: DeckDto) {
        // Re-selecting the open deck only swaps in the newer deck object; the cards and their
        // running collection stay as they are.
        if (mutableState.value.selectedDeck?.id == deck.id) {
            mutableState.update { it.copy(selectedDeck = deck) }
            return
        }
        mutableState.update {
            it.copy(
                selectedDeck = deck,
                cards = emptyList(),
                cardsLoading = true
            )
        }
        // Cancelling first stops the previous deck's card flow from overwriting the new deck's
        // cards.
        cardsJob?.cancel()
        cardsJob = viewModelScope.launch {
            container.repository.cards(mutableState.value.accountId, deck.id)
                .collect(SelectedDeckCollector(this@ProductViewModel))
        }
    }

    fun closeDeck() {
        cardsJob?.cancel()
        mutableState.update {
            it.copy(
                selectedDeck = null,
                cards = emptyList(),
                cardsLoading = false
            )
        }
    }

    fun search(query: String) {
        mutableState.update { it.copy(searchQuery = query) }
        // The query is stored before restartSearch runs, because restartSearch reads it from the
        // state.
        restartSearch()
    }

    fun clearSearch() {
        searchJob?.cancel()
        mutableState.update {
            it.copy(
                searchQuery = "",
                searchResults = emptyList(),
                selectedTags = emptySet()
            )
        }
    }

    fun toggleTag(tag: String) {
        mutableState.update {
            val tags = it.selectedTags.toMutableSet()
            // add returns false when the tag is already selected, so a second toggle removes it:
            // toggling "verb" on {"verb"} gives {}.
            if (!tags.add(tag)) {
                tags.remove(tag)
            }
            it.copy(selectedTags = tags)
        }
        restartSearch()
    }

    fun toggleDeckLanguage(language: String) {
        mutableState.update { state ->
            val languages = state.deckLanguageFilter.toMutableSet()
            // Same toggle as for tags, but no search is restarted, because this filter only
            // changes the state.
            if (!languages.add(language)) {
                languages.remove(language)
            }
            state.copy(deckLanguageFilter = languages)
        }
    }

    fun clearDeckLanguageFilter() {
        // Does nothing when the filter is already empty.
        if (mutableState.value.deckLanguageFilter.isEmpty()) return
        mutableState.update { it.copy(deckLanguageFilter = emptySet()) }
    }

    fun clearTagFilter() {
        // Returning early also skips an unneeded search restart.
        if (mutableState.value.selectedTags.isEmpty()) return
        mutableState.update { it.copy(selectedTags = emptySet()) }
        restartSearch()
    }

    fun createDeck(
        name: String,
        description: String = "",
        color: String = "",
        language: String = "",
        translationLanguage: String = ""
    ) {
        launchMutation {
            // Calls the top-level createDeck imported under another name, so it is not mistaken
            // for this member.
            createDeckInRepository(name, description, color, language, translationLanguage)
        }
    }

    fun updateDeck(
        deck: DeckDto,
        name: String,
        description: String,
        language: String = deck.language.orEmpty(),
        translationLanguage: String = deck.translation_language.orEmpty()
    ) {
        launchMutation {
            // With the name first and the deck second, this call resolves to a different
            // updateDeck from this member, whose first parameter is the deck.
            updateDeck(name, deck, description, language, translationLanguage)
            mutableState.update {
                // The open deck's copy gets the trimmed name and the description as passed; other
                // deck fields keep their previous values. A deck that isn't open stays closed.
                if (it.selectedDeck?.id != deck.id) it
                else it.copy(selectedDeck = deck.copy(name = name.trim(), description = description))
            }
        }
    }

    fun deleteDeck(deck: DeckDto) {
        launchMutation {
            container.repository.deleteDeck(mutableState.value.accountId, deck)
            // The selection is cleared only when the deleted deck is the one that is open.
            if (mutableState.value.selectedDeck?.id == deck.id) {
                mutableState.update { it.copy(selectedDeck = null, cards = emptyList()) }
            }
        }
    }

    fun saveCard(
        existing: CardDto?,
        deckId: String,
        type: String,
        fields: Map<String, String>,
        tags: List<String>
    ) {
        launchMutation {
            container.repository.saveCard(
                mutableState.value.accountId,
                existing,
                deckId,
                type,
                fields,
                tags
            )
        }
    }

    fun deleteCard(card: CardDto) {
        launchMutation {
            container.repository.deleteCard(mutableState.value.accountId, card)
        }
    }

    fun startReview(deckId: String? = null) {
        // reviewLoading is set before the queue is built and reset when reviewQueue returns or fails.
        mutableState.update { it.copy(reviewLoading = true) }
        viewModelScope.launch {
            // The queue is built off the main thread. A cancellation is rethrown so that a
            // cancelled scope is not shown as a failed operation.
            val queue = runCatching { withContext(Dispatchers.Default) { reviewQueue(deckId) } }.getOrElse { error ->
                if (error is CancellationException) throw error
                mutableState.update { it.copy(reviewLoading = false, message = ProductMessage.OperationFailed) }
                return@launch
            }
            mutableState.update {
                // Every new queue starts from its first card.
                it.copy(reviewQueue = queue, reviewIndex = 0, reviewLoading = false)
            }
            // A fresh session has no warmed predictions: drop tasks and
            // results from any previous queue.
            previewJobs.values.forEach { it.cancel() }
            previewJobs.clear()
            serverPreviews.clear()
            loadPreviews(0)
        }
    }

    fun rate(rating: Int) {
        // Returns when the queue is empty or the index is past its end.
        val card = mutableState.value.reviewQueue.getOrNull(mutableState.value.reviewIndex) ?: return
        // A second tap on the same card while its rating is being recorded is ignored; the next
        // card may be rated while that job still finishes.
        if (rateJob?.isActive == true && ratedCardId == card.id) return
        ratedCardId = card.id
        rateJob = launchMutation {
            container.repository.recordReview(mutableState.value.accountId, card, rating)
            // The next index comes from the current state after the review is recorded: index 3
            // becomes 4.
            val nextIndex = mutableState.value.reviewIndex + 1
            mutableState.update { it.copy(reviewIndex = nextIndex) }
            loadPreviews(nextIndex)
        }
    }

    // Shows the previews for the card at `index` and warms the server
    // previews for it and the card after it.
    private fun loadPreviews(index: Int) {
        val queue = mutableState.value.reviewQueue
        val card = queue.getOrNull(index)
        // Past the end of the queue, for example index 5 in a queue of 5, the preview is cleared
        // to an empty card id and empty intervals.
        if (card == null) {
            mutableState.update {
                it.copy(previewCardId = "", previewIntervals = emptyMap())
            }
            return
        }
        mutableState.update {
            it.copy(
                previewCardId = card.id,
                previewIntervals = serverPreviews[card.id] ?: container.repository.previewIntervals(card)
            )
        }
        warmPreview(card)
        // Warming the following card means its server intervals may already be cached when the
        // user moves on.
        queue.getOrNull(index + 1)?.let(::warmPreview)
    }

    // Fetches the server preview intervals for one card and caches them by
    // card id; the state is updated only while that card is being previewed.
    private fun warmPreview(card: CardDto) {
        // Skips cards that already have a cached result or a fetch in progress; a finished fetch
        // that left no result can be started again.
        if (serverPreviews.containsKey(card.id)) return
        val running = previewJobs[card.id]
        if (running != null && running.isActive) return
        previewJobs[card.id] = viewModelScope.launch {
            val response: ReviewPreviewResponseDto = runCatching {
                withContext(Dispatchers.Default) { fetchReviewPreview(card) }
            }.getOrElse {
                if (it is CancellationException) throw it
                return@launch // No usable result; absence means local fallback.
            }
            // If ratings repeat, associate keeps the last one, so ratings 1, 2, 3, 3 give three
            // entries and nothing is cached.
            val intervals = response.previews.associate { preview -> preview.rating to preview.interval_days }
            // Only a complete set of intervals for all four ratings is cached.
            if (intervals.size != 4) return@launch
            serverPreviews[card.id] = intervals
            // The check stops a late response from replacing the intervals of a different card the
            // user has since moved to.
            if (mutableState.value.previewCardId == card.id) {
                mutableState.update { it.copy(previewIntervals = intervals) }
            }
        }
    }

    internal fun restartSearch() {
        searchJob?.cancel()
        val current = mutableState.value
        // A blank query with no tags clears the results without querying the repository.
        if (current.searchQuery.isBlank() && current.selectedTags.isEmpty()) {
            mutableState.update {
                it.copy(
                    searchResults = emptyList()
                )
            }
            return
        }
        searchJob = viewModelScope.launch {
            // Uses the snapshot taken above, so later state changes reach the search only through
            // another restart.
            container.repository.search(current.accountId, current.searchQuery, current.selectedTags)
                .collect(SearchResultsCollector(this@ProductViewModel))
        }
    }

    private fun launchMutation(block: suspend () -> Unit): Job =
        // runMutation reports a failure as a message and requests a sync after a success.
        viewModelScope.launch { runMutation(block) }

    internal fun observeDecks(accountId: String) {
        // Cancelling first stops the decks of an earlier account from arriving after the switch.
        decksJob?.cancel()
        // decksLoading stays true until the first deck list arrives.
        mutableState.update { it.copy(decksLoading = true) }
        decksJob = viewModelScope.launch {
            container.repository.decks(accountId).collect(DecksCollector(this@ProductViewModel))
        }
    }

    internal fun observeTags(accountId: String) {
        // Restarting cancels the previous account's tag collection.
        tagsJob?.cancel()
        tagsJob = viewModelScope.launch {
            container.repository.tags(accountId).collect(TagsCollector(this@ProductViewModel))
        }
    }

    internal fun observeSyncWork(accountId: String) {
        // Only one pending-work observation is active at a time.
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            SyncWorker.observePending(getApplication(), accountId).collect(SyncWorkCollector(this@ProductViewModel))
        }
    }

    internal fun observeSyncFailures(accountId: String) {
        // Replaces any earlier failure-count collection, so counts come from the given account
        // only.
        failuresJob?.cancel()
        failuresJob = viewModelScope.launch {
            container.repository.failedSyncCount(accountId).collect(SyncFailuresCollector(this@ProductViewModel))
        }
    }
}
