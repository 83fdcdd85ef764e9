/*
 * Persists and reads flashcard rows in the SQLite table cards through Room, keyed by account.
 * Writes go through an insertion adapter that replaces whole rows and three shared prepared
 * statements that update sync fields, delete one card or delete all of an account's cards; each
 * write runs one statement inside its own transaction. One-shot reads bind their arguments into a
 * RoomSQLiteQuery and map each cursor row into a CardEntity. The observe and search methods map
 * rows the same way but hand their Callable, with the table name, to f_2.n. Every statement except
 * the insert filters on accountId.
 */
package com.ixsalor.flashcards.data.local;

import D1.g_2;

import D2.d_2;

import T1.f_2;

import T2.F;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import z2.r_2;

/**
 * Implements CardDao over one RoomDatabase. The constructor only defines the SQL text of each
 * helper. Each method then either acquires and releases one of those helpers, or builds a fresh
 * RoomSQLiteQuery per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CardDao_Impl implements CardDao {
  // The database used by every helper and query in this class; each write's transaction is begun
  // and ended on it.
  private final RoomDatabase __db;

  // Writes a complete CardEntity as one row. Because of INSERT OR REPLACE, an existing row that
  // clashes on a unique key is removed and the new row takes its place, so a duplicate key
  // replaces the row rather than failing.
  private final EntityInsertionAdapter<CardEntity> __insertionAdapterOfCardEntity;

  // Reusable UPDATE that touches only version, schedJson, due and updatedAt; deck, content, tag
  // and search columns keep their stored values.
  private final SharedSQLiteStatement __preparedStmtOfUpdateServerMeta;

  // Reusable DELETE for one card, matched on both accountId and id.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable DELETE for every card that belongs to one account.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the insertion adapter and the three shared statements over the given database; no SQL
  // is executed here.
  public CardDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardEntity = new EntityInsertionAdapter<CardEntity>(__db) {
      @Override
      public String createQuery() {
        // The sixteen columns must stay in the same order as the position numbers used in bind
        // below: accountId is 1, ttsMediaSlug is 9, tagsText is 16. Adding a column means adding
        // it to this list, one more ?, one more bind line and one more read in every mapping
        // below.
        return "INSERT OR REPLACE INTO `cards` (`accountId`,`id`,`deckId`,`cardType`,`fieldsJson`,`tagsJson`,`mediaJson`,`ttsMediaId`,`ttsMediaSlug`,`version`,`schedJson`,`due`,`createdAt`,`updatedAt`,`searchText`,`tagsText`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the statement for one entity. The second argument of each call is the placeholder
      // position from createQuery, so the getter order here mirrors that column list.
      @Override
      public void bind(final g_2 statement,
          final CardEntity entity) {
        statement.X(entity.getAccountId(), 1);
        statement.X(entity.getId(), 2);
        statement.X(entity.getDeckId(), 3);
        statement.X(entity.getCardType(), 4);
        statement.X(entity.getFieldsJson(), 5);
        statement.X(entity.getTagsJson(), 6);
        statement.X(entity.getMediaJson(), 7);
        // Only the two tts fields are null-checked in this mapping. When the value is absent,
        // position 8 goes through x with no value instead of X; the same pattern repeats for
        // position 9.
        if (entity.getTtsMediaId() == null) {
          statement.x(8);
        } else {
          statement.X(entity.getTtsMediaId(), 8);
        }
        if (entity.getTtsMediaSlug() == null) {
          statement.x(9);
        } else {
          statement.X(entity.getTtsMediaSlug(), 9);
        }
        // version is the only numeric column, so it goes through E rather than X; the queries
        // below read it back with getLong.
        statement.E(entity.getVersion(), 10);
        statement.X(entity.getSchedJson(), 11);
        statement.X(entity.getDue(), 12);
        statement.X(entity.getCreatedAt(), 13);
        statement.X(entity.getUpdatedAt(), 14);
        statement.X(entity.getSearchText(), 15);
        statement.X(entity.getTagsText(), 16);
      }
    };
    this.__preparedStmtOfUpdateServerMeta = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Positions: 1 version, 2 schedJson, 3 due, 4 updatedAt, then accountId and id for the
        // WHERE clause. If no row matches both keys, the UPDATE changes nothing and raises no
        // error.
        final String _query = "UPDATE cards SET version = ?, schedJson = ?, due = ?, updatedAt = ? WHERE accountId = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on both keys, so a card id from another account is never removed by this
        // statement.
        final String _query = "DELETE FROM cards WHERE accountId = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the account in one statement; for an account with no cards it
        // changes nothing.
        final String _query = "DELETE FROM cards WHERE accountId = ?";
        return _query;
      }
    };
  }

  // Hands a Callable, the database and the continuation to f_2.B; all database work happens inside
  // call().
  @Override
  public Object upsert(final CardEntity card, final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() {
        // setTransactionSuccessful is reached only after insert returns. If insert throws, the
        // transaction is left unmarked, and endTransaction in the finally block then rolls it back
        // instead of committing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCardEntity.insert(card);
          __db.setTransactionSuccessful();
          return r_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Binds all six values before the transaction opens and executes the UPDATE once inside it. The
  // argument order differs from the SQL order: version, schedJson, due and updatedAt come first in
  // the SQL, while the keys come first in the parameter list.
  @Override
  public Object updateServerMeta(final String accountId, final String id, final long version,
      final String schedJson, final String due, final String updatedAt,
      final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() {
        // acquire hands out the shared compiled statement. It must be paired with the release in
        // the outer finally, or the statement cannot be reused by the next caller.
        final g_2 _stmt = __preparedStmtOfUpdateServerMeta.acquire();
        int _argIndex = 1;
        _stmt.E(version, _argIndex);
        _argIndex = 2;
        _stmt.X(schedJson, _argIndex);
        _argIndex = 3;
        _stmt.X(due, _argIndex);
        _argIndex = 4;
        _stmt.X(updatedAt, _argIndex);
        _argIndex = 5;
        _stmt.X(accountId, _argIndex);
        _argIndex = 6;
        _stmt.X(id, _argIndex);
        // Two nested finally blocks: the inner one always ends the transaction, the outer one
        // always releases the statement, even when s() or the commit throws.
        try {
          __db.beginTransaction();
          try {
            _stmt.s();
            __db.setTransactionSuccessful();
            return r_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateServerMeta.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes at most the one card matching both keys. An unknown id leaves the table unchanged and
  // still completes normally.
  @Override
  public Object delete(final String accountId, final String id,
      final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() {
        // Same acquire, bind, execute, release pattern as updateServerMeta, with only the two key
        // positions bound.
        final g_2 _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.X(accountId, _argIndex);
        _argIndex = 2;
        _stmt.X(id, _argIndex);
        try {
          __db.beginTransaction();
          try {
            // s() runs inside the transaction, so a failure here rolls back and the release below
            // still runs.
            _stmt.s();
            __db.setTransactionSuccessful();
            return r_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  // Clears the account's cards in a single transaction, so either all of that account's rows go
  // or, on failure, none do.
  @Override
  public Object deleteAll(final String accountId, final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() {
        // Only one placeholder is bound; rows of other accounts are untouched.
        final g_2 _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        _stmt.X(accountId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.s();
            __db.setTransactionSuccessful();
            return r_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Builds and binds the query before calling f_2.A with a new CancellationSignal and the
  // Callable; the read itself happens in call().
  @Override
  public Object get(final String accountId, final String id,
      final d_2<? super CardEntity> $completion) {
    // The 2 passed to acquire is the number of ? placeholders in the SQL and must change whenever
    // placeholders are added or removed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE accountId = ? AND id = ?", 2);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(id, _argIndex);
    // A fresh CancellationSignal is created for each call and passed only to f_2.A.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<CardEntity>() {
      @Override
      public CardEntity call() {
        // The cursor from F.V is read row by row below and closed in the finally block.
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          // The ints returned here for each column name are the positions passed to getString and
          // getLong below, so no column index is hard-coded.
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfId = f_2.F(_cursor, "id");
          final int _cursorIndexOfDeckId = f_2.F(_cursor, "deckId");
          final int _cursorIndexOfCardType = f_2.F(_cursor, "cardType");
          final int _cursorIndexOfFieldsJson = f_2.F(_cursor, "fieldsJson");
          final int _cursorIndexOfTagsJson = f_2.F(_cursor, "tagsJson");
          final int _cursorIndexOfMediaJson = f_2.F(_cursor, "mediaJson");
          final int _cursorIndexOfTtsMediaId = f_2.F(_cursor, "ttsMediaId");
          final int _cursorIndexOfTtsMediaSlug = f_2.F(_cursor, "ttsMediaSlug");
          final int _cursorIndexOfVersion = f_2.F(_cursor, "version");
          final int _cursorIndexOfSchedJson = f_2.F(_cursor, "schedJson");
          final int _cursorIndexOfDue = f_2.F(_cursor, "due");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = f_2.F(_cursor, "updatedAt");
          final int _cursorIndexOfSearchText = f_2.F(_cursor, "searchText");
          final int _cursorIndexOfTagsText = f_2.F(_cursor, "tagsText");
          final CardEntity _result;
          // Only the first row is mapped. When nothing matches, moveToFirst returns false and the
          // result is null, so callers must handle a missing card.
          if (_cursor.moveToFirst()) {
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDeckId;
            _tmpDeckId = _cursor.getString(_cursorIndexOfDeckId);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpFieldsJson;
            _tmpFieldsJson = _cursor.getString(_cursorIndexOfFieldsJson);
            final String _tmpTagsJson;
            _tmpTagsJson = _cursor.getString(_cursorIndexOfTagsJson);
            final String _tmpMediaJson;
            _tmpMediaJson = _cursor.getString(_cursorIndexOfMediaJson);
            final String _tmpTtsMediaId;
            // ttsMediaId and ttsMediaSlug are read behind an isNull check so a SQL NULL becomes a
            // Java null; the other string columns are read directly with getString.
            if (_cursor.isNull(_cursorIndexOfTtsMediaId)) {
              _tmpTtsMediaId = null;
            } else {
              _tmpTtsMediaId = _cursor.getString(_cursorIndexOfTtsMediaId);
            }
            final String _tmpTtsMediaSlug;
            if (_cursor.isNull(_cursorIndexOfTtsMediaSlug)) {
              _tmpTtsMediaSlug = null;
            } else {
              _tmpTtsMediaSlug = _cursor.getString(_cursorIndexOfTtsMediaSlug);
            }
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpSchedJson;
            _tmpSchedJson = _cursor.getString(_cursorIndexOfSchedJson);
            final String _tmpDue;
            _tmpDue = _cursor.getString(_cursorIndexOfDue);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            final String _tmpTagsText;
            _tmpTagsText = _cursor.getString(_cursorIndexOfTagsText);
            // Constructor arguments follow the same order as the INSERT column list, accountId
            // first and tagsText last; swapping two string arguments would compile but store
            // fields in the wrong slots.
            _result = new CardEntity(_tmpAccountId,_tmpId,_tmpDeckId,_tmpCardType,_tmpFieldsJson,_tmpTagsJson,_tmpMediaJson,_tmpTtsMediaId,_tmpTtsMediaSlug,_tmpVersion,_tmpSchedJson,_tmpDue,_tmpCreatedAt,_tmpUpdatedAt,_tmpSearchText,_tmpTagsText);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and _statement.r() is called on every path, including an
          // exception thrown while mapping a row.
          _cursor.close();
          _statement.r();
        }
      }
    }, $completion);
  }

  // Returns every card of one deck for the account, newest updatedAt first; an unknown deck yields
  // an empty list, not null.
  @Override
  public Object byDeck(final String accountId, final String deckId,
      final d_2<? super List<CardEntity>> $completion) {
    // updatedAt is a string, so DESC ordering follows the stored text; it matches time order only
    // if every value uses one fixed-width sortable format.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE accountId = ? AND deckId = ? ORDER BY updatedAt DESC", 2);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(deckId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<List<CardEntity>>() {
      @Override
      public List<CardEntity> call() {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfId = f_2.F(_cursor, "id");
          final int _cursorIndexOfDeckId = f_2.F(_cursor, "deckId");
          final int _cursorIndexOfCardType = f_2.F(_cursor, "cardType");
          final int _cursorIndexOfFieldsJson = f_2.F(_cursor, "fieldsJson");
          final int _cursorIndexOfTagsJson = f_2.F(_cursor, "tagsJson");
          final int _cursorIndexOfMediaJson = f_2.F(_cursor, "mediaJson");
          final int _cursorIndexOfTtsMediaId = f_2.F(_cursor, "ttsMediaId");
          final int _cursorIndexOfTtsMediaSlug = f_2.F(_cursor, "ttsMediaSlug");
          final int _cursorIndexOfVersion = f_2.F(_cursor, "version");
          final int _cursorIndexOfSchedJson = f_2.F(_cursor, "schedJson");
          final int _cursorIndexOfDue = f_2.F(_cursor, "due");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = f_2.F(_cursor, "updatedAt");
          final int _cursorIndexOfSearchText = f_2.F(_cursor, "searchText");
          final int _cursorIndexOfTagsText = f_2.F(_cursor, "tagsText");
          // The list is sized from getCount so it does not need to grow while rows are added.
          final List<CardEntity> _result = new ArrayList<CardEntity>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits each row exactly once
          // and the loop ends after the last one.
          while (_cursor.moveToNext()) {
            final CardEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDeckId;
            _tmpDeckId = _cursor.getString(_cursorIndexOfDeckId);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpFieldsJson;
            _tmpFieldsJson = _cursor.getString(_cursorIndexOfFieldsJson);
            final String _tmpTagsJson;
            _tmpTagsJson = _cursor.getString(_cursorIndexOfTagsJson);
            final String _tmpMediaJson;
            _tmpMediaJson = _cursor.getString(_cursorIndexOfMediaJson);
            final String _tmpTtsMediaId;
            if (_cursor.isNull(_cursorIndexOfTtsMediaId)) {
              _tmpTtsMediaId = null;
            } else {
              _tmpTtsMediaId = _cursor.getString(_cursorIndexOfTtsMediaId);
            }
            final String _tmpTtsMediaSlug;
            if (_cursor.isNull(_cursorIndexOfTtsMediaSlug)) {
              _tmpTtsMediaSlug = null;
            } else {
              _tmpTtsMediaSlug = _cursor.getString(_cursorIndexOfTtsMediaSlug);
            }
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpSchedJson;
            _tmpSchedJson = _cursor.getString(_cursorIndexOfSchedJson);
            final String _tmpDue;
            _tmpDue = _cursor.getString(_cursorIndexOfDue);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            final String _tmpTagsText;
            _tmpTagsText = _cursor.getString(_cursorIndexOfTagsText);
            // Same sixteen-argument construction as in get; the row is added to the list in cursor
            // order, which keeps the ORDER BY.
            _item = new CardEntity(_tmpAccountId,_tmpId,_tmpDeckId,_tmpCardType,_tmpFieldsJson,_tmpTagsJson,_tmpMediaJson,_tmpTtsMediaId,_tmpTtsMediaSlug,_tmpVersion,_tmpSchedJson,_tmpDue,_tmpCreatedAt,_tmpUpdatedAt,_tmpSearchText,_tmpTagsText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.r();
        }
      }
    }, $completion);
  }

  // Returns at most limit cards of the account whose due value is not greater than dueBefore,
  // smallest due first. Both sides are strings, so comparison and ordering follow the stored text.
  @Override
  public Object due(final String accountId, final String dueBefore, final int limit,
      final d_2<? super List<CardEntity>> $completion) {
    // Three placeholders: accountId, dueBefore, limit. Example: with limit 20 and 50 matching
    // cards, the 20 cards with the smallest due values are returned. In SQLite a LIMIT of 0 yields
    // no rows and a negative LIMIT removes the cap.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE accountId = ? AND due <= ? ORDER BY due LIMIT ?", 3);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(dueBefore, _argIndex);
    _argIndex = 3;
    // limit goes through E, the same call used for the numeric version column, rather than X.
    _statement.E(limit, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<List<CardEntity>>() {
      @Override
      public List<CardEntity> call() {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfId = f_2.F(_cursor, "id");
          final int _cursorIndexOfDeckId = f_2.F(_cursor, "deckId");
          final int _cursorIndexOfCardType = f_2.F(_cursor, "cardType");
          final int _cursorIndexOfFieldsJson = f_2.F(_cursor, "fieldsJson");
          final int _cursorIndexOfTagsJson = f_2.F(_cursor, "tagsJson");
          final int _cursorIndexOfMediaJson = f_2.F(_cursor, "mediaJson");
          final int _cursorIndexOfTtsMediaId = f_2.F(_cursor, "ttsMediaId");
          final int _cursorIndexOfTtsMediaSlug = f_2.F(_cursor, "ttsMediaSlug");
          final int _cursorIndexOfVersion = f_2.F(_cursor, "version");
          final int _cursorIndexOfSchedJson = f_2.F(_cursor, "schedJson");
          final int _cursorIndexOfDue = f_2.F(_cursor, "due");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = f_2.F(_cursor, "updatedAt");
          final int _cursorIndexOfSearchText = f_2.F(_cursor, "searchText");
          final int _cursorIndexOfTagsText = f_2.F(_cursor, "tagsText");
          // Capacity equals the row count, which the LIMIT already caps at limit when limit is not
          // negative.
          final List<CardEntity> _result = new ArrayList<CardEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CardEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDeckId;
            _tmpDeckId = _cursor.getString(_cursorIndexOfDeckId);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpFieldsJson;
            _tmpFieldsJson = _cursor.getString(_cursorIndexOfFieldsJson);
            final String _tmpTagsJson;
            _tmpTagsJson = _cursor.getString(_cursorIndexOfTagsJson);
            final String _tmpMediaJson;
            _tmpMediaJson = _cursor.getString(_cursorIndexOfMediaJson);
            final String _tmpTtsMediaId;
            if (_cursor.isNull(_cursorIndexOfTtsMediaId)) {
              _tmpTtsMediaId = null;
            } else {
              _tmpTtsMediaId = _cursor.getString(_cursorIndexOfTtsMediaId);
            }
            final String _tmpTtsMediaSlug;
            if (_cursor.isNull(_cursorIndexOfTtsMediaSlug)) {
              _tmpTtsMediaSlug = null;
            } else {
              _tmpTtsMediaSlug = _cursor.getString(_cursorIndexOfTtsMediaSlug);
            }
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpSchedJson;
            _tmpSchedJson = _cursor.getString(_cursorIndexOfSchedJson);
            final String _tmpDue;
            _tmpDue = _cursor.getString(_cursorIndexOfDue);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            final String _tmpTagsText;
            _tmpTagsText = _cursor.getString(_cursorIndexOfTagsText);
            _item = new CardEntity(_tmpAccountId,_tmpId,_tmpDeckId,_tmpCardType,_tmpFieldsJson,_tmpTagsJson,_tmpMediaJson,_tmpTtsMediaId,_tmpTtsMediaSlug,_tmpVersion,_tmpSchedJson,_tmpDue,_tmpCreatedAt,_tmpUpdatedAt,_tmpSearchText,_tmpTagsText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.r();
        }
      }
    }, $completion);
  }

  // Same as due but also restricted to one deck, so a deck's queue holds at most limit cards even
  // when other decks have earlier ones.
  @Override
  public Object dueByDeck(final String accountId, final String deckId, final String dueBefore,
      final int limit, final d_2<? super List<CardEntity>> $completion) {
    // Four placeholders in order: accountId, deckId, dueBefore, limit. Example: deck with 5 cards
    // at or before dueBefore and limit 10 gives all 5, smallest due first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE accountId = ? AND deckId = ? AND due <= ? ORDER BY due LIMIT ?", 4);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(deckId, _argIndex);
    _argIndex = 3;
    _statement.X(dueBefore, _argIndex);
    _argIndex = 4;
    _statement.E(limit, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<List<CardEntity>>() {
      @Override
      public List<CardEntity> call() {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfId = f_2.F(_cursor, "id");
          final int _cursorIndexOfDeckId = f_2.F(_cursor, "deckId");
          final int _cursorIndexOfCardType = f_2.F(_cursor, "cardType");
          final int _cursorIndexOfFieldsJson = f_2.F(_cursor, "fieldsJson");
          final int _cursorIndexOfTagsJson = f_2.F(_cursor, "tagsJson");
          final int _cursorIndexOfMediaJson = f_2.F(_cursor, "mediaJson");
          final int _cursorIndexOfTtsMediaId = f_2.F(_cursor, "ttsMediaId");
          final int _cursorIndexOfTtsMediaSlug = f_2.F(_cursor, "ttsMediaSlug");
          final int _cursorIndexOfVersion = f_2.F(_cursor, "version");
          final int _cursorIndexOfSchedJson = f_2.F(_cursor, "schedJson");
          final int _cursorIndexOfDue = f_2.F(_cursor, "due");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = f_2.F(_cursor, "updatedAt");
          final int _cursorIndexOfSearchText = f_2.F(_cursor, "searchText");
          final int _cursorIndexOfTagsText = f_2.F(_cursor, "tagsText");
          // An empty deck or a deck with nothing due produces an empty list rather than null.
          final List<CardEntity> _result = new ArrayList<CardEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CardEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDeckId;
            _tmpDeckId = _cursor.getString(_cursorIndexOfDeckId);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpFieldsJson;
            _tmpFieldsJson = _cursor.getString(_cursorIndexOfFieldsJson);
            final String _tmpTagsJson;
            _tmpTagsJson = _cursor.getString(_cursorIndexOfTagsJson);
            final String _tmpMediaJson;
            _tmpMediaJson = _cursor.getString(_cursorIndexOfMediaJson);
            final String _tmpTtsMediaId;
            if (_cursor.isNull(_cursorIndexOfTtsMediaId)) {
              _tmpTtsMediaId = null;
            } else {
              _tmpTtsMediaId = _cursor.getString(_cursorIndexOfTtsMediaId);
            }
            final String _tmpTtsMediaSlug;
            if (_cursor.isNull(_cursorIndexOfTtsMediaSlug)) {
              _tmpTtsMediaSlug = null;
            } else {
              _tmpTtsMediaSlug = _cursor.getString(_cursorIndexOfTtsMediaSlug);
            }
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpSchedJson;
            _tmpSchedJson = _cursor.getString(_cursorIndexOfSchedJson);
            final String _tmpDue;
            _tmpDue = _cursor.getString(_cursorIndexOfDue);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            final String _tmpTagsText;
            _tmpTagsText = _cursor.getString(_cursorIndexOfTagsText);
            _item = new CardEntity(_tmpAccountId,_tmpId,_tmpDeckId,_tmpCardType,_tmpFieldsJson,_tmpTagsJson,_tmpMediaJson,_tmpTtsMediaId,_tmpTtsMediaSlug,_tmpVersion,_tmpSchedJson,_tmpDue,_tmpCreatedAt,_tmpUpdatedAt,_tmpSearchText,_tmpTagsText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.r();
        }
      }
    }, $completion);
  }

  // Same SQL and row mapping as byDeck, but no continuation is taken. The result is the i4.g_2
  // that f_2.n builds from the database, the table list and the Callable.
  @Override
  public i4.g_2 observeByDeck(final String accountId, final String deckId) {
    // Arguments are bound once here. Every later call() reads with these same accountId and deckId
    // values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE accountId = ? AND deckId = ? ORDER BY updatedAt DESC", 2);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(deckId, _argIndex);
    // The array lists cards, the single table this SQL reads.
    return f_2.n(__db, false, new String[] {"cards"}, new Callable<List<CardEntity>>() {
      @Override
      public List<CardEntity> call() {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfId = f_2.F(_cursor, "id");
          final int _cursorIndexOfDeckId = f_2.F(_cursor, "deckId");
          final int _cursorIndexOfCardType = f_2.F(_cursor, "cardType");
          final int _cursorIndexOfFieldsJson = f_2.F(_cursor, "fieldsJson");
          final int _cursorIndexOfTagsJson = f_2.F(_cursor, "tagsJson");
          final int _cursorIndexOfMediaJson = f_2.F(_cursor, "mediaJson");
          final int _cursorIndexOfTtsMediaId = f_2.F(_cursor, "ttsMediaId");
          final int _cursorIndexOfTtsMediaSlug = f_2.F(_cursor, "ttsMediaSlug");
          final int _cursorIndexOfVersion = f_2.F(_cursor, "version");
          final int _cursorIndexOfSchedJson = f_2.F(_cursor, "schedJson");
          final int _cursorIndexOfDue = f_2.F(_cursor, "due");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = f_2.F(_cursor, "updatedAt");
          final int _cursorIndexOfSearchText = f_2.F(_cursor, "searchText");
          final int _cursorIndexOfTagsText = f_2.F(_cursor, "tagsText");
          final List<CardEntity> _result = new ArrayList<CardEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CardEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDeckId;
            _tmpDeckId = _cursor.getString(_cursorIndexOfDeckId);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpFieldsJson;
            _tmpFieldsJson = _cursor.getString(_cursorIndexOfFieldsJson);
            final String _tmpTagsJson;
            _tmpTagsJson = _cursor.getString(_cursorIndexOfTagsJson);
            final String _tmpMediaJson;
            _tmpMediaJson = _cursor.getString(_cursorIndexOfMediaJson);
            final String _tmpTtsMediaId;
            if (_cursor.isNull(_cursorIndexOfTtsMediaId)) {
              _tmpTtsMediaId = null;
            } else {
              _tmpTtsMediaId = _cursor.getString(_cursorIndexOfTtsMediaId);
            }
            final String _tmpTtsMediaSlug;
            if (_cursor.isNull(_cursorIndexOfTtsMediaSlug)) {
              _tmpTtsMediaSlug = null;
            } else {
              _tmpTtsMediaSlug = _cursor.getString(_cursorIndexOfTtsMediaSlug);
            }
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpSchedJson;
            _tmpSchedJson = _cursor.getString(_cursorIndexOfSchedJson);
            final String _tmpDue;
            _tmpDue = _cursor.getString(_cursorIndexOfDue);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            final String _tmpTagsText;
            _tmpTagsText = _cursor.getString(_cursorIndexOfTagsText);
            _item = new CardEntity(_tmpAccountId,_tmpId,_tmpDeckId,_tmpCardType,_tmpFieldsJson,_tmpTagsJson,_tmpMediaJson,_tmpTtsMediaId,_tmpTtsMediaSlug,_tmpVersion,_tmpSchedJson,_tmpDue,_tmpCreatedAt,_tmpUpdatedAt,_tmpSearchText,_tmpTagsText);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. _statement.r() is left to finalize, so the captured
          // statement stays bound and usable if call() runs again on this Callable.
          _cursor.close();
        }
      }

      // Runs _statement.r() when the garbage collector finalizes this Callable, which happens at
      // no fixed time, if at all.
      @Override
      public void finalize() {
        _statement.r();
      }
    });
  }

  // Lists each distinct tagsJson string of the account and skips rows whose tagsText is empty. A
  // NULL tagsText is skipped too, because NULL <> '' is not true in SQL.
  @Override
  public i4.g_2 observeTagSets(final String accountId) {
    // DISTINCT compares whole strings. If three cards hold tagsJson values P, P and Q, the result
    // is P then Q in tagsJson order. Two sets with the same tags written in a different order
    // count as two entries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tagsJson FROM cards WHERE accountId = ? AND tagsText <> '' ORDER BY tagsJson", 1);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    return f_2.n(__db, false, new String[] {"cards"}, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          // Each element is one raw tagsJson string; it is not parsed here.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is tagsJson, the only selected column, so no name lookup is needed.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred cleanup as in observeByDeck, since call() here never calls _statement.r().
      @Override
      public void finalize() {
        _statement.r();
      }
    });
  }

  // Filters by two LIKE patterns exactly as the caller passes them. No % is added here, so a
  // substring match needs the caller to wrap the text, as in %word%. A row is returned only when
  // both patterns match.
  @Override
  public i4.g_2 search(final String accountId, final String searchPattern,
      final String tagsPattern) {
    // The '\\' in the Java string is one backslash in SQL and serves as the ESCAPE character, so a
    // literal %, _ or backslash in user text must be preceded by a backslash. SQLite's LIKE
    // ignores case only for ASCII letters by default.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE accountId = ? AND searchText LIKE ? ESCAPE '\\' AND tagsText LIKE ? ESCAPE '\\' ORDER BY updatedAt DESC", 3);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(searchPattern, _argIndex);
    _argIndex = 3;
    _statement.X(tagsPattern, _argIndex);
    // Results are ordered newest updatedAt first, as in byDeck, and use the same row mapping.
    return f_2.n(__db, false, new String[] {"cards"}, new Callable<List<CardEntity>>() {
      @Override
      public List<CardEntity> call() {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfId = f_2.F(_cursor, "id");
          final int _cursorIndexOfDeckId = f_2.F(_cursor, "deckId");
          final int _cursorIndexOfCardType = f_2.F(_cursor, "cardType");
          final int _cursorIndexOfFieldsJson = f_2.F(_cursor, "fieldsJson");
          final int _cursorIndexOfTagsJson = f_2.F(_cursor, "tagsJson");
          final int _cursorIndexOfMediaJson = f_2.F(_cursor, "mediaJson");
          final int _cursorIndexOfTtsMediaId = f_2.F(_cursor, "ttsMediaId");
          final int _cursorIndexOfTtsMediaSlug = f_2.F(_cursor, "ttsMediaSlug");
          final int _cursorIndexOfVersion = f_2.F(_cursor, "version");
          final int _cursorIndexOfSchedJson = f_2.F(_cursor, "schedJson");
          final int _cursorIndexOfDue = f_2.F(_cursor, "due");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = f_2.F(_cursor, "updatedAt");
          final int _cursorIndexOfSearchText = f_2.F(_cursor, "searchText");
          final int _cursorIndexOfTagsText = f_2.F(_cursor, "tagsText");
          final List<CardEntity> _result = new ArrayList<CardEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CardEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDeckId;
            _tmpDeckId = _cursor.getString(_cursorIndexOfDeckId);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpFieldsJson;
            _tmpFieldsJson = _cursor.getString(_cursorIndexOfFieldsJson);
            final String _tmpTagsJson;
            _tmpTagsJson = _cursor.getString(_cursorIndexOfTagsJson);
            final String _tmpMediaJson;
            _tmpMediaJson = _cursor.getString(_cursorIndexOfMediaJson);
            final String _tmpTtsMediaId;
            if (_cursor.isNull(_cursorIndexOfTtsMediaId)) {
              _tmpTtsMediaId = null;
            } else {
              _tmpTtsMediaId = _cursor.getString(_cursorIndexOfTtsMediaId);
            }
            final String _tmpTtsMediaSlug;
            if (_cursor.isNull(_cursorIndexOfTtsMediaSlug)) {
              _tmpTtsMediaSlug = null;
            } else {
              _tmpTtsMediaSlug = _cursor.getString(_cursorIndexOfTtsMediaSlug);
            }
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpSchedJson;
            _tmpSchedJson = _cursor.getString(_cursorIndexOfSchedJson);
            final String _tmpDue;
            _tmpDue = _cursor.getString(_cursorIndexOfDue);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            final String _tmpTagsText;
            _tmpTagsText = _cursor.getString(_cursorIndexOfTagsText);
            _item = new CardEntity(_tmpAccountId,_tmpId,_tmpDeckId,_tmpCardType,_tmpFieldsJson,_tmpTagsJson,_tmpMediaJson,_tmpTtsMediaId,_tmpTtsMediaSlug,_tmpVersion,_tmpSchedJson,_tmpDue,_tmpCreatedAt,_tmpUpdatedAt,_tmpSearchText,_tmpTagsText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement bound with both patterns is kept until this Callable is finalized.
      @Override
      public void finalize() {
        _statement.r();
      }
    });
  }

  // Returns an empty list: every column maps directly to String or long, so this DAO needs no type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
