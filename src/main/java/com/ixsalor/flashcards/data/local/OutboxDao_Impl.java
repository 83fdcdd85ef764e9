/*
 * Stores and reads rows of the outbox table for one account at a time, with each row keyed by
 * accountId and operationId. Writes go through one insert adapter and four shared update or delete
 * statements. Each write wraps a single statement in a transaction that commits only after the
 * statement has run. Each read binds its arguments into a pooled RoomSQLiteQuery, walks a Cursor
 * and rebuilds OutboxEntity objects column by column in the same 14-column order the insert uses.
 * Reads of waiting work sort by clientSequence ascending, while the per-entity lookups pick the
 * highest clientSequence.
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
 * Every field is final and set in the constructor, so the statement holders are shared by all
 * calls on one instance; this is why each write method pairs its acquire with a release.
 */
public final class OutboxDao_Impl implements OutboxDao {
  /**
   * The database that every statement, transaction and query in this class runs against; the
   * constructor receives it and passes it to each statement holder.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and the mapping from an OutboxEntity to its 14 numbered parameter
   * slots.
   */
  private final EntityInsertionAdapter<OutboxEntity> __insertionAdapterOfOutboxEntity;

  /**
   * Reusable UPDATE for one operation that sets status, adds to attempts and overwrites lastError
   * in a single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Reusable UPDATE that touches only baseVersion for one operation.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBaseVersion;

  /**
   * Reusable DELETE for a single operation, matched on both keys.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable DELETE for every row of one account.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OutboxDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Slot numbers start at 1 and follow the column list of the INSERT exactly; reordering one
    // side without the other writes values into the wrong columns without any error.
    this.__insertionAdapterOfOutboxEntity = new EntityInsertionAdapter<OutboxEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT is SQLite's conflict mode. A row that breaks a table constraint makes the
        // statement fail with an error, so the transaction in insert ends without being marked
        // successful and nothing is kept.
        return "INSERT OR ABORT INTO `outbox` (`accountId`,`operationId`,`deviceId`,`clientSequence`,`entityType`,`entityId`,`action`,`baseVersion`,`payloadJson`,`dependenciesJson`,`status`,`attempts`,`lastError`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final g_2 statement,
          final OutboxEntity entity) {
        // Slot 1 is accountId. Every query below filters on it, so a row inserted under one
        // account never shows up in calls made with another.
        statement.X(entity.getAccountId(), 1);
        statement.X(entity.getOperationId(), 2);
        statement.X(entity.getDeviceId(), 3);
        // clientSequence goes in slot 4. The reads order by this value, and pendingAfter pages on
        // it.
        statement.E(entity.getClientSequence(), 4);
        statement.X(entity.getEntityType(), 5);
        statement.X(entity.getEntityId(), 6);
        statement.X(entity.getAction(), 7);
        // baseVersion starts with the entity's value here; updateBaseVersion can later replace it
        // on its own.
        statement.E(entity.getBaseVersion(), 8);
        // payloadJson and lastError are the only fields checked for null before binding. The reads
        // mirror this by calling isNull on the same two columns, while every other field is bound
        // without a check.
        if (entity.getPayloadJson() == null) {
          statement.x(9);
        } else {
          statement.X(entity.getPayloadJson(), 9);
        }
        statement.X(entity.getDependenciesJson(), 10);
        statement.X(entity.getStatus(), 11);
        // attempts is stored as given at insert; from then on updateStatus adds to it in SQL
        // instead of rewriting it.
        statement.E(entity.getAttempts(), 12);
        if (entity.getLastError() == null) {
          statement.x(13);
        } else {
          statement.X(entity.getLastError(), 13);
        }
        // createdAt is bound as text in the last slot, 14, and is read back with getString.
        statement.X(entity.getCreatedAt(), 14);
      }
    };
    // The five placeholders are bound in the order they appear: status, increment, lastError,
    // accountId, operationId.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // attempts is increased in SQL rather than read and rewritten, so the caller never needs
        // the current count. For example, a row with attempts 2 and an attemptIncrement of 1 ends
        // at 3. An increment of 0 changes status and lastError without counting an attempt.
        final String _query = "UPDATE outbox SET status = ?, attempts = attempts + ?, lastError = ? WHERE accountId = ? AND operationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBaseVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only baseVersion changes; status, attempts and the payload stay as they were.
        final String _query = "UPDATE outbox SET baseVersion = ? WHERE accountId = ? AND operationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // An accountId and operationId pair that matches no row deletes nothing and raises no
        // error.
        final String _query = "DELETE FROM outbox WHERE accountId = ? AND operationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every outbox row of the account whatever its status, including conflict and
        // rejected rows.
        final String _query = "DELETE FROM outbox WHERE accountId = ?";
        return _query;
      }
    };
  }

  /**
   * The Callable holds the database work. It is passed with the database and the caller's
   * completion to f_2.B, and whatever f_2.B returns is handed back unchanged.
   */
  @Override
  public Object insert(final OutboxEntity operation, final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() throws Exception {
        // If the adapter insert throws, setTransactionSuccessful is skipped and endTransaction
        // runs with the transaction unmarked, so the row is not committed and the exception leaves
        // the callable.
        __db.beginTransaction();
        try {
          __insertionAdapterOfOutboxEntity.insert(operation);
          __db.setTransactionSuccessful();
          return r_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Matches a row by accountId and operationId. When nothing matches, the UPDATE changes no row
   * and the method still returns r_2.a, so the caller gets no sign that the operation was missing.
   */
  @Override
  public Object updateStatus(final String accountId, final String operationId,
      final String status, final int attemptIncrement, final String lastError,
      final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() throws Exception {
        // Binding happens before the try that releases the statement. The release is guaranteed
        // once execution of the transaction block begins, whether it commits or throws.
        final g_2 _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        _stmt.X(status, _argIndex);
        _argIndex = 2;
        _stmt.E(attemptIncrement, _argIndex);
        _argIndex = 3;
        // A null lastError takes its own call on slot 3 instead of the text call, the same split
        // the insert adapter makes. The column is overwritten on every call either way.
        if (lastError == null) {
          _stmt.x(_argIndex);
        } else {
          _stmt.X(lastError, _argIndex);
        }
        _argIndex = 4;
        _stmt.X(accountId, _argIndex);
        _argIndex = 5;
        _stmt.X(operationId, _argIndex);
        // There are two nested finally blocks. The inner one always ends the transaction, and the
        // outer one then hands the shared statement back, in that order.
        try {
          __db.beginTransaction();
          try {
            _stmt.s();
            // Success is marked only after the statement returns, so a failure during execution
            // leaves the transaction uncommitted when endTransaction runs.
            __db.setTransactionSuccessful();
            return r_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Follows the same pattern as updateStatus with three slots: the new baseVersion, then the two
   * keys. It returns r_2.a whether or not a row matched.
   */
  @Override
  public Object updateBaseVersion(final String accountId, final String operationId,
      final long baseVersion, final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() throws Exception {
        final g_2 _stmt = __preparedStmtOfUpdateBaseVersion.acquire();
        int _argIndex = 1;
        // The value replaces the stored one outright. For example, storing 12 over 9 leaves 12,
        // and a smaller value is written just as readily because nothing compares the two.
        _stmt.E(baseVersion, _argIndex);
        _argIndex = 2;
        _stmt.X(accountId, _argIndex);
        _argIndex = 3;
        _stmt.X(operationId, _argIndex);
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
          // The statement is returned to its holder after the transaction has ended, on both the
          // success path and the exception path.
          __preparedStmtOfUpdateBaseVersion.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes one operation row by its two keys. Like the updates, it returns r_2.a whether or not a
   * row existed.
   */
  @Override
  public Object delete(final String accountId, final String operationId,
      final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() throws Exception {
        final g_2 _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.X(accountId, _argIndex);
        _argIndex = 2;
        _stmt.X(operationId, _argIndex);
        try {
          // A single DELETE runs in its own transaction, which commits only if the statement
          // finishes without throwing.
          __db.beginTransaction();
          try {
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

  /**
   * Clears the whole account's outbox in one statement inside one transaction. A failure during it
   * leaves nothing committed, so the rows are never half deleted.
   */
  @Override
  public Object deleteAll(final String accountId, final d_2<? super r_2> $completion) {
    return f_2.B(__db, new Callable<r_2>() {
      @Override
      public r_2 call() throws Exception {
        final g_2 _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        // accountId is the only slot; no status filter exists in this statement.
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

  /**
   * Reads one row by its two keys and returns null when none matches.
   */
  @Override
  public Object get(final String accountId, final String operationId,
      final d_2<? super OutboxEntity> $completion) {
    final String _sql = "SELECT * FROM outbox WHERE accountId = ? AND operationId = ?";
    // The 2 is the number of ? placeholders in _sql, and RoomSQLiteQuery.acquire uses it to size
    // the argument list. It must change whenever a placeholder is added or removed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(operationId, _argIndex);
    // A new CancellationSignal is made once per call, outside the callable, and is passed to f_2.A
    // along with it.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<OutboxEntity>() {
      @Override
      public OutboxEntity call() throws Exception {
        // The cursor and the pooled query are both closed and released in the finally below, on
        // every path, including an empty result.
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          // Column indices are computed once, before any row is read, and the row fields below are
          // read through them.
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfOperationId = f_2.F(_cursor, "operationId");
          final int _cursorIndexOfDeviceId = f_2.F(_cursor, "deviceId");
          final int _cursorIndexOfClientSequence = f_2.F(_cursor, "clientSequence");
          final int _cursorIndexOfEntityType = f_2.F(_cursor, "entityType");
          final int _cursorIndexOfEntityId = f_2.F(_cursor, "entityId");
          final int _cursorIndexOfAction = f_2.F(_cursor, "action");
          final int _cursorIndexOfBaseVersion = f_2.F(_cursor, "baseVersion");
          final int _cursorIndexOfPayloadJson = f_2.F(_cursor, "payloadJson");
          final int _cursorIndexOfDependenciesJson = f_2.F(_cursor, "dependenciesJson");
          final int _cursorIndexOfStatus = f_2.F(_cursor, "status");
          final int _cursorIndexOfAttempts = f_2.F(_cursor, "attempts");
          final int _cursorIndexOfLastError = f_2.F(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final OutboxEntity _result;
          // Only the first row is used; if more rows match the two keys, they are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpOperationId;
            _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final long _tmpClientSequence;
            _tmpClientSequence = _cursor.getLong(_cursorIndexOfClientSequence);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            final String _tmpEntityId;
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final long _tmpBaseVersion;
            _tmpBaseVersion = _cursor.getLong(_cursorIndexOfBaseVersion);
            final String _tmpPayloadJson;
            // A stored NULL in payloadJson is kept as a null field rather than read through
            // getString.
            if (_cursor.isNull(_cursorIndexOfPayloadJson)) {
              _tmpPayloadJson = null;
            } else {
              _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            }
            final String _tmpDependenciesJson;
            _tmpDependenciesJson = _cursor.getString(_cursorIndexOfDependenciesJson);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            // The constructor arguments follow the same 14-column order as the INSERT. A new
            // column has to be added to bind, to this call and to every matching constructor call
            // below.
            _result = new OutboxEntity(_tmpAccountId,_tmpOperationId,_tmpDeviceId,_tmpClientSequence,_tmpEntityType,_tmpEntityId,_tmpAction,_tmpBaseVersion,_tmpPayloadJson,_tmpDependenciesJson,_tmpStatus,_tmpAttempts,_tmpLastError,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released. release returns the RoomSQLiteQuery
          // to Room's shared pool, so _statement must not be touched after this.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns up to limit operations of the account that are still waiting to be sent, with the
   * lowest clientSequence first.
   */
  @Override
  public Object pending(final String accountId, final int limit,
      final d_2<? super List<OutboxEntity>> $completion) {
    // Only pending and retryable rows are selected. For example, if those rows have sequences 4,
    // 9, 2 and 7 and limit is 3, the result is 2, 4, 7. In SQLite a negative LIMIT means no upper
    // bound, and 0 gives an empty list.
    final String _sql = "SELECT * FROM outbox WHERE accountId = ? AND status IN ('pending', 'retryable') ORDER BY clientSequence LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    // limit fills slot 2, after accountId, matching the order of the placeholders in _sql.
    _statement.E(limit, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<List<OutboxEntity>>() {
      @Override
      public List<OutboxEntity> call() throws Exception {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfOperationId = f_2.F(_cursor, "operationId");
          final int _cursorIndexOfDeviceId = f_2.F(_cursor, "deviceId");
          final int _cursorIndexOfClientSequence = f_2.F(_cursor, "clientSequence");
          final int _cursorIndexOfEntityType = f_2.F(_cursor, "entityType");
          final int _cursorIndexOfEntityId = f_2.F(_cursor, "entityId");
          final int _cursorIndexOfAction = f_2.F(_cursor, "action");
          final int _cursorIndexOfBaseVersion = f_2.F(_cursor, "baseVersion");
          final int _cursorIndexOfPayloadJson = f_2.F(_cursor, "payloadJson");
          final int _cursorIndexOfDependenciesJson = f_2.F(_cursor, "dependenciesJson");
          final int _cursorIndexOfStatus = f_2.F(_cursor, "status");
          final int _cursorIndexOfAttempts = f_2.F(_cursor, "attempts");
          final int _cursorIndexOfLastError = f_2.F(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          // The list is presized to the cursor's row count. An account with no matching rows
          // yields an empty list, never null.
          final List<OutboxEntity> _result = new ArrayList<OutboxEntity>(_cursor.getCount());
          // moveToNext from the starting position visits each row once in ORDER BY order, so the
          // list order equals clientSequence order.
          while (_cursor.moveToNext()) {
            final OutboxEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpOperationId;
            _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final long _tmpClientSequence;
            _tmpClientSequence = _cursor.getLong(_cursorIndexOfClientSequence);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            final String _tmpEntityId;
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final long _tmpBaseVersion;
            _tmpBaseVersion = _cursor.getLong(_cursorIndexOfBaseVersion);
            final String _tmpPayloadJson;
            if (_cursor.isNull(_cursorIndexOfPayloadJson)) {
              _tmpPayloadJson = null;
            } else {
              _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            }
            final String _tmpDependenciesJson;
            _tmpDependenciesJson = _cursor.getString(_cursorIndexOfDependenciesJson);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            // Each row becomes a new OutboxEntity with the arguments in the INSERT column order
            // and is appended in the cursor's order.
            _item = new OutboxEntity(_tmpAccountId,_tmpOperationId,_tmpDeviceId,_tmpClientSequence,_tmpEntityType,_tmpEntityId,_tmpAction,_tmpBaseVersion,_tmpPayloadJson,_tmpDependenciesJson,_tmpStatus,_tmpAttempts,_tmpLastError,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released whether the loop finished or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Uses the same status filter and ordering as pending, but only for rows whose clientSequence is
   * strictly greater than clientSequenceAfter. Passing the last sequence already received returns
   * the next batch without repeating it.
   */
  @Override
  public Object pendingAfter(final String accountId, final long clientSequenceAfter, final int limit,
      final d_2<? super List<OutboxEntity>> $completion) {
    // For example, with sendable sequences 2, 4, 7 and 9, a clientSequenceAfter of 4 and a limit
    // of 2 return 7 and 9. The row at 4 is excluded by the strict comparison.
    final String _sql = "SELECT * FROM outbox WHERE accountId = ? AND status IN ('pending', 'retryable') AND clientSequence > ? ORDER BY clientSequence LIMIT ?";
    // There are three placeholders: account, sequence bound and limit, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    // clientSequenceAfter is bound as a long to slot 2, between the account and the limit.
    _statement.E(clientSequenceAfter, _argIndex);
    _argIndex = 3;
    _statement.E(limit, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<List<OutboxEntity>>() {
      @Override
      public List<OutboxEntity> call() throws Exception {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfOperationId = f_2.F(_cursor, "operationId");
          final int _cursorIndexOfDeviceId = f_2.F(_cursor, "deviceId");
          final int _cursorIndexOfClientSequence = f_2.F(_cursor, "clientSequence");
          final int _cursorIndexOfEntityType = f_2.F(_cursor, "entityType");
          final int _cursorIndexOfEntityId = f_2.F(_cursor, "entityId");
          final int _cursorIndexOfAction = f_2.F(_cursor, "action");
          final int _cursorIndexOfBaseVersion = f_2.F(_cursor, "baseVersion");
          final int _cursorIndexOfPayloadJson = f_2.F(_cursor, "payloadJson");
          final int _cursorIndexOfDependenciesJson = f_2.F(_cursor, "dependenciesJson");
          final int _cursorIndexOfStatus = f_2.F(_cursor, "status");
          final int _cursorIndexOfAttempts = f_2.F(_cursor, "attempts");
          final int _cursorIndexOfLastError = f_2.F(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          // The result is presized to the row count and comes back empty, not null, once every
          // later row has been read.
          final List<OutboxEntity> _result = new ArrayList<OutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutboxEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpOperationId;
            _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final long _tmpClientSequence;
            _tmpClientSequence = _cursor.getLong(_cursorIndexOfClientSequence);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            final String _tmpEntityId;
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final long _tmpBaseVersion;
            _tmpBaseVersion = _cursor.getLong(_cursorIndexOfBaseVersion);
            final String _tmpPayloadJson;
            if (_cursor.isNull(_cursorIndexOfPayloadJson)) {
              _tmpPayloadJson = null;
            } else {
              _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            }
            final String _tmpDependenciesJson;
            _tmpDependenciesJson = _cursor.getString(_cursorIndexOfDependenciesJson);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item = new OutboxEntity(_tmpAccountId,_tmpOperationId,_tmpDeviceId,_tmpClientSequence,_tmpEntityType,_tmpEntityId,_tmpAction,_tmpBaseVersion,_tmpPayloadJson,_tmpDependenciesJson,_tmpStatus,_tmpAttempts,_tmpLastError,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The pooled query is returned here, so each call of pendingAfter acquires a fresh one.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every conflict and rejected row of the account, oldest clientSequence first. These are
   * the statuses that pending and pendingAfter leave out.
   */
  @Override
  public Object failed(final String accountId,
      final d_2<? super List<OutboxEntity>> $completion) {
    // There is no LIMIT, so the whole failed set is read in one pass; the list grows with the
    // number of such rows.
    final String _sql = "SELECT * FROM outbox WHERE accountId = ? AND status IN ('conflict', 'rejected') ORDER BY clientSequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<List<OutboxEntity>>() {
      @Override
      public List<OutboxEntity> call() throws Exception {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfOperationId = f_2.F(_cursor, "operationId");
          final int _cursorIndexOfDeviceId = f_2.F(_cursor, "deviceId");
          final int _cursorIndexOfClientSequence = f_2.F(_cursor, "clientSequence");
          final int _cursorIndexOfEntityType = f_2.F(_cursor, "entityType");
          final int _cursorIndexOfEntityId = f_2.F(_cursor, "entityId");
          final int _cursorIndexOfAction = f_2.F(_cursor, "action");
          final int _cursorIndexOfBaseVersion = f_2.F(_cursor, "baseVersion");
          final int _cursorIndexOfPayloadJson = f_2.F(_cursor, "payloadJson");
          final int _cursorIndexOfDependenciesJson = f_2.F(_cursor, "dependenciesJson");
          final int _cursorIndexOfStatus = f_2.F(_cursor, "status");
          final int _cursorIndexOfAttempts = f_2.F(_cursor, "attempts");
          final int _cursorIndexOfLastError = f_2.F(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          // An account with no conflict or rejected rows gets an empty list.
          final List<OutboxEntity> _result = new ArrayList<OutboxEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutboxEntity _item;
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpOperationId;
            _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final long _tmpClientSequence;
            _tmpClientSequence = _cursor.getLong(_cursorIndexOfClientSequence);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            final String _tmpEntityId;
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final long _tmpBaseVersion;
            _tmpBaseVersion = _cursor.getLong(_cursorIndexOfBaseVersion);
            final String _tmpPayloadJson;
            if (_cursor.isNull(_cursorIndexOfPayloadJson)) {
              _tmpPayloadJson = null;
            } else {
              _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            }
            final String _tmpDependenciesJson;
            _tmpDependenciesJson = _cursor.getString(_cursorIndexOfDependenciesJson);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item = new OutboxEntity(_tmpAccountId,_tmpOperationId,_tmpDeviceId,_tmpClientSequence,_tmpEntityType,_tmpEntityId,_tmpAction,_tmpBaseVersion,_tmpPayloadJson,_tmpDependenciesJson,_tmpStatus,_tmpAttempts,_tmpLastError,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released on every path, as in the other list reads.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts the same conflict and rejected rows that failed returns. It passes f_2.n the database,
   * false and outbox as the only table name, and returns the i4.g_2 it gets back unchanged.
   */
  @Override
  public i4.g_2 observeFailedCount(final String accountId) {
    final String _sql = "SELECT COUNT(*) FROM outbox WHERE accountId = ? AND status IN ('conflict', 'rejected')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    // Unlike the other reads, call() closes the cursor but leaves _statement bound and unreleased,
    // so every run of this Callable reuses the same accountId argument.
    return f_2.n(__db, false, new String[] {"outbox"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final Integer _result;
          // COUNT(*) yields one row even when nothing matches, so that row holds 0 in that case.
          // The else branch returning 0 covers only a cursor with no row at all.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is the count, the query's only column.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is only released with the callable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the highest clientSequence stored for the account across all statuses, or null when
   * the account has no outbox rows.
   */
  @Override
  public Object maxClientSequence(final String accountId,
      final d_2<? super Long> $completion) {
    // For example, with sequences 3 and 7 the result is 7. MAX over no rows gives a single row
    // holding NULL, which the isNull check below turns into null rather than a number.
    final String _sql = "SELECT MAX(clientSequence) FROM outbox WHERE accountId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            // The isNull check comes before getLong, so an account with no rows is reported as
            // null instead of as a numeric value.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            // A cursor with no row at all is also reported as null, so callers see a single empty
            // case.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts rows in any of the four listed statuses, so pending, retryable, conflict and rejected
   * rows all count. A row with any other status value is left out.
   */
  @Override
  public Object countUnsynced(final String accountId,
      final d_2<? super Integer> $completion) {
    // The status list is the union of the sets used by pending and failed.
    final String _sql = "SELECT COUNT(*) FROM outbox WHERE accountId = ? AND status IN ('pending', 'retryable', 'conflict', 'rejected')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final Integer _result;
          // COUNT(*) always produces one row, so in practice the value comes from this branch, and
          // it is 0 for an account with no such rows.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Finds the newest sendable upsert for one entity of the account, or returns null when there is
   * none.
   */
  @Override
  public Object pendingUpsert(final String accountId, final String entityType,
      final String entityId, final d_2<? super OutboxEntity> $completion) {
    // ORDER BY clientSequence DESC LIMIT 1 keeps only the highest sequence. For example, with
    // pending upserts at 5 and 8 for the same entity, the row at 8 is returned. Delete rows and
    // conflict or rejected rows never match.
    final String _sql = "SELECT * FROM outbox WHERE accountId = ? AND entityType = ? AND entityId = ? AND action = 'upsert' AND status IN ('pending', 'retryable') ORDER BY clientSequence DESC LIMIT 1";
    // There are three placeholders: accountId, entityType and entityId, bound in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(entityType, _argIndex);
    _argIndex = 3;
    _statement.X(entityId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<OutboxEntity>() {
      @Override
      public OutboxEntity call() throws Exception {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfOperationId = f_2.F(_cursor, "operationId");
          final int _cursorIndexOfDeviceId = f_2.F(_cursor, "deviceId");
          final int _cursorIndexOfClientSequence = f_2.F(_cursor, "clientSequence");
          final int _cursorIndexOfEntityType = f_2.F(_cursor, "entityType");
          final int _cursorIndexOfEntityId = f_2.F(_cursor, "entityId");
          final int _cursorIndexOfAction = f_2.F(_cursor, "action");
          final int _cursorIndexOfBaseVersion = f_2.F(_cursor, "baseVersion");
          final int _cursorIndexOfPayloadJson = f_2.F(_cursor, "payloadJson");
          final int _cursorIndexOfDependenciesJson = f_2.F(_cursor, "dependenciesJson");
          final int _cursorIndexOfStatus = f_2.F(_cursor, "status");
          final int _cursorIndexOfAttempts = f_2.F(_cursor, "attempts");
          final int _cursorIndexOfLastError = f_2.F(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final OutboxEntity _result;
          // Because of LIMIT 1, at most one row is present, so moveToFirst reads the whole result.
          if (_cursor.moveToFirst()) {
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpOperationId;
            _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final long _tmpClientSequence;
            _tmpClientSequence = _cursor.getLong(_cursorIndexOfClientSequence);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            final String _tmpEntityId;
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final long _tmpBaseVersion;
            _tmpBaseVersion = _cursor.getLong(_cursorIndexOfBaseVersion);
            final String _tmpPayloadJson;
            if (_cursor.isNull(_cursorIndexOfPayloadJson)) {
              _tmpPayloadJson = null;
            } else {
              _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            }
            final String _tmpDependenciesJson;
            _tmpDependenciesJson = _cursor.getString(_cursorIndexOfDependenciesJson);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            // The returned entity carries every column, including operationId, so the caller can
            // identify this exact row for later updates or deletes.
            _result = new OutboxEntity(_tmpAccountId,_tmpOperationId,_tmpDeviceId,_tmpClientSequence,_tmpEntityType,_tmpEntityId,_tmpAction,_tmpBaseVersion,_tmpPayloadJson,_tmpDependenciesJson,_tmpStatus,_tmpAttempts,_tmpLastError,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when no row matched and null is
          // returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Does the same lookup as pendingUpsert but for the action 'delete'. The two methods differ only
   * in that literal in the SQL.
   */
  @Override
  public Object pendingDelete(final String accountId, final String entityType,
      final String entityId, final d_2<? super OutboxEntity> $completion) {
    // For example, with pending delete rows at sequences 3 and 6 for one entity, the row at 6 is
    // returned. An upsert row for the same entity is never returned here.
    final String _sql = "SELECT * FROM outbox WHERE accountId = ? AND entityType = ? AND entityId = ? AND action = 'delete' AND status IN ('pending', 'retryable') ORDER BY clientSequence DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.X(accountId, _argIndex);
    _argIndex = 2;
    _statement.X(entityType, _argIndex);
    _argIndex = 3;
    _statement.X(entityId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.A(__db, _cancellationSignal, new Callable<OutboxEntity>() {
      @Override
      public OutboxEntity call() throws Exception {
        final Cursor _cursor = F.V(__db, _statement, false);
        try {
          final int _cursorIndexOfAccountId = f_2.F(_cursor, "accountId");
          final int _cursorIndexOfOperationId = f_2.F(_cursor, "operationId");
          final int _cursorIndexOfDeviceId = f_2.F(_cursor, "deviceId");
          final int _cursorIndexOfClientSequence = f_2.F(_cursor, "clientSequence");
          final int _cursorIndexOfEntityType = f_2.F(_cursor, "entityType");
          final int _cursorIndexOfEntityId = f_2.F(_cursor, "entityId");
          final int _cursorIndexOfAction = f_2.F(_cursor, "action");
          final int _cursorIndexOfBaseVersion = f_2.F(_cursor, "baseVersion");
          final int _cursorIndexOfPayloadJson = f_2.F(_cursor, "payloadJson");
          final int _cursorIndexOfDependenciesJson = f_2.F(_cursor, "dependenciesJson");
          final int _cursorIndexOfStatus = f_2.F(_cursor, "status");
          final int _cursorIndexOfAttempts = f_2.F(_cursor, "attempts");
          final int _cursorIndexOfLastError = f_2.F(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = f_2.F(_cursor, "createdAt");
          final OutboxEntity _result;
          // With LIMIT 1, moveToFirst either lands on the newest matching delete or fails, and
          // failure yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpAccountId;
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            final String _tmpOperationId;
            _tmpOperationId = _cursor.getString(_cursorIndexOfOperationId);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final long _tmpClientSequence;
            _tmpClientSequence = _cursor.getLong(_cursorIndexOfClientSequence);
            final String _tmpEntityType;
            _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
            final String _tmpEntityId;
            _tmpEntityId = _cursor.getString(_cursorIndexOfEntityId);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final long _tmpBaseVersion;
            _tmpBaseVersion = _cursor.getLong(_cursorIndexOfBaseVersion);
            final String _tmpPayloadJson;
            if (_cursor.isNull(_cursorIndexOfPayloadJson)) {
              _tmpPayloadJson = null;
            } else {
              _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            }
            final String _tmpDependenciesJson;
            _tmpDependenciesJson = _cursor.getString(_cursorIndexOfDependenciesJson);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            // The result is built with the same column order as every other row mapping in this
            // class.
            _result = new OutboxEntity(_tmpAccountId,_tmpOperationId,_tmpDeviceId,_tmpClientSequence,_tmpEntityType,_tmpEntityId,_tmpAction,_tmpBaseVersion,_tmpPayloadJson,_tmpDependenciesJson,_tmpStatus,_tmpAttempts,_tmpLastError,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The pooled query is released on both the found and the not-found path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because every column maps to a String, long or int field, so no type
   * converter class is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
