package com.cyvonor.countries;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Wraps a prebuilt SQLCipher database shipped in the assets folder. The file is copied into place
 * rather than built, so onCreate and onUpgrade have nothing to do.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * The asset and the on-device file share this name. A file left under either older name below
	 * is removed before a fresh copy is made.
	 */
	private static String DB_NAME ="countries1.db";
	private static String DB_NAME_NO_VERSION = "countries.db";
	private static String OLD_DB_NAME = "AssignmentsDB.db";

	// Base64-encoded database password
	private static String DB_PASS = "REJfUEFTU1dPUkQ=";
	public static final int SCHEMA_VERSION = 3;

	private static final String TAG = DataBaseHelper.class.getSimpleName();

	private SQLiteDatabase myDataBase; 

	private Context myContext;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		// The parent is given DB_NAME and SCHEMA_VERSION, but the connection used by query() is
		// opened directly in DBConnectionNeedOpen.
		super(context, DB_NAME, null, SCHEMA_VERSION);
		this.myContext = context;

		// Create Our Database
		createDatabase();

	}	

	/**
	 * Create our Dataase before opening. This process comes first and foremost.
	 */
	private void createDatabase(){
		// Copy only when the current file is missing. At most one older file is deleted, and
		// countries.db is checked before the older name.
		if(!checkDataBase(DB_NAME)){

			// One Old Version Exist
			if(checkDataBase(DB_NAME_NO_VERSION))   // countries.db
			{
				// Delete Old DB File
				myContext.deleteDatabase(DB_NAME_NO_VERSION);
			}
			else if(checkDataBase(OLD_DB_NAME))  // AssignmentsDB.db
			{
				// Delete Old DB File
				myContext.deleteDatabase(OLD_DB_NAME);
			}

			copyDataBase();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(String strDBPath){

		File database=myContext.getDatabasePath(strDBPath);

		if(database.exists()){
			//There is a database
			return true;
		} else {
			//There is no database
			return false;
		}
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		try{


			// Make Sure Database is open
			openDataBase();

			Cursor cursor = myDataBase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			return cursor;

		}

		catch(SQLiteException sqle){
			// Restore the database from the assets before rethrowing
			myContext.deleteDatabase(DB_NAME) ;
			copyDataBase();
			
			throw sqle;
		}

	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring bytestream.
	 */
	private void copyDataBase(){
		try{

			//Open your local db as the input stream
			InputStream myInput = myContext.getAssets().open(DB_NAME);

			// Make Sure Path Exists
			File file =myContext.getDatabasePath(DB_NAME);
			// On a fresh install the databases directory may not exist yet, and FileOutputStream
			// would then fail.
			file.getParentFile().mkdirs();
			
			// Path to the just created empty db
			String outFileName = file.getPath();

			//Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read() returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}


			//Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		} catch(IOException e)  {
			// Wrapped in Error, so handlers that catch only Exception do not stop it.
			throw new Error("Error copying database" + e.getMessage());
		}

	}

	public void openDataBase(){

		// Opens only when there is no live connection, so repeated query() calls reuse one
		// connection.
		if (myDataBase == null || !myDataBase.isOpen()){

			DBConnectionNeedOpen();

		}

	}

	/**
	 * Open Database
	 */
	private void DBConnectionNeedOpen(){
		//Open the database
		SQLiteDatabase.loadLibs(myContext);

		try  {
			SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
				@Override
				public void preKey(SQLiteDatabase database) {
				}

				@Override
				public void postKey(SQLiteDatabase database) {
					// postKey runs after the key is applied. These settings must match the ones
					// the asset was encrypted with, or the file cannot be read.
					database.rawExecSQL("PRAGMA kdf_iter = 1000");
					database.rawExecSQL("PRAGMA cipher_page_size = 2048");
				}
			};

			String myPath = myContext.getDatabasePath(DB_NAME).getPath();
			// The password is kept Base64-encoded and decoded as UTF-8 just before opening.
			String password = new String(Base64.decode(DB_PASS, Base64.DEFAULT), "UTF-8");

			myDataBase = SQLiteDatabase.openOrCreateDatabase(myPath, password ,null, hook);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close the database if it is open
	 */
	public void close() 	{
		// super.close() is reached only when this helper's own connection was open.
		if(myDataBase != null && myDataBase.isOpen()){
			myDataBase.close();
			super.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
