/*
 * Reads and writes rows of the SQLite `accounts` table through one database handle shared by every
 * method. upsert writes a whole AccountEntity with INSERT OR REPLACE, while delete and
 * updateSchedulingProfile reuse prepared statements that are acquired, bound, run inside a
 * transaction and then released. The two reads build a query, map at most one row back into an
 * AccountEntity by column name, and return null when no row matches. Each method wraps its work in
 * a Callable, hands it with the caller's continuation to a helper, and returns that helper's
 * result.
 */
package com.ixsalor.flashcards.data.local;

import D1.g_2;

import D2.d_2;

import T1.f_2;

import T2.F;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.B_2;
import androidx.room.i_2;
import androidx.room.t_2;
import androidx.room.z_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import z2.r_2;

public final class AccountDao_Impl implements AccountDao {
    private final t_2 __db;
    /**
     * Built once in the constructor and reused for every upsert; its bind method fills the nine
     * placeholders of the INSERT.
     */
    private final i_2 __insertionAdapterOfAccountEntity;
    /**
     * Created once, and each update acquires it, binds it and releases it again in a finally
     * block.
     */
    private final B_2 __preparedStmtOfUpdateSchedulingProfile;
    private final B_2 __preparedStmtOfDelete;

    public AccountDao_Impl(t_2 database) {
        this.__db = database;
        this.__insertionAdapterOfAccountEntity = new i_2(database) {
            @Override // androidx.room.B_2
            public String createQuery() {
                // When a row clashes with a uniqueness constraint, SQLite deletes the old row and
                // inserts this one, so every column is replaced rather than merged with the stored
                // values.
                return "INSERT OR REPLACE INTO `accounts` (`account_id`,`email`,`role`,`language`,`theme`,`algorithm`,`bootstrapped`,`updated_at`,`fsrs_weights_json`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            public void bind(g_2 statement, AccountEntity accountEntity) {
                // Bind positions 1 to 9 must follow the column list in createQuery, and reordering
                // either side writes values into the wrong columns.
                statement.X(accountEntity.getAccountId(), 1);
                statement.X(accountEntity.getEmail(), 2);
                statement.X(accountEntity.getRole(), 3);
                statement.X(accountEntity.getLanguage(), 4);
                statement.X(accountEntity.getTheme(), 5);
                statement.X(accountEntity.getAlgorithm(), 6);
                // Stored as 1 or 0, which is what the `bootstrapped = 1` filter in
                // lastBootstrapped relies on.
                statement.E(accountEntity.getBootstrapped() ? 1L : 0L, 7);
                statement.X(accountEntity.getUpdatedAt(), 8);
                statement.X(accountEntity.getFsrsWeightsJson(), 9);
            }

            @Override // androidx.room.i_2
            public void bind(g_2 statement, Object obj) {
                // Generic entry point that casts to AccountEntity, so any other object throws
                // ClassCastException.
                bind(statement, (AccountEntity) obj);
            }
        };
        this.__preparedStmtOfUpdateSchedulingProfile = new B_2(database) {
            @Override // androidx.room.B_2
            public String createQuery() {
                // Only the two scheduling columns change. updated_at is left as it was, so this
                // update does not move the account in lastBootstrapped ordering.
                return "UPDATE accounts SET algorithm = ?, fsrs_weights_json = ? WHERE account_id = ?";
            }
        };
        this.__preparedStmtOfDelete = new B_2(database) {
            @Override // androidx.room.B_2
            public String createQuery() {
                return "DELETE FROM accounts WHERE account_id = ?";
            }
        };
    }

