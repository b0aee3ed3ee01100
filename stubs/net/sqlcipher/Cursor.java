// Stand-in for SQLCipher for Android (net.sqlcipher), whose native libraries no JVM here can load:
// see the README. Its cursors are Android cursors.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
