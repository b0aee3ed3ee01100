// Stand-in for SQLCipher for Android (net.sqlcipher), whose native libraries no JVM here can load:
// see the README. Android's own MatrixCursor, typed as a net.sqlcipher.Cursor.
package net.sqlcipher;

public class MatrixCursor extends android.database.MatrixCursor implements Cursor {

    public MatrixCursor(String[] columnNames) {
        super(columnNames);
    }
}
