/*
 * Room database over eight entity tables that also serves as the app's LocalStore by exposing its
 * DAOs and a transaction runner. create opens the on-disk flashcards.db and registers three
 * chained migrations, so a database at schema 1, 2 or 3 is stepped up one version at a time to 4.
 * Each migration only adds NOT NULL columns with defaults, so existing rows stay valid; the 2→3
 * step also fills the new card columns from JSON already stored.
 */
package com.ixsalor.flashcards.data.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        AccountEntity::class,
        DeckEntity::class,
        CardEntity::class,
        ReviewOperationEntity::class,
        OutboxEntity::class,
        ConflictEntity::class,
        TombstoneEntity::class,
        SyncStateEntity::class,
    ],
    version = 4,
    exportSchema = false,
)
abstract class FlashcardsDatabase : RoomDatabase(), LocalStore {
    abstract override fun accountDao(): AccountDao
    abstract override fun deckDao(): DeckDao
    abstract override fun cardDao(): CardDao
    abstract override fun reviewDao(): ReviewDao
    abstract override fun outboxDao(): OutboxDao
    abstract override fun syncDao(): SyncDao

    /**
     * Room's withTransaction commits when the block returns and rolls back if it throws, so
     * grouped DAO calls succeed or fail together.
     */
    override suspend fun <T> inTransaction(block: suspend () -> T): T = withTransaction {
        block()
    }

    companion object {
        fun create(context: Context): FlashcardsDatabase = Room.databaseBuilder(
            context,
            FlashcardsDatabase::class.java,
            "flashcards.db",
        ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4).build()

        /**
         * Existing review operations start with attempts = 0.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE review_operations ADD COLUMN attempts INTEGER NOT NULL DEFAULT 0")
            }
        }

        // v3 adds denormalised search/tag columns to cards and the FSRS weights column to accounts.
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE cards ADD COLUMN search_text TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE cards ADD COLUMN tags_text TEXT NOT NULL DEFAULT ''")
                // Existing accounts get an empty weights string.
                db.execSQL("ALTER TABLE accounts ADD COLUMN fsrs_weights_json TEXT NOT NULL DEFAULT ''")
                // Backfill from the already-stored JSON.
                val rows = db.query("SELECT account_id, id, fields_json, tags_json FROM cards").use { c ->
                    buildList {
                        while (c.moveToNext()) {
                            // Null JSON is treated as an empty object or empty array, so
                            // SearchIndex always gets parseable input.
                            val fields = c.getString(2) ?: "{}"
                            val tags = c.getString(3) ?: "[]"
                            // Order must match the UPDATE placeholders: search_text, tags_text,
                            // account_id, id.
                            add(arrayOf<Any?>(SearchIndex.searchText(fields, tags), SearchIndex.tagsText(tags), c.getString(0), c.getString(1)))
                        }
                    }
                }
                // All rows are read and the cursor is closed by use before any UPDATE runs, so
                // writes never interleave with the read of cards.
                for (row in rows) db.execSQL("UPDATE cards SET search_text = ?, tags_text = ? WHERE account_id = ? AND id = ?", row)
            }
        }

        // v4 adds the deck's content languages; '' means unknown.
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // These column names match DeckEntity's property names; existing decks get '' for
                // both, the same as the entity defaults.
                db.execSQL("ALTER TABLE decks ADD COLUMN language TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE decks ADD COLUMN translationLanguage TEXT NOT NULL DEFAULT ''")
            }
        }
    }
}
