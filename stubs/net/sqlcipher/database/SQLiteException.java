// Stand-in for SQLCipher for Android (net.sqlcipher), whose native libraries no JVM here can load:
// see the README.
package net.sqlcipher.database;

import android.database.SQLException;

/**
 * Raised where Android's SQLite raises its own SQLiteException, which it wraps.
 */
public class SQLiteException extends SQLException {

    public SQLiteException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