    @Override // com.ixsalor.flashcards.data.local.AccountDao
    public Object upsert(final AccountEntity accountEntity, d_2<? super r_2> continuation) {
        return f_2.B(this.__db, new Callable<r_2>() {
            @Override // java.util.concurrent.Callable
            public r_2 call() {
                // setTransactionSuccessful is reached only if the insert returns without throwing;
                // endTransaction in finally then commits, or rolls back if the transaction was not
                // marked successful.
                AccountDao_Impl.this.__db.beginTransaction();
                try {
                    AccountDao_Impl.this.__insertionAdapterOfAccountEntity.insert(accountEntity);
                    AccountDao_Impl.this.__db.setTransactionSuccessful();
                    return r_2.a;
                } finally {
                    AccountDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.ixsalor.flashcards.data.local.AccountDao
    public Object delete(final String accountId, d_2<? super r_2> continuation) {
        return f_2.B(this.__db, new Callable<r_2>() {
            @Override // java.util.concurrent.Callable
            public r_2 call() {
                // Parameters are bound before the transaction opens, and the outer finally
                // releases the statement even if beginTransaction or execution throws.
                g_2 acquire = AccountDao_Impl.this.__preparedStmtOfDelete.acquire();
                acquire.X(accountId, 1);
                try {
                    AccountDao_Impl.this.__db.beginTransaction();
                    try {
                        // Deleting an id that has no row changes nothing and raises no error.
                        acquire.s();
                        AccountDao_Impl.this.__db.setTransactionSuccessful();
                        return r_2.a;
                    } finally {
                        AccountDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    AccountDao_Impl.this.__preparedStmtOfDelete.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.ixsalor.flashcards.data.local.AccountDao
    public Object updateSchedulingProfile(final String accountId, final String algorithm, final String fsrsWeightsJson, d_2<? super r_2> continuation) {
        return f_2.B(this.__db, new Callable<r_2>() {
            @Override // java.util.concurrent.Callable
            public r_2 call() {
                g_2 acquire = AccountDao_Impl.this.__preparedStmtOfUpdateSchedulingProfile.acquire();
                // Bind order follows the SQL (algorithm, then weights, then the WHERE id), not the
                // method's parameter order, which puts accountId first.
                acquire.X(algorithm, 1);
                acquire.X(fsrsWeightsJson, 2);
                acquire.X(accountId, 3);
                try {
                    AccountDao_Impl.this.__db.beginTransaction();
                    try {
                        // If no row has this account_id, nothing is updated and no row is created,
                        // so the account must already exist for the change to take effect.
                        acquire.s();
                        AccountDao_Impl.this.__db.setTransactionSuccessful();
                        return r_2.a;
                    } finally {
                        AccountDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    AccountDao_Impl.this.__preparedStmtOfUpdateSchedulingProfile.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.ixsalor.flashcards.data.local.AccountDao
    public Object get(String accountId, d_2<? super AccountEntity> continuation) {
        // The statement and its bound id are built on the calling thread, before the Callable
        // runs.
        final z_2 statement = z_2.d("SELECT * FROM accounts WHERE account_id = ?", 1);
        statement.X(accountId, 1);
        return f_2.A(this.__db, new CancellationSignal(), new Callable<AccountEntity>() {
            @Override // java.util.concurrent.Callable
            public AccountEntity call() {
                AccountEntity accountEntity;
                Cursor cursor = F.V(AccountDao_Impl.this.__db, statement, false);
                try {
                    // Indexes are looked up by name, so the mapping below does not depend on the
                    // column order that SELECT * returns.
                    int accountIdIndex = f_2.F(cursor, "account_id");
                    int emailIndex = f_2.F(cursor, "email");
                    int roleIndex = f_2.F(cursor, "role");
                    int languageIndex = f_2.F(cursor, "language");
                    int themeIndex = f_2.F(cursor, "theme");
                    int algorithmIndex = f_2.F(cursor, "algorithm");
                    int bootstrappedIndex = f_2.F(cursor, "bootstrapped");
                    int updatedAtIndex = f_2.F(cursor, "updated_at");
                    int fsrsWeightsJsonIndex = f_2.F(cursor, "fsrs_weights_json");
                    // Only the first row is read, and with no match the method returns null rather
                    // than throwing.
                    if (cursor.moveToFirst()) {
                        // Any non-zero bootstrapped value reads as true.
                        accountEntity = new AccountEntity(cursor.getString(accountIdIndex), cursor.getString(emailIndex), cursor.getString(roleIndex), cursor.getString(languageIndex), cursor.getString(themeIndex), cursor.getString(algorithmIndex), cursor.getInt(bootstrappedIndex) != 0, cursor.getString(updatedAtIndex), cursor.getString(fsrsWeightsJsonIndex));
                    } else {
                        accountEntity = null;
                    }
                    return accountEntity;
                } finally {
                    // The cursor is closed and statement.r() is called in finally, so both happen
                    // whether the mapping succeeds or throws.
                    cursor.close();
                    statement.r();
                }
            }
        }, continuation);
    }

    @Override // com.ixsalor.flashcards.data.local.AccountDao
    public Object lastBootstrapped(d_2<? super AccountEntity> continuation) {
        // updated_at is written and read as a string, so DESC compares stored values. That matches
        // time order only if those values sort chronologically.
        final z_2 statement = z_2.d("SELECT * FROM accounts WHERE bootstrapped = 1 ORDER BY updated_at DESC LIMIT 1", 0);
        return f_2.A(this.__db, new CancellationSignal(), new Callable<AccountEntity>() {
            @Override // java.util.concurrent.Callable
            public AccountEntity call() {
                AccountEntity accountEntity;
                // Uses the same name-based mapping as get, and with no bootstrapped row the result
                // is null.
                Cursor cursor = F.V(AccountDao_Impl.this.__db, statement, false);
                try {
                    int accountIdIndex = f_2.F(cursor, "account_id");
                    int emailIndex = f_2.F(cursor, "email");
                    int roleIndex = f_2.F(cursor, "role");
                    int languageIndex = f_2.F(cursor, "language");
                    int themeIndex = f_2.F(cursor, "theme");
                    int algorithmIndex = f_2.F(cursor, "algorithm");
                    int bootstrappedIndex = f_2.F(cursor, "bootstrapped");
                    int updatedAtIndex = f_2.F(cursor, "updated_at");
                    int fsrsWeightsJsonIndex = f_2.F(cursor, "fsrs_weights_json");
                    if (cursor.moveToFirst()) {
                        accountEntity = new AccountEntity(cursor.getString(accountIdIndex), cursor.getString(emailIndex), cursor.getString(roleIndex), cursor.getString(languageIndex), cursor.getString(themeIndex), cursor.getString(algorithmIndex), cursor.getInt(bootstrappedIndex) != 0, cursor.getString(updatedAtIndex), cursor.getString(fsrsWeightsJsonIndex));
                    } else {
                        accountEntity = null;
                    }
                    return accountEntity;
                } finally {
                    cursor.close();
                    statement.r();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed: every column is read and written as a string, apart from
        // bootstrapped, which is stored as an integer.
        return Collections.emptyList();
    }
}
