// Stand-in for SQLCipher for Android (net.sqlcipher), whose native libraries no JVM here can load:
// see the README.
package net.sqlcipher.database;

/**
 * Called by SQLiteDatabase.openOrCreateDatabase just before and just after the key is applied.
 */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
