/*
 * Stores a pedometer's per-day records and recorded workout locations in one local SQLite
 * database. The nested OpenHelper creates two tables on first open: the MyData table, one row per
 * day with totals and 24 numbered columns H0 to H23, and the locations table. When
 * DATABASE_VERSION rises, OpenHelper drops both tables and recreates them. The constructor opens
 * the database once; the day methods then insert a row, fill single H columns by the row's Date
 * value, and read rows back into MyData objects, while the location methods add, list by workout
 * and delete point rows.
 */
package step.counter.pedometer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import step.counter.pedometer.entity.LocationP;

/**
 * Holds two database handles opened from one helper: mDataBase serves the MyData table and db
 * serves the locations table.
 */
public class DBConnector {
	  // имя файла базы данных
	  private static final String DATABASE_NAME = "StepCounterData.db";
	  // версия базы данных
	  private static final int DATABASE_VERSION = 1;
	  // имя таблицы, в которой хранится список
	  private static final String TABLE_NAME = "MyData";

	  // поля таблицы
	  private static final String COLUMN_ID = "_id";
	  /**
	   * The schema puts no UNIQUE constraint on Date, so several rows can share a date and every
	   * update keyed on Date then changes all of them; checkExist lets a caller test for a date
	   * before inserting.
	   */
	  private static final String COLUMN_DATE = "Date";
	  private static final String COLUMN_TITLE = "Title";
	  private static final String COLUMN_ICON = "Icon";
	  private static final String COLUMN_STEP = "Step";
	  private static final String COLUMN_CALORIE = "Calorie";
	  private static final String COLUMN_DISTANSE = "Distanse";
	  private static final String COLUMN_TIME_IN_MOTION = "TimeInMotion";
	  /**
	   * The 24 columns H0 to H23 are written one at a time by the matching updateHn method and
	   * read back only by selectDate.
	   */
	  private static final String COLUMN_H0 = "H0";
	  private static final String COLUMN_H1 = "H1";
	  private static final String COLUMN_H2 = "H2";
	  private static final String COLUMN_H3 = "H3";
	  private static final String COLUMN_H4 = "H4";
	  private static final String COLUMN_H5 = "H5";
	  private static final String COLUMN_H6 = "H6";
	  private static final String COLUMN_H7 = "H7";
	  private static final String COLUMN_H8 = "H8";
	  private static final String COLUMN_H9 = "H9";
	  private static final String COLUMN_H10 = "H10";
	  private static final String COLUMN_H11 = "H11";
	  private static final String COLUMN_H12 = "H12";
	  private static final String COLUMN_H13 = "H13";
	  private static final String COLUMN_H14 = "H14";
	  private static final String COLUMN_H15 = "H15";
	  private static final String COLUMN_H16 = "H16";
	  private static final String COLUMN_H17 = "H17";
	  private static final String COLUMN_H18 = "H18";
	  private static final String COLUMN_H19 = "H19";
	  private static final String COLUMN_H20 = "H20";
	  private static final String COLUMN_H21 = "H21";
	  private static final String COLUMN_H22 = "H22";
	  private static final String COLUMN_H23 = "H23";
	  
