/*
 * Defines a Room database with eight application tables (accounts, decks, cards, review
 * operations, outbox, conflicts, tombstones and per-account sync state) and serves one lazily
 * built DAO of each of six kinds. createOpenHelper wraps a RoomOpenHelper.Delegate that supplies
 * the DDL for a fresh database, the drop statements, open and migrate hooks, and a schema check
 * comparing each expected table description with the one obtained from the connection. The same
 * eight table names recur in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding or renaming a table means editing all
 * five together. Every table's primary key starts with accountId, so rows of different accounts
 * never collide on key.
 */
package com.ixsalor.flashcards.data.local

import A1.e_2

import C.i0_2

import D1.d_2

import T2.F

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper

import java.util.HashMap
import java.util.HashSet

class FlashcardsDatabase_Impl : FlashcardsDatabase() {
  /**
   * Each DAO is created only on first use through Kotlin's lazy, whose default synchronized mode
   * yields one instance per database object even when threads race. The constructor receives this
   * database.
   */
  private val _accountDao: Lazy<AccountDao> = lazy {
    AccountDao_Impl(this)
  }

  private val _deckDao: Lazy<DeckDao> = lazy {
    DeckDao_Impl(this)
  }

  private val _cardDao: Lazy<CardDao> = lazy {
    CardDao_Impl(this)
  }

  private val _reviewDao: Lazy<ReviewDao> = lazy {
    ReviewDao_Impl(this)
  }

  private val _outboxDao: Lazy<OutboxDao> = lazy {
    OutboxDao_Impl(this)
  }

  private val _syncDao: Lazy<SyncDao> = lazy {
    SyncDao_Impl(this)
  }

