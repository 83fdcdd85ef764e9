/*
 * Implements DeckDao over a RoomDatabase, reading and writing rows of the decks table, each scoped
 * by accountId. Writes go through one insertion adapter and two shared delete statements, all
 * built once in the constructor. Each write then runs in its own transaction inside a callable
 * handed to RoomUtils.execute along with the caller's continuation. The reads acquire a
 * RoomSQLiteQuery on every call, run it with DBUtil.query, and turn each cursor row into a
 * DeckEntity by column name. observeAll returns a Flow instead of taking a continuation, and
 * releases its query only when its callable is finalized.
 */
package com.ixsalor.flashcards.data.local;

import sqlite.Statement;

import coroutines.Continuation;

import roomutil.RoomUtils;

import database.DBUtil;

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

import flow.Flow;

import core.Unit;

/**
 * Every collaborator is created once in the constructor and held in a final field, so one instance
 * serves all calls on the same database.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class DeckDao_Impl implements DeckDao {
  // The database that every statement, query and transaction below runs against; it is also passed
  // to the adapter and both shared statements when they are created.
  private final RoomDatabase __db;

  // Writes a whole DeckEntity with INSERT OR REPLACE; only upsert uses it.
  private final EntityInsertionAdapter<DeckEntity> __insertionAdapterOfDeckEntity;

  // Shared delete-by-key statement; each use acquires it, binds both arguments and releases it in
  // a finally block so it can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeckDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeckEntity = new EntityInsertionAdapter<DeckEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: in SQLite, a row that conflicts with an existing row on
        // a primary or unique key causes the old row to be deleted before the new one is inserted.
        // Saving a deck whose key already exists therefore overwrites all ten columns instead of
        // failing.
        return "INSERT OR REPLACE INTO `decks` (`accountId`,`id`,`name`,`description`,`color`,`version`,`createdAt`,`updatedAt`,`language`,`translationLanguage`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final Statement statement, final DeckEntity entity) {
        // The second argument is the placeholder position, 1 to 10, and must follow the column
        // list in createQuery exactly. Reordering either side would store values in the wrong
        // columns, for example a name in the description column.
        statement.bindString(entity.getAccountId(), 1);
        statement.bindString(entity.getId(), 2);
        statement.bindString(entity.getName(), 3);
        statement.bindString(entity.getDescription(), 4);
        statement.bindString(entity.getColor(), 5);
        // version is the only numeric column, bound as a long; all nine others are bound as
        // strings.
        statement.bindLong(entity.getVersion(), 6);
        statement.bindString(entity.getCreatedAt(), 7);
        statement.bindString(entity.getUpdatedAt(), 8);
        statement.bindString(entity.getLanguage(), 9);
        statement.bindString(entity.getTranslationLanguage(), 10);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions narrow the delete to one deck of one account; the same deck id stored
        // under another account is left alone.
        final String _query = "DELETE FROM decks WHERE accountId = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only accountId is matched, so this removes every deck of that account and none of any
        // other account.
        final String _query = "DELETE FROM decks WHERE accountId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsert(final DeckEntity deck, final Continuation<? super Unit> $completion) {
    return RoomUtils.execute(__db, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the finally
        // rolls the write back and the exception leaves call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeckEntity.insert(deck);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String accountId, final String id,
      final Continuation<? super Unit> $completion) {
    return RoomUtils.execute(__db, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction begins. The outer finally
        // still releases it if begin, execute or end throws.
        final Statement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // accountId fills placeholder 1 and id fills placeholder 2, matching their order in the
        // DELETE text.
        _stmt.bindString(accountId, _argIndex);
        _argIndex = 2;
        _stmt.bindString(id, _argIndex);
        try {
          __db.beginTransaction();
          try {
            // Whatever executeUpdateDelete returns is discarded. A key that matches no row just
            // deletes zero rows, and the call still completes with Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final String accountId, final Continuation<? super Unit> $completion) {
    return RoomUtils.execute(__db, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Follows the same acquire, bind, transaction and release order as delete, with only
        // placeholder 1 to fill.
        final Statement _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        _stmt.bindString(accountId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String accountId, final String id,
      final Continuation<? super DeckEntity> $completion) {
    final String _sql = "SELECT * FROM decks WHERE accountId = ? AND id = ?";
    // The 2 passed to acquire is the argument count and must equal the number of ? placeholders in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(id, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomUtils.executeCancellable(__db, _cancellationSignal, new Callable<DeckEntity>() {
      @Override
      public DeckEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are resolved by name once, before any row is read, so the mapping
          // does not depend on the column order that SELECT * returns.
          final int _cursorIndexOfAccountId = RoomUtils.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfId = RoomUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = RoomUtils.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = RoomUtils.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfColor = RoomUtils.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfVersion = RoomUtils.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCreatedAt = RoomUtils.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = RoomUtils.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfLanguage = RoomUtils.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfTranslationLanguage = RoomUtils.getColumnIndexOrThrow(_cursor, "translationLanguage");
          final DeckEntity _result;
          // Only the first row is read and any others are ignored. If nothing matches, the result
          // is null rather than an exception, so callers must handle a missing deck.
          if (_cursor.moveToFirst()) {
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpTranslationLanguage;
            _tmpTranslationLanguage = _cursor.getString(_cursorIndexOfTranslationLanguage);
            // Constructor arguments follow the same ten-column order used when binding the insert,
            // with version passed as a long.
            _result = new DeckEntity(_tmpAccountId,_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpVersion,_tmpCreatedAt,_tmpUpdatedAt,_tmpLanguage,_tmpTranslationLanguage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both are freed in finally, whether mapping succeeds or throws; the query is not used
          // again after this single run.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DeckEntity>> observeAll(final String accountId) {
    // COLLATE NOCASE ignores ASCII case when sorting. "apple", "Banana", "cherry" come out in that
    // order, whereas plain binary order would put "Banana" first because uppercase letters sort
    // before lowercase ones.
    final String _sql = "SELECT * FROM decks WHERE accountId = ? ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    // The string array names the decks table for the flow. The callable rebuilds the complete list
    // from a fresh cursor each time it is invoked.
    return RoomUtils.createFlow(__db, false, new String[] {"decks"}, new Callable<List<DeckEntity>>() {
      @Override
      public List<DeckEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = RoomUtils.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfId = RoomUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = RoomUtils.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = RoomUtils.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfColor = RoomUtils.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfVersion = RoomUtils.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCreatedAt = RoomUtils.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = RoomUtils.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfLanguage = RoomUtils.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfTranslationLanguage = RoomUtils.getColumnIndexOrThrow(_cursor, "translationLanguage");
          // The list is presized to the cursor's row count. An account with no decks yields an
          // empty list, never null.
          final List<DeckEntity> _result = new ArrayList<DeckEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DeckEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpTranslationLanguage;
            _tmpTranslationLanguage = _cursor.getString(_cursorIndexOfTranslationLanguage);
            _item = new DeckEntity(_tmpAccountId,_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpVersion,_tmpCreatedAt,_tmpUpdatedAt,_tmpLanguage,_tmpTranslationLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query stays acquired so later runs of this
          // callable can reuse it, and finalize releases it instead.
          _cursor.close();
        }
      }

      // This is the only place observeAll gives its query back. The query therefore lives as long
      // as the callable object, not just one run of it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object all(final String accountId,
      final Continuation<? super List<DeckEntity>> $completion) {
    // Uses the same SQL and ordering as observeAll, but runs once and returns through the
    // continuation instead of a Flow.
    final String _sql = "SELECT * FROM decks WHERE accountId = ? ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomUtils.executeCancellable(__db, _cancellationSignal, new Callable<List<DeckEntity>>() {
      @Override
      public List<DeckEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = RoomUtils.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfId = RoomUtils.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = RoomUtils.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = RoomUtils.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfColor = RoomUtils.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfVersion = RoomUtils.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCreatedAt = RoomUtils.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = RoomUtils.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfLanguage = RoomUtils.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfTranslationLanguage = RoomUtils.getColumnIndexOrThrow(_cursor, "translationLanguage");
          // As in observeAll, the presized list stays empty rather than null when the account has
          // no decks.
          final List<DeckEntity> _result = new ArrayList<DeckEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DeckEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final long _tmpVersion;
            _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpTranslationLanguage;
            _tmpTranslationLanguage = _cursor.getString(_cursorIndexOfTranslationLanguage);
            _item = new DeckEntity(_tmpAccountId,_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpVersion,_tmpCreatedAt,_tmpUpdatedAt,_tmpLanguage,_tmpTranslationLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike observeAll, the query is released right after its single run, in the same
          // finally as the cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list, which matches the mapping above: every column is read directly with
  // getString or getLong, with no conversion step.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