	  // номера столбцов
	  private static final int NUM_COLUMN_ID = 0;
	  /**
	   * These indexes must follow the column order of the CREATE TABLE in OpenHelper.onCreate,
	   * because queries with a null column list return columns in table order and the cursor is
	   * read by position; adding or reordering a column means shifting every index after it.
	   * Example: Step is the fifth column created, so its index is 4.
	   */
	  private static final int NUM_COLUMN_DATE = 1;
	  private static final int NUM_COLUMN_TITLE = 2;
	  private static final int NUM_COLUMN_ICON = 3;
	  private static final int NUM_COLUMN_STEP = 4;
	  private static final int NUM_COLUMN_CALORIE = 5;
	  private static final int NUM_COLUMN_DISTANSE = 6;
	  private static final int NUM_COLUMN_TIME_IN_MOTION = 7;
	  private static final int NUM_COLUMN_H0 = 8;
	  private static final int NUM_COLUMN_H1 = 9;
	  private static final int NUM_COLUMN_H2 = 10;
	  private static final int NUM_COLUMN_H3 = 11;
	  private static final int NUM_COLUMN_H4 = 12;
	  private static final int NUM_COLUMN_H5 = 13;
	  private static final int NUM_COLUMN_H6 = 14;
	  private static final int NUM_COLUMN_H7 = 15;
	  private static final int NUM_COLUMN_H8 = 16;
	  private static final int NUM_COLUMN_H9 = 17;
	  private static final int NUM_COLUMN_H10 = 18;
	  private static final int NUM_COLUMN_H11 = 19;
	  private static final int NUM_COLUMN_H12 = 20;
	  private static final int NUM_COLUMN_H13 = 21;
	  private static final int NUM_COLUMN_H14 = 22;
	  private static final int NUM_COLUMN_H15 = 23;
	  private static final int NUM_COLUMN_H16 = 24;
	  private static final int NUM_COLUMN_H17 = 25;
	  private static final int NUM_COLUMN_H18 = 26;
	  private static final int NUM_COLUMN_H19 = 27;
	  private static final int NUM_COLUMN_H20 = 28;
	  private static final int NUM_COLUMN_H21 = 29;
	  private static final int NUM_COLUMN_H22 = 30;
	  private static final int NUM_COLUMN_H23 = 31;

	  // Создание таблицы locations
	  private static final String TABLE_LOCATIONS = "locations";
	  
	  // Названия, типы и ключи колонок таблицы locations
	  private static final String[] TableLocationsColumnNames={COLUMN_ID, "workout_id", "time", "workoutTime", "latitude", "longtitude", "altitude"};
	  /**
	   * Types and key clauses are matched to TableLocationsColumnNames by index, so the three
	   * arrays must keep the same length and order; onCreate joins entry i of each into one column
	   * definition.
	   */
	  private static final String[] TableLocationsColumnTypes={"INTEGER", "INTEGER", "INTEGER", "INTEGER", "REAL", "REAL", "REAL"};
	  /**
	   * Only _id gets a key clause; the empty strings leave the other columns without constraints.
	   */
	  private static final String[] TableLocationsColumnKeys={"PRIMARY KEY AUTOINCREMENT", "","","","","",""};
	  
	  
	  // экземпляр класса для работы с базой данных
	  private SQLiteDatabase mDataBase;  
	  /**
	   * Used only by the location methods, while mDataBase serves the MyData table; both are taken
	   * from the same helper in the constructor.
	   */
	  private SQLiteDatabase db;

	  /*
	   * Конструктор класса. В нем мы создаем экземпляр OpenHelper
	   * и получаем ссылку на базу данных в режиме записи.
	   * Если получить доступ к базе данных не получится, то
	   * будет сгенерировано исключение.
	   */
	   public DBConnector(Context context) {
	          // Calling getWritableDatabase on this helper runs onCreate when the database file is
	          // new and onUpgrade when its stored version is below DATABASE_VERSION.
	          OpenHelper mOpenHelper = new OpenHelper(context);
	          mDataBase = mOpenHelper.getWritableDatabase();
	          db=mOpenHelper.getWritableDatabase();
	   }

	   /*
	    * Метод для добавления новой записи в список.
	    */
	   public long insert(MyData md) {
	          // Only the day totals are set; the H columns stay NULL until an updateHn call, and
	          // _id is left for SQLite to assign.
	          ContentValues cv = new ContentValues();
	          cv.put(COLUMN_DATE, md.getDate());
	          cv.put(COLUMN_TITLE, md.getTitle());
	          cv.put(COLUMN_ICON, md.getIcon());
	          cv.put(COLUMN_STEP, md.getStep());
	          cv.put(COLUMN_CALORIE, md.getCalorie());
	          cv.put(COLUMN_DISTANSE, md.getDistanse());
	          cv.put(COLUMN_TIME_IN_MOTION, md.getTimeInMotion());
	          // Returns the new row's _id, or -1 if SQLite rejects the insert, following
	          // SQLiteDatabase.insert.
	          return mDataBase.insert(TABLE_NAME, null, cv);
	   }