  /**
   * Wraps the schema delegate in a RoomOpenHelper and returns the helper made by the
   * configuration's sqliteOpenHelperFactory. The delegate's methods are not run by this call; Room
   * invokes them later, as the database file is created, migrated, validated or opened.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): d_2 {
    // The 4 given to Delegate is the schema version Room compares with the stored one to choose
    // between creating, migrating or opening the database as it is.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(4) {
      // Each statement goes to the connection in order, every table before its indices, because
      // CREATE INDEX needs its table to exist already. IF NOT EXISTS lets a repeated run leave
      // objects that are already present untouched.
      public override fun createAllTables(connection: D1.a_2) {
        // One row per account, keyed on accountId alone. bootstrapped is stored as INTEGER, and
        // the DEFAULT on fsrsWeightsJson has to match the default string onValidateSchema expects
        // for this column.
        connection.l("CREATE TABLE IF NOT EXISTS `accounts` (`accountId` TEXT NOT NULL, `email` TEXT NOT NULL, `role` TEXT NOT NULL, `language` TEXT NOT NULL, `theme` TEXT NOT NULL, `algorithm` TEXT NOT NULL, `bootstrapped` INTEGER NOT NULL, `updatedAt` TEXT NOT NULL, `fsrsWeightsJson` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`accountId`))")
        // The key (accountId, id) lets the same deck id exist under two accounts; deck d1 of
        // account A and deck d1 of account B are separate rows.
        connection.l("CREATE TABLE IF NOT EXISTS `decks` (`accountId` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` TEXT NOT NULL, `version` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `language` TEXT NOT NULL DEFAULT '', `translationLanguage` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`accountId`, `id`))")
        connection.l("CREATE INDEX IF NOT EXISTS `index_decks_accountId` ON `decks` (`accountId`)")
        connection.l("CREATE INDEX IF NOT EXISTS `index_decks_accountId_updatedAt` ON `decks` (`accountId`, `updatedAt`)")
        // ttsMediaId and ttsMediaSlug are the only nullable columns here. due is TEXT, so SQLite
        // compares and orders it as text, and the (accountId, due) index serves queries that
        // filter on account and range over due.
        connection.l("CREATE TABLE IF NOT EXISTS `cards` (`accountId` TEXT NOT NULL, `id` TEXT NOT NULL, `deckId` TEXT NOT NULL, `cardType` TEXT NOT NULL, `fieldsJson` TEXT NOT NULL, `tagsJson` TEXT NOT NULL, `mediaJson` TEXT NOT NULL, `ttsMediaId` TEXT, `ttsMediaSlug` TEXT, `version` INTEGER NOT NULL, `schedJson` TEXT NOT NULL, `due` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `searchText` TEXT NOT NULL DEFAULT '', `tagsText` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`accountId`, `id`))")
        connection.l("CREATE INDEX IF NOT EXISTS `index_cards_accountId_deckId` ON `cards` (`accountId`, `deckId`)")
        connection.l("CREATE INDEX IF NOT EXISTS `index_cards_accountId_due` ON `cards` (`accountId`, `due`)")
        // attempts carries DEFAULT 0, so an insert that omits it stores 0; the validation entry
        // for attempts expects the same default.
        connection.l("CREATE TABLE IF NOT EXISTS `review_operations` (`accountId` TEXT NOT NULL, `operationId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `deckId` TEXT NOT NULL, `rating` INTEGER NOT NULL, `reviewedAt` TEXT NOT NULL, `baseCardVersion` INTEGER NOT NULL, `status` TEXT NOT NULL, `beforeJson` TEXT NOT NULL, `afterJson` TEXT NOT NULL, `attempts` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`accountId`, `operationId`))")
        connection.l("CREATE INDEX IF NOT EXISTS `index_review_operations_accountId_cardId` ON `review_operations` (`accountId`, `cardId`)")
        // payloadJson and lastError are the only nullable outbox columns. Rows are keyed by
        // operationId within an account, separately from clientSequence, which has its own unique
        // index below.
        connection.l("CREATE TABLE IF NOT EXISTS `outbox` (`accountId` TEXT NOT NULL, `operationId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `clientSequence` INTEGER NOT NULL, `entityType` TEXT NOT NULL, `entityId` TEXT NOT NULL, `action` TEXT NOT NULL, `baseVersion` INTEGER NOT NULL, `payloadJson` TEXT, `dependenciesJson` TEXT NOT NULL, `status` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT, `createdAt` TEXT NOT NULL, PRIMARY KEY(`accountId`, `operationId`))")
        // Two outbox rows of one account cannot share a clientSequence: a second row for account A
        // with clientSequence 7 violates this index even when its operationId differs, and the
        // outcome then depends on the insert's conflict handling.
        connection.l("CREATE UNIQUE INDEX IF NOT EXISTS `index_outbox_accountId_clientSequence` ON `outbox` (`accountId`, `clientSequence`)")
        connection.l("CREATE INDEX IF NOT EXISTS `index_outbox_accountId_status` ON `outbox` (`accountId`, `status`)")
        // Both payload columns and resolvedAt may be NULL. The index on (accountId, entityType,
        // entityId) is not unique, so one entity can have several conflict rows.
        connection.l("CREATE TABLE IF NOT EXISTS `conflicts` (`accountId` TEXT NOT NULL, `operationId` TEXT NOT NULL, `entityType` TEXT NOT NULL, `entityId` TEXT NOT NULL, `localPayloadJson` TEXT, `serverPayloadJson` TEXT, `createdAt` TEXT NOT NULL, `resolvedAt` TEXT, PRIMARY KEY(`accountId`, `operationId`))")
        connection.l("CREATE INDEX IF NOT EXISTS `index_conflicts_accountId_entityType_entityId` ON `conflicts` (`accountId`, `entityType`, `entityId`)")
        // The key (accountId, entityType, entityId) allows one tombstone per entity per account;
        // operationId is a plain column here, not part of the key.
        connection.l("CREATE TABLE IF NOT EXISTS `tombstones` (`accountId` TEXT NOT NULL, `entityType` TEXT NOT NULL, `entityId` TEXT NOT NULL, `version` INTEGER NOT NULL, `operationId` TEXT NOT NULL, `deletedAt` TEXT NOT NULL, PRIMARY KEY(`accountId`, `entityType`, `entityId`))")
        connection.l("CREATE INDEX IF NOT EXISTS `index_tombstones_accountId` ON `tombstones` (`accountId`)")
        // One sync_state row per account, since accountId alone is the key; lastSuccessfulSyncAt
        // and lastError are nullable.
        connection.l("CREATE TABLE IF NOT EXISTS `sync_state` (`accountId` TEXT NOT NULL, `cursor` TEXT NOT NULL, `nextClientSequence` INTEGER NOT NULL, `syncing` INTEGER NOT NULL, `lastSuccessfulSyncAt` TEXT, `lastError` TEXT, PRIMARY KEY(`accountId`))")
        // The value written into room_master_table must equal the first string passed to the
        // RoomOpenHelper constructor below; the two have to be changed together whenever the
        // schema changes.
        connection.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f214de9a57242f5e0a46940daba9954b')")
      }

      // Drops only the eight application tables; room_master_table stays. SQLite removes each
      // table's indices along with the table, so no DROP INDEX statements are needed.
      public override fun dropAllTables(connection: D1.a_2) {
        connection.l("DROP TABLE IF EXISTS `accounts`")
        connection.l("DROP TABLE IF EXISTS `decks`")
        connection.l("DROP TABLE IF EXISTS `cards`")
        connection.l("DROP TABLE IF EXISTS `review_operations`")
        connection.l("DROP TABLE IF EXISTS `outbox`")
        connection.l("DROP TABLE IF EXISTS `conflicts`")
        connection.l("DROP TABLE IF EXISTS `tombstones`")
        connection.l("DROP TABLE IF EXISTS `sync_state`")
        val callbacks = mCallbacks
        if (callbacks != null) {
          for (index in callbacks.indices) {
            // the callbacks take no action on destructive migration
          }
        }
      }

      public override fun onCreate(connection: D1.a_2) {
        val callbacks = mCallbacks
        if (callbacks != null) {
          for (index in callbacks.indices) {
            // the callbacks take no action on creation
          }
        }
      }

      // mDatabase is set and the invalidation tracker is initialised on the connection before any
      // callback receives it; callbacks are then called in list order, index 0 first.
      public override fun onOpen(connection: D1.a_2) {
        mDatabase = connection
        internalInitInvalidationTracker(connection)
        val callbacks = mCallbacks
        if (callbacks != null) {
          for (index in callbacks.indices) {
            callbacks.get(index).a(connection)
          }
        }
      }

      // The only pre-migration step passes the connection to F.q; the post-migration hook below
      // has an empty body.
      public override fun onPreMigrate(connection: D1.a_2) {
        F.q(connection)
      }

      public override fun onPostMigrate(connection: D1.a_2) {
      }

      // Tables are checked in the fixed order accounts, decks, cards, review_operations, outbox,
      // conflicts, tombstones, sync_state, and checking stops at the first one that differs. If
      // both cards and outbox were wrong, only the cards mismatch would be reported.
      public override fun onValidateSchema(connection: D1.a_2): RoomOpenHelper.ValidationResult {
        // Each map's capacity equals the table's column count, 9 here for the nine accounts
        // columns. In each entry the third argument follows the DDL's NOT NULL, the fourth gives
        // the column's 1-based place in the primary key or 0, and the fifth holds the DDL's
        // DEFAULT text or null.
        val _columnsAccounts: HashMap<String, A1.a_2> = HashMap<String, A1.a_2>(9)
        _columnsAccounts.put("accountId", A1.a_2("accountId", "TEXT", true, 1, null, 1))
        _columnsAccounts.put("email", A1.a_2("email", "TEXT", true, 0, null, 1))
        _columnsAccounts.put("role", A1.a_2("role", "TEXT", true, 0, null, 1))
        _columnsAccounts.put("language", A1.a_2("language", "TEXT", true, 0, null, 1))
        _columnsAccounts.put("theme", A1.a_2("theme", "TEXT", true, 0, null, 1))
        _columnsAccounts.put("algorithm", A1.a_2("algorithm", "TEXT", true, 0, null, 1))
        _columnsAccounts.put("bootstrapped", A1.a_2("bootstrapped", "INTEGER", true, 0, null, 1))
        _columnsAccounts.put("updatedAt", A1.a_2("updatedAt", "TEXT", true, 0, null, 1))
        _columnsAccounts.put("fsrsWeightsJson", A1.a_2("fsrsWeightsJson", "TEXT", true, 0, "''", 1))
        // no table declares foreign keys, so these sets stay empty
        val _foreignKeysAccounts: HashSet<Nothing> = HashSet<Nothing>(0)
        // accounts declares no index in its DDL, so its index set stays empty; an index added to
        // the DDL must also be added here to keep both descriptions in step.
        val _indicesAccounts: HashSet<A1.d_2> = HashSet<A1.d_2>(0)
        val _infoAccounts: e_2 = e_2("accounts", _columnsAccounts, _foreignKeysAccounts,
            _indicesAccounts)
        val _existingAccounts: e_2 = e_2.a(connection, "accounts")
        // A mismatch returns at once with a message naming the table, its entity class and both
        // descriptions as text, so the tables after this one go unchecked in that call.
        if (!_infoAccounts.equals(_existingAccounts)) {
          return RoomOpenHelper.ValidationResult(false, "accounts(com.ixsalor.flashcards.data.local.AccountEntity).\n"
                  + " Expected:\n" + _infoAccounts + "\n"
                  + " Found:\n" + _existingAccounts)
        }
        val _columnsDecks: HashMap<String, A1.a_2> = HashMap<String, A1.a_2>(10)
        _columnsDecks.put("accountId", A1.a_2("accountId", "TEXT", true, 1, null, 1))
        // id takes primary key position 2 after accountId's 1, mirroring PRIMARY KEY(`accountId`,
        // `id`) in the decks DDL.
        _columnsDecks.put("id", A1.a_2("id", "TEXT", true, 2, null, 1))
        _columnsDecks.put("name", A1.a_2("name", "TEXT", true, 0, null, 1))
        _columnsDecks.put("description", A1.a_2("description", "TEXT", true, 0, null, 1))
        _columnsDecks.put("color", A1.a_2("color", "TEXT", true, 0, null, 1))
        _columnsDecks.put("version", A1.a_2("version", "INTEGER", true, 0, null, 1))
        _columnsDecks.put("createdAt", A1.a_2("createdAt", "TEXT", true, 0, null, 1))
        _columnsDecks.put("updatedAt", A1.a_2("updatedAt", "TEXT", true, 0, null, 1))
        // These default strings line up with the DEFAULT clauses on language and
        // translationLanguage in the decks DDL; a change to one side only breaks the comparison.
        _columnsDecks.put("language", A1.a_2("language", "TEXT", true, 0, "''", 1))
        _columnsDecks.put("translationLanguage", A1.a_2("translationLanguage", "TEXT", true, 0,
            "''", 1))
        val _foreignKeysDecks: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesDecks: HashSet<A1.d_2> = HashSet<A1.d_2>(2)
        // Each index entry gives its name, a uniqueness flag, its column list and one ASC per
        // column; both decks indices are non-unique.
        _indicesDecks.add(A1.d_2("index_decks_accountId", false, listOf("accountId"),
            listOf("ASC")))
        _indicesDecks.add(A1.d_2("index_decks_accountId_updatedAt", false, listOf("accountId",
            "updatedAt"), listOf("ASC", "ASC")))
        val _infoDecks: e_2 = e_2("decks", _columnsDecks, _foreignKeysDecks, _indicesDecks)
        val _existingDecks: e_2 = e_2.a(connection, "decks")
        if (!_infoDecks.equals(_existingDecks)) {
          return RoomOpenHelper.ValidationResult(false, "decks(com.ixsalor.flashcards.data.local.DeckEntity).\n"
                  + " Expected:\n" + _infoDecks + "\n"
                  + " Found:\n" + _existingDecks)
        }
        // Sixteen columns, matching the cards DDL: searchText and tagsText are the two with
        // defaults, and ttsMediaId and ttsMediaSlug are the two entries with the NOT NULL flag
        // false.
        val _columnsCards: HashMap<String, A1.a_2> = HashMap<String, A1.a_2>(16)
        _columnsCards.put("accountId", A1.a_2("accountId", "TEXT", true, 1, null, 1))
        _columnsCards.put("id", A1.a_2("id", "TEXT", true, 2, null, 1))
        _columnsCards.put("deckId", A1.a_2("deckId", "TEXT", true, 0, null, 1))
        _columnsCards.put("cardType", A1.a_2("cardType", "TEXT", true, 0, null, 1))
        _columnsCards.put("fieldsJson", A1.a_2("fieldsJson", "TEXT", true, 0, null, 1))
        _columnsCards.put("tagsJson", A1.a_2("tagsJson", "TEXT", true, 0, null, 1))
        _columnsCards.put("mediaJson", A1.a_2("mediaJson", "TEXT", true, 0, null, 1))
        _columnsCards.put("ttsMediaId", A1.a_2("ttsMediaId", "TEXT", false, 0, null, 1))
        _columnsCards.put("ttsMediaSlug", A1.a_2("ttsMediaSlug", "TEXT", false, 0, null, 1))
        _columnsCards.put("version", A1.a_2("version", "INTEGER", true, 0, null, 1))
        _columnsCards.put("schedJson", A1.a_2("schedJson", "TEXT", true, 0, null, 1))
        _columnsCards.put("due", A1.a_2("due", "TEXT", true, 0, null, 1))
        _columnsCards.put("createdAt", A1.a_2("createdAt", "TEXT", true, 0, null, 1))
        _columnsCards.put("updatedAt", A1.a_2("updatedAt", "TEXT", true, 0, null, 1))
        _columnsCards.put("searchText", A1.a_2("searchText", "TEXT", true, 0, "''", 1))
        _columnsCards.put("tagsText", A1.a_2("tagsText", "TEXT", true, 0, "''", 1))
        val _foreignKeysCards: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesCards: HashSet<A1.d_2> = HashSet<A1.d_2>(2)
        _indicesCards.add(A1.d_2("index_cards_accountId_deckId", false, listOf("accountId",
            "deckId"), listOf("ASC", "ASC")))
        _indicesCards.add(A1.d_2("index_cards_accountId_due", false, listOf("accountId", "due"),
            listOf("ASC", "ASC")))
        val _infoCards: e_2 = e_2("cards", _columnsCards, _foreignKeysCards, _indicesCards)
        val _existingCards: e_2 = e_2.a(connection, "cards")
        if (!_infoCards.equals(_existingCards)) {
          return RoomOpenHelper.ValidationResult(false, "cards(com.ixsalor.flashcards.data.local.CardEntity).\n"
                  + " Expected:\n" + _infoCards + "\n"
                  + " Found:\n" + _existingCards)
        }
        val _columnsReviewOperations: HashMap<String, A1.a_2> = HashMap<String, A1.a_2>(12)
        _columnsReviewOperations.put("accountId", A1.a_2("accountId", "TEXT", true, 1, null, 1))
        _columnsReviewOperations.put("operationId", A1.a_2("operationId", "TEXT", true, 2, null, 1))
        _columnsReviewOperations.put("deviceId", A1.a_2("deviceId", "TEXT", true, 0, null, 1))
        _columnsReviewOperations.put("cardId", A1.a_2("cardId", "TEXT", true, 0, null, 1))
        _columnsReviewOperations.put("deckId", A1.a_2("deckId", "TEXT", true, 0, null, 1))
        _columnsReviewOperations.put("rating", A1.a_2("rating", "INTEGER", true, 0, null, 1))
        _columnsReviewOperations.put("reviewedAt", A1.a_2("reviewedAt", "TEXT", true, 0, null, 1))
        _columnsReviewOperations.put("baseCardVersion", A1.a_2("baseCardVersion", "INTEGER", true, 0,
            null, 1))
        _columnsReviewOperations.put("status", A1.a_2("status", "TEXT", true, 0, null, 1))
        _columnsReviewOperations.put("beforeJson", A1.a_2("beforeJson", "TEXT", true, 0, null, 1))
        _columnsReviewOperations.put("afterJson", A1.a_2("afterJson", "TEXT", true, 0, null, 1))
        // The expected default is the text "0", matching DEFAULT 0 in the review_operations DDL.
        _columnsReviewOperations.put("attempts", A1.a_2("attempts", "INTEGER", true, 0, "0", 1))
        val _foreignKeysReviewOperations: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesReviewOperations: HashSet<A1.d_2> = HashSet<A1.d_2>(1)
        _indicesReviewOperations.add(A1.d_2("index_review_operations_accountId_cardId", false,
            listOf("accountId", "cardId"), listOf("ASC", "ASC")))
        val _infoReviewOperations: e_2 = e_2("review_operations", _columnsReviewOperations,
            _foreignKeysReviewOperations, _indicesReviewOperations)
        val _existingReviewOperations: e_2 = e_2.a(connection, "review_operations")
        if (!_infoReviewOperations.equals(_existingReviewOperations)) {
          return RoomOpenHelper.ValidationResult(false, "review_operations(com.ixsalor.flashcards.data.local.ReviewOperationEntity).\n"
                  + " Expected:\n" + _infoReviewOperations + "\n"
                  + " Found:\n" + _existingReviewOperations)
        }
        val _columnsOutbox: HashMap<String, A1.a_2> = HashMap<String, A1.a_2>(14)
        _columnsOutbox.put("accountId", A1.a_2("accountId", "TEXT", true, 1, null, 1))
        _columnsOutbox.put("operationId", A1.a_2("operationId", "TEXT", true, 2, null, 1))
        _columnsOutbox.put("deviceId", A1.a_2("deviceId", "TEXT", true, 0, null, 1))
        _columnsOutbox.put("clientSequence", A1.a_2("clientSequence", "INTEGER", true, 0, null, 1))
        _columnsOutbox.put("entityType", A1.a_2("entityType", "TEXT", true, 0, null, 1))
        _columnsOutbox.put("entityId", A1.a_2("entityId", "TEXT", true, 0, null, 1))
        _columnsOutbox.put("action", A1.a_2("action", "TEXT", true, 0, null, 1))
        _columnsOutbox.put("baseVersion", A1.a_2("baseVersion", "INTEGER", true, 0, null, 1))
        _columnsOutbox.put("payloadJson", A1.a_2("payloadJson", "TEXT", false, 0, null, 1))
        _columnsOutbox.put("dependenciesJson", A1.a_2("dependenciesJson", "TEXT", true, 0, null, 1))
        _columnsOutbox.put("status", A1.a_2("status", "TEXT", true, 0, null, 1))
        _columnsOutbox.put("attempts", A1.a_2("attempts", "INTEGER", true, 0, null, 1))
        _columnsOutbox.put("lastError", A1.a_2("lastError", "TEXT", false, 0, null, 1))
        _columnsOutbox.put("createdAt", A1.a_2("createdAt", "TEXT", true, 0, null, 1))
        val _foreignKeysOutbox: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesOutbox: HashSet<A1.d_2> = HashSet<A1.d_2>(2)
        // The true flag marks the unique index, matching CREATE UNIQUE INDEX in the outbox DDL;
        // the status index right after it is non-unique.
        _indicesOutbox.add(A1.d_2("index_outbox_accountId_clientSequence", true, listOf("accountId",
            "clientSequence"), listOf("ASC", "ASC")))
        _indicesOutbox.add(A1.d_2("index_outbox_accountId_status", false, listOf("accountId",
            "status"), listOf("ASC", "ASC")))
        val _infoOutbox: e_2 = e_2("outbox", _columnsOutbox, _foreignKeysOutbox, _indicesOutbox)
        val _existingOutbox: e_2 = e_2.a(connection, "outbox")
        if (!_infoOutbox.equals(_existingOutbox)) {
          return RoomOpenHelper.ValidationResult(false, "outbox(com.ixsalor.flashcards.data.local.OutboxEntity).\n"
                  + " Expected:\n" + _infoOutbox + "\n"
                  + " Found:\n" + _existingOutbox)
        }
        val _columnsConflicts: HashMap<String, A1.a_2> = HashMap<String, A1.a_2>(8)
        _columnsConflicts.put("accountId", A1.a_2("accountId", "TEXT", true, 1, null, 1))
        _columnsConflicts.put("operationId", A1.a_2("operationId", "TEXT", true, 2, null, 1))
        _columnsConflicts.put("entityType", A1.a_2("entityType", "TEXT", true, 0, null, 1))
        _columnsConflicts.put("entityId", A1.a_2("entityId", "TEXT", true, 0, null, 1))
        _columnsConflicts.put("localPayloadJson", A1.a_2("localPayloadJson", "TEXT", false, 0, null,
            1))
        _columnsConflicts.put("serverPayloadJson", A1.a_2("serverPayloadJson", "TEXT", false, 0,
            null, 1))
        _columnsConflicts.put("createdAt", A1.a_2("createdAt", "TEXT", true, 0, null, 1))
        _columnsConflicts.put("resolvedAt", A1.a_2("resolvedAt", "TEXT", false, 0, null, 1))
        val _foreignKeysConflicts: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesConflicts: HashSet<A1.d_2> = HashSet<A1.d_2>(1)
        _indicesConflicts.add(A1.d_2("index_conflicts_accountId_entityType_entityId", false,
            listOf("accountId", "entityType", "entityId"), listOf("ASC", "ASC", "ASC")))
        val _infoConflicts: e_2 = e_2("conflicts", _columnsConflicts, _foreignKeysConflicts,
            _indicesConflicts)
        val _existingConflicts: e_2 = e_2.a(connection, "conflicts")
        if (!_infoConflicts.equals(_existingConflicts)) {
          return RoomOpenHelper.ValidationResult(false, "conflicts(com.ixsalor.flashcards.data.local.ConflictEntity).\n"
                  + " Expected:\n" + _infoConflicts + "\n"
                  + " Found:\n" + _existingConflicts)
        }
        val _columnsTombstones: HashMap<String, A1.a_2> = HashMap<String, A1.a_2>(6)
        // The three key columns take positions 1, 2 and 3 in the order of PRIMARY KEY(`accountId`,
        // `entityType`, `entityId`); version, operationId and deletedAt take 0.
        _columnsTombstones.put("accountId", A1.a_2("accountId", "TEXT", true, 1, null, 1))
        _columnsTombstones.put("entityType", A1.a_2("entityType", "TEXT", true, 2, null, 1))
        _columnsTombstones.put("entityId", A1.a_2("entityId", "TEXT", true, 3, null, 1))
        _columnsTombstones.put("version", A1.a_2("version", "INTEGER", true, 0, null, 1))
        _columnsTombstones.put("operationId", A1.a_2("operationId", "TEXT", true, 0, null, 1))
        _columnsTombstones.put("deletedAt", A1.a_2("deletedAt", "TEXT", true, 0, null, 1))
        val _foreignKeysTombstones: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesTombstones: HashSet<A1.d_2> = HashSet<A1.d_2>(1)
        _indicesTombstones.add(A1.d_2("index_tombstones_accountId", false, listOf("accountId"),
            listOf("ASC")))
        val _infoTombstones: e_2 = e_2("tombstones", _columnsTombstones, _foreignKeysTombstones,
            _indicesTombstones)
        val _existingTombstones: e_2 = e_2.a(connection, "tombstones")
        if (!_infoTombstones.equals(_existingTombstones)) {
          return RoomOpenHelper.ValidationResult(false, "tombstones(com.ixsalor.flashcards.data.local.TombstoneEntity).\n"
                  + " Expected:\n" + _infoTombstones + "\n"
                  + " Found:\n" + _existingTombstones)
        }
        // Six columns with no indices; the two nullable ones are lastSuccessfulSyncAt and
        // lastError.
        val _columnsSyncState: HashMap<String, A1.a_2> = HashMap<String, A1.a_2>(6)
        _columnsSyncState.put("accountId", A1.a_2("accountId", "TEXT", true, 1, null, 1))
        _columnsSyncState.put("cursor", A1.a_2("cursor", "TEXT", true, 0, null, 1))
        _columnsSyncState.put("nextClientSequence", A1.a_2("nextClientSequence", "INTEGER", true, 0,
            null, 1))
        _columnsSyncState.put("syncing", A1.a_2("syncing", "INTEGER", true, 0, null, 1))
        _columnsSyncState.put("lastSuccessfulSyncAt", A1.a_2("lastSuccessfulSyncAt", "TEXT", false,
            0, null, 1))
        _columnsSyncState.put("lastError", A1.a_2("lastError", "TEXT", false, 0, null, 1))
        val _foreignKeysSyncState: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesSyncState: HashSet<A1.d_2> = HashSet<A1.d_2>(0)
        val _infoSyncState: e_2 = e_2("sync_state", _columnsSyncState, _foreignKeysSyncState,
            _indicesSyncState)
        val _existingSyncState: e_2 = e_2.a(connection, "sync_state")
        if (!_infoSyncState.equals(_existingSyncState)) {
          return RoomOpenHelper.ValidationResult(false, "sync_state(com.ixsalor.flashcards.data.local.SyncStateEntity).\n"
                  + " Expected:\n" + _infoSyncState + "\n"
                  + " Found:\n" + _existingSyncState)
        }
        // Reached only after all eight tables compared equal.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "f214de9a57242f5e0a46940daba9954b", "e3cab9f2694c0ece02487ae0fb83fbbf")
    // The database name and the RoomOpenHelper are assigned onto a value made from config.context,
    // and the result of its f() is passed to the factory supplied in the configuration.
    val _sqliteConfig: i0_2 = i0_2(config.context)
    _sqliteConfig.n = config.name
    _sqliteConfig.o = _openCallback
    val _helper: d_2 = config.sqliteOpenHelperFactory.a(_sqliteConfig.f())
    return _helper
  }

  /**
   * Both maps are empty because the schema has no shadow tables and no views. The eight names
   * listed are the tables whose changes the tracker observes; a table left out here would not
   * notify observers when it changes.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts", "decks", "cards",
        "review_operations", "outbox", "conflicts", "tombstones", "sync_state")
  }

  /**
   * Empties every application table in one transaction: setTransactionSuccessful is reached only
   * after all eight deletes, so if any delete throws, endTransaction closes the transaction
   * unsuccessfully and nothing is committed. Tables and room_master_table stay in place; only
   * their rows go.
   */
  public override fun clearAllTables() {
    // Checked before any database work, so a call from the main thread fails before touching the
    // tables.
    super.assertNotMainThread()
    val _db: D1.a_2 = (super.getOpenHelper() as E1.h_2).b()
    try {
      super.beginTransaction()
      _db.l("DELETE FROM `accounts`")
      _db.l("DELETE FROM `decks`")
      _db.l("DELETE FROM `cards`")
      _db.l("DELETE FROM `review_operations`")
      _db.l("DELETE FROM `outbox`")
      _db.l("DELETE FROM `conflicts`")
      _db.l("DELETE FROM `tombstones`")
      _db.l("DELETE FROM `sync_state`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs in finally, so the checkpoint and the VACUUM below follow whether or not the deletes
      // succeeded. The checkpoint's result is closed at once. VACUUM runs after endTransaction
      // because SQLite rejects VACUUM inside a transaction, and it is skipped whenever _db.G()
      // returns true.
      _db.f0("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.G()) {
        _db.l("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports; all six DAOs
   * appear once, and since this is a HashMap, insertion order does not matter.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> =
        HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(AccountDao::class.java, AccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DeckDao::class.java, DeckDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CardDao::class.java, CardDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OutboxDao::class.java, OutboxDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SyncDao::class.java, SyncDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReviewDao::class.java, ReviewDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so this returns an empty set, and getAutoMigrations
   * likewise returns an empty list.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
    val _autoMigrationSpecsSet: MutableSet<Class<Any>> = HashSet<Class<Any>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<Any>, Any>): List<z1.a_2> {
    val _autoMigrations: MutableList<z1.a_2> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the single DAO held by its lazy field, creating it on the first call.
   */
  public override fun accountDao(): AccountDao = _accountDao.value

  public override fun deckDao(): DeckDao = _deckDao.value

  public override fun cardDao(): CardDao = _cardDao.value

  public override fun reviewDao(): ReviewDao = _reviewDao.value

  public override fun outboxDao(): OutboxDao = _outboxDao.value

  public override fun syncDao(): SyncDao = _syncDao.value
}