	   /*
	    * Метод для обновления записи в списке
	    * идентификатор которой равен md.getID().
	    */
	   public int update(MyData md) {
	          // Only Date, Title and Icon are rewritten; the step totals and H columns keep their
	          // stored values.
	          ContentValues cv = new ContentValues();
	          cv.put(COLUMN_DATE, md.getDate());
	          cv.put(COLUMN_TITLE, md.getTitle());
	          cv.put(COLUMN_ICON, md.getIcon());
	          // Returns the number of rows whose _id matched, so 0 means no such row exists.
	          return mDataBase.update(TABLE_NAME, cv, COLUMN_ID + " = ?",new String[] { String.valueOf(md.getID()) });
	   }

	   /**
	    * Writes every day total onto the existing row or rows with the same Date rather than the
	    * same _id, so the MyData passed in needs only its date to locate the row. If no row has
	    * that date, nothing is inserted and the result is 0.
	    */
	   public long updateMidNight(MyData md) {
		          ContentValues cv = new ContentValues();
		          cv.put(COLUMN_DATE, md.getDate());
		          cv.put(COLUMN_TITLE, md.getTitle());
		          cv.put(COLUMN_ICON, md.getIcon());
		          cv.put(COLUMN_STEP, md.getStep());
		          cv.put(COLUMN_CALORIE, md.getCalorie());
		          cv.put(COLUMN_DISTANSE, md.getDistanse());
		          cv.put(COLUMN_TIME_IN_MOTION, md.getTimeInMotion());
		          // The int row count returned by update is widened to long on return.
		          return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE + " = ?", new String[] { String.valueOf(md.getDate()) });
	   }
	   
	   
	   /**
	    * Sets column H0 on each row whose Date equals the given value and returns how many rows
	    * changed. A result of 0 means no row for that date exists yet, so the day row has to be
	    * inserted first. updateH1 through updateH23 repeat this for their own column.
	    */
	   public int updateH0(long Date, int h0) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H0, h0);
		   // Date + "" turns the long into its decimal text, for example 20 becomes "20"; the
		   // column's declared type LONG gives it numeric affinity, so SQLite converts that text
		   // back to a number before comparing.
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }

	   public int updateH1(long Date, int h1) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H1, h1);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH2(long Date, int h2) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H2, h2);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH3(long Date, int h3) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H3, h3);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH4(long Date, int h4) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H4, h4);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH5(long Date, int h5) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H5, h5);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH6(long Date, int h6) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H6, h6);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH7(long Date, int h7) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H7, h7);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH8(long Date, int h8) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H8, h8);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH9(long Date, int h9) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H9, h9);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH10(long Date, int h10) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H10, h10);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH11(long Date, int h11) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H11, h11);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH12(long Date, int h12) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H12, h12);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH13(long Date, int h13) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H13, h13);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH14(long Date, int h14) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H14, h14);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH15(long Date, int h15) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H15, h15);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH16(long Date, int h16) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H16, h16);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH17(long Date, int h17) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H17, h17);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH18(long Date, int h18) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H18, h18);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH19(long Date, int h19) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H19, h19);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH20(long Date, int h20) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H20, h20);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH21(long Date, int h21) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H21, h21);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   public int updateH22(long Date, int h22) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H22, h22);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   /**
	    * Last of the 24 setters; each differs only in the column constant it writes.
	    */
	   public int updateH23(long Date, int h23) {
		   ContentValues cv = new ContentValues();
		   cv.put(COLUMN_H23, h23);
		   return mDataBase.update(TABLE_NAME, cv, COLUMN_DATE+"=?", new String[] { Date+"" });
	   }
	   
	   
	 
	   /**
	    * Returns the row at a zero-based position in ascending Date order, filling only id, date,
	    * title and icon; the table is queried afresh on each call.
	    */
	   public MyData getItem(int position){
	          // Указывает на определённую строку в выборке
	          // возвращает результат запроса к базе данных
	          Cursor cursor = mDataBase.query(TABLE_NAME, null, null, null, null, null, COLUMN_DATE);
	          // moveToPosition returns false for a negative position or one at or past the row
	          // count, for example position 3 in a three-row table; the cursor is closed before
	          // throwing so it is not left open.
	          if(!cursor.moveToPosition(position)){
	                 cursor.close();
	                 throw new CursorIndexOutOfBoundsException("Cant move cursor on postion");
	          } else {
	                 long id = cursor.getLong(NUM_COLUMN_ID);
	                 long date = cursor.getLong(NUM_COLUMN_DATE);
	                 String title = cursor.getString(NUM_COLUMN_TITLE);
	                 int icon = cursor.getInt(NUM_COLUMN_ICON);
	                 cursor.close();
	                 // The cursor is closed only after all four values are read, since values
	                 // cannot be taken from a closed cursor.
	                 return new MyData(id, date, title,icon);
	          }
	   }

	   /*
	    * Метод для удаление всех записей в таблице
	    */
	   public void deleteAll(){
	          // Removes every day row but leaves the locations table and the AUTOINCREMENT counter
	          // untouched, so rows inserted later get higher _id values than any deleted one.
	          mDataBase.delete(TABLE_NAME, null, null);
	   }

	   /*
	    * Метод для удаления записи в списке по идентификатору.
	    */
	   public void delete(long id){
	          // Deletes at most the one row with this _id, since _id is the primary key; an
	          // unknown id deletes nothing and raises no error.
	          mDataBase.delete(TABLE_NAME, COLUMN_ID + " = ?",  new String[] { String.valueOf(id) });
	   }

	   /*
	    * Метод для получения данных по конкретному идентификатору.
	    */
	   public MyData select(long id){
	          Cursor mCursor = mDataBase.query(TABLE_NAME, null, COLUMN_ID + " = ?",
	          new String[] { String.valueOf(id)}, null, null, COLUMN_DATE);
	          // If no row has this id, moveToFirst leaves the cursor before the first row and the
	          // getLong call below throws CursorIndexOutOfBoundsException, so callers must pass an
	          // existing id.
	          mCursor.moveToFirst();
	          long date = mCursor.getLong(NUM_COLUMN_DATE);
	          String title = mCursor.getString(NUM_COLUMN_TITLE);
	          int icon = mCursor.getInt(NUM_COLUMN_ICON);
	          mCursor.close();
	          // The id comes from the argument rather than the cursor; it equals the stored _id
	          // because the query matched on it.
	          return new MyData(id, date, title, icon);
	   }
	   
	   
	   /*
	    * Метод для получения данных по конкретной дате.
	    */
	   public MyData selectDate(long date){
	          // Reads the first row with this Date, including all totals and the 24 H values; if
	          // several rows share the date, only the first one returned is used.
	          Cursor mCursor = mDataBase.query(TABLE_NAME, null, COLUMN_DATE + " = ?",
	          new String[] { String.valueOf(date)}, null, null, COLUMN_DATE);
	          // As in select, an absent date makes the reads below throw, so checkExist can be
	          // used to test for the date first.
	          mCursor.moveToFirst();
	          long storedDate = mCursor.getLong(NUM_COLUMN_DATE);
	          String title = mCursor.getString(NUM_COLUMN_TITLE);
	          int icon = mCursor.getInt(NUM_COLUMN_ICON);
	          int step = mCursor.getInt(NUM_COLUMN_STEP);
	          int calorie = mCursor.getInt(NUM_COLUMN_CALORIE);
	          int distanse = mCursor.getInt(NUM_COLUMN_DISTANSE);
	          int timeInMotion = mCursor.getInt(NUM_COLUMN_TIME_IN_MOTION);
	          int h0 = mCursor.getInt(NUM_COLUMN_H0);
	          int h1 = mCursor.getInt(NUM_COLUMN_H1);
	          int h2 = mCursor.getInt(NUM_COLUMN_H2);
	          int h3 = mCursor.getInt(NUM_COLUMN_H3);
	          int h4 = mCursor.getInt(NUM_COLUMN_H4);
	          int h5 = mCursor.getInt(NUM_COLUMN_H5);
	          int h6 = mCursor.getInt(NUM_COLUMN_H6);
	          int h7 = mCursor.getInt(NUM_COLUMN_H7);
	          int h8 = mCursor.getInt(NUM_COLUMN_H8);
	          int h9 = mCursor.getInt(NUM_COLUMN_H9);
	          int h10 = mCursor.getInt(NUM_COLUMN_H10);
	          int h11 = mCursor.getInt(NUM_COLUMN_H11); 
	          int h12 = mCursor.getInt(NUM_COLUMN_H12); 
	          int h13 = mCursor.getInt(NUM_COLUMN_H13); 
	          int h14 = mCursor.getInt(NUM_COLUMN_H14);
	          int h15 = mCursor.getInt(NUM_COLUMN_H15);
	          int h16 = mCursor.getInt(NUM_COLUMN_H16);
	          int h17 = mCursor.getInt(NUM_COLUMN_H17);
	          int h18 = mCursor.getInt(NUM_COLUMN_H18);
	          int h19 = mCursor.getInt(NUM_COLUMN_H19);
	          int h20 = mCursor.getInt(NUM_COLUMN_H20);
	          int h21 = mCursor.getInt(NUM_COLUMN_H21);
	          int h22 = mCursor.getInt(NUM_COLUMN_H22);
	          int h23 = mCursor.getInt(NUM_COLUMN_H23);
	          mCursor.close();
	          // The requested date is passed as the first argument and the stored date as the
	          // second; both hold the same value because the query matched on equality.
	          return new MyData(date, storedDate, title, icon, step, calorie, distanse, timeInMotion, h0, h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h11, h12, h13,h14,h15,h16,h17,h18,h19,h20,h21,h22,h23);
	   }
	   
	   /*
	    * Метод для проверки наличия записи в базе данных
	    * Проверка идет по дате, т.к. она является заголовком дня, 
	    * вызов возвращает true,
	    * если такая дата существует в базе
	    * вызов возвращает false,
	    * если такой даты нет.
	    */
	   public boolean checkExist(long checkExistsDate)
	   {      	       
		   boolean isExists = false;
		   
		   String[] columnsToTake = {COLUMN_DATE}; 
		      
		   // Only the Date column is requested, because the method needs to know whether a row
		   // exists, not what it contains.
		   Cursor data = mDataBase.query(TABLE_NAME, columnsToTake, 
		    		                     COLUMN_DATE + "=?", new String[] { checkExistsDate + ""}, null, null, null);
		      
		      // moveToFirst is true exactly when the query returned at least one row; the cursor
		      // is closed on both branches before the result is returned.
		      if(data.moveToFirst()) 
		      {                    
		    	  // запрос вернул хотя бы 1 запись, 
		    	  //запись есть
		    	  data.close();
		    	  isExists = true;
		      }
		      else
		      {                    
		    	  // запрос не вернул записей, 
		    	  //записи такой нет
		    	  data.close();
		    	  isExists = false;
		      }
		     	      
		      return isExists;
	   }

	   /*
	    * Метод для получения всех записей в таблице
	    */
	   public ArrayList<MyData> selectAll() {
	          // Rows are sorted by ascending Date, so the returned list is in date order.
	          Cursor mCursor = mDataBase.query(TABLE_NAME, null, null, null, null, null, COLUMN_DATE);
	          ArrayList<MyData> arr = new ArrayList<MyData>();
	          // On an empty table moveToFirst fails and isAfterLast is true, so the loop is
	          // skipped and an empty list is returned.
	          mCursor.moveToFirst();
	          if (!mCursor.isAfterLast()) {
	                 do {
	                        long id = mCursor.getLong(NUM_COLUMN_ID);
	                        long date = mCursor.getLong(NUM_COLUMN_DATE);
	                        String title = mCursor.getString(NUM_COLUMN_TITLE);
	                        int icon = mCursor.getInt(NUM_COLUMN_ICON);
	                        int step = mCursor.getInt(NUM_COLUMN_STEP);
	                        int calorie = mCursor.getInt(NUM_COLUMN_CALORIE);
	                        int distanse = mCursor.getInt(NUM_COLUMN_DISTANSE);
	                        int timeInMotion = mCursor.getInt(NUM_COLUMN_TIME_IN_MOTION);
	                        // Each element is built from the date and the four day totals only;
	                        // the H columns are not read here.
	                        arr.add(new MyData(date, step, calorie, distanse, timeInMotion));
	                 } while (mCursor.moveToNext());
	          }
	          mCursor.close();
	          return arr;
	   }
	   
	   
	   /**
	    * Returns every location row for one workout, in whatever order SQLite yields them since no
	    * ORDER BY is given; an unknown workout id gives an empty list.
	    */
	   public List<LocationP> getAllLocations(int workoutID) {
		    List<LocationP> locationList = new ArrayList<LocationP>();
		    // workoutID is an int, so concatenating it puts only digits and an optional minus sign
		    // into the SQL text.
		    String selectQuery = "SELECT  * FROM " + TABLE_LOCATIONS + " WHERE workout_id="+workoutID;
		 
		    Cursor cursor = db.rawQuery(selectQuery, null);
		 
		    if (cursor.moveToFirst()) {
		        do {
		        		// Columns are read by position in the order of TableLocationsColumnNames
		        		// (_id, workout_id, time, workoutTime, latitude, longtitude, altitude) and
		        		// parsed from their text form; a NULL in any of them makes the parse
		        		// throw.
		        		LocationP location=new LocationP(
		        				Integer.parseInt(cursor.getString(0)), 
		        				Integer.parseInt(cursor.getString(1)), 
		        				Long.parseLong(cursor.getString(2)),
		        				Integer.parseInt(cursor.getString(3)), 
		        				Double.parseDouble(cursor.getString(4)), 
		        				Double.parseDouble(cursor.getString(5)), 
		        				Double.parseDouble(cursor.getString(6)));    
		        				 locationList.add(location);		           
		        } while (cursor.moveToNext());		         
		    }
		    // The cursor is closed after the loop finishes, whether or not any rows were found.
		    cursor.close();
		 
		    return locationList;
	}
	   
	   /**
	    * Inserts one point without an _id, so SQLite assigns the next AUTOINCREMENT value.
	    */
	   public int addLocation(LocationP location) 
	      {
	          ContentValues values = new ContentValues();
				values.put("workout_id", location.getWorkoutID());
				values.put("time", location.getTime());
				values.put("workoutTime", location.getWorkoutTime());
				values.put("latitude", location.getLatitude());
				values.put("longtitude", location.getLongtitude());
				values.put("altitude", location.getAltitude());	

				 // The long row id is narrowed to int; -1 still signals a failed insert.
				 return (int) db.insert(TABLE_LOCATIONS, null, values);
	      }
	   
	   
	   /**
	    * Deletes the location row with this _id; an unknown id deletes nothing.
	    */
	   public void deleteLocation(int id) 
	      {
	          // Removes the one row with this id.
	          db.delete(TABLE_LOCATIONS, "_id = ?", new String[] { String.valueOf(id) });
	      }
	   

	  /*
	   * Внутренний класс, с помощью которого мы будем создавать/открывать/обновлять базу данных.
	   * Конструктор принимает на вход Context.
	   */
	   private class OpenHelper extends SQLiteOpenHelper {

	          OpenHelper(Context context) {
	                 // DATABASE_NAME is the file name in the app's database directory,
	                 // DATABASE_VERSION decides whether onUpgrade runs, and the null factory
	                 // selects the default cursor.
	                 super(context, DATABASE_NAME, null, DATABASE_VERSION);
	          }
	          
	          /*
	           * Метод, в котором мы создаем таблицу, вызывается тогда, когда база данных
	           * открывается в первый раз. В нем мы выполняет SQL-запрос на создание таблицы.
	           */

			@Override
	          public void onCreate(SQLiteDatabase db) {
	        	 // создаем таблицу
	        	  String query="CREATE TABLE "+ TABLE_NAME+" ("+
		        		 COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
		        		 COLUMN_DATE+" LONG, "+
		        		 COLUMN_TITLE+" TEXT, "+
		        		 COLUMN_ICON+" INTEGER, "+
		        		 COLUMN_STEP+" INTEGER, "+
		        		 COLUMN_CALORIE+" INTEGER, "+
		        		 COLUMN_DISTANSE+" INTEGER, "+
		        		 COLUMN_TIME_IN_MOTION+" INTEGER, "+
		        		 COLUMN_H0+" INTEGER, "+
		        		 COLUMN_H1+" INTEGER, "+
		        		 COLUMN_H2+" INTEGER, "+
		        		 COLUMN_H3+" INTEGER, "+
		        		 COLUMN_H4+" INTEGER, "+
		        		 COLUMN_H5+" INTEGER, "+
		        		 COLUMN_H6+" INTEGER, "+
		        		 COLUMN_H7+" INTEGER, "+
		        		 COLUMN_H8+" INTEGER, "+
		        		 COLUMN_H9+" INTEGER, "+
		        		 COLUMN_H10+" INTEGER, "+
		        		 COLUMN_H11+" INTEGER, "+
		        		 COLUMN_H12+" INTEGER, "+
		        		 COLUMN_H13+" INTEGER, "+
		        		 COLUMN_H14+" INTEGER, "+
		        		 COLUMN_H15+" INTEGER, "+
		        		 COLUMN_H16+" INTEGER, "+
		        		 COLUMN_H17+" INTEGER, "+
		        		 COLUMN_H18+" INTEGER, "+
		        		 COLUMN_H19+" INTEGER, "+
		        		 COLUMN_H20+" INTEGER, "+
		        		 COLUMN_H21+" INTEGER, "+
		        		 COLUMN_H22+" INTEGER, "+
		        		 COLUMN_H23+" INTEGER); "; // в конце точка с запятой

	        	 db.execSQL(query);
	        	 
// LOCATIONS        	 
	        	  String CREATE_TABLE="CREATE TABLE "+ TABLE_LOCATIONS+" ( ";
	        	  // Builds each column definition from the three parallel arrays. For i = 0 this
	        	  // yields "_id INTEGER PRIMARY KEY AUTOINCREMENT, ", and for the last index it
	        	  // yields "altitude REAL );".
	        	  for(int i=0; i<TableLocationsColumnNames.length; i++)
	        	  {
	        		  String  txt=TableLocationsColumnNames[i] +" "+  TableLocationsColumnTypes[i]+" "+TableLocationsColumnKeys[i];	        		  
	        		 
	        		  // The separator depends on position: a comma after every column except the
	        		  // last, which closes the statement instead.
	        		  if(i<(TableLocationsColumnNames.length-1)) txt+=", ";
	        		  else                                       txt+=");";
	        				  
	        		  CREATE_TABLE+=txt;	        		  
	        	  }
	        	  
	        	  // Both CREATE statements run on the database passed in by SQLiteOpenHelper,
	        	  // inside the open that triggered onCreate.
	        	  db.execSQL(CREATE_TABLE);	        	  
	          }

	          /*
	           * Метод, который вызывается тогда, когда увеличивается версия базы данных.
	           * В коде приложения за это отвечает константа DATABASE_VERSION.
	           * В этом методе выполняется удаление таблицы, если она существует, с последующим ее созданием.
	           */
	          @Override
	          public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	                 // Both tables are dropped, so every stored day and location is lost whenever
	                 // DATABASE_VERSION is raised.
	                 db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);// удаляем таблицу если попали сюда
	                 db.execSQL("DROP TABLE IF EXISTS locations");// удаляем таблицу
	                 // onCreate rebuilds both tables empty with the current schema.
	                 onCreate(db);
	          }
	   }
}
