/*
 * Gives the app one SQLite helper over tvmon.db, reached through getInstance, which keeps a single
 * instance in the companion object. Each public write or query first goes through a makeSQL
 * overload, which turns a HashMap or JSONObject of values into SQL with numbered ?N parameters
 * plus a matching text argument array. Writes then go to SQLiteDatabase.execSQL and queries to
 * rawQuery. The query methods read the cursor column by column, turning every cell into a string,
 * and return the first row as a HashMap or JSONObject, or every row as a list or JSONArray.
 */
package com.brivavel.main.utils

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Helper over the file "tvmon.db". Every query names its values with #name# placeholders, each
 * bound as a parameter, and every column comes back as a string.
 */
class DBUtil(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?,  version:Int) : SQLiteOpenHelper(context, name, factory, version) {

    companion object {
        private const val DB_VERSION = 1
        /**
         * Holds the instance made on the first getInstance call. Later calls return it and never
         * use the context they pass.
         */
        private var dbUtil: DBUtil? = null

        //DB Instance
        fun getInstance(context: Context?) : DBUtil? {
            if(dbUtil == null) {
                // Only the first caller's context builds the helper, always at version 1 with no
                // cursor factory.
                dbUtil = DBUtil(context, "tvmon.db", null, DB_VERSION)
            }
            return dbUtil
        }
    }

    init {
        // Opening the writable database creates the file if needed. Calling onCreate directly
        // afterwards creates SHARED_DB even when the file already existed, when the helper itself
        // would not call onCreate. The IF NOT EXISTS in the statement makes this second run
        // harmless.
        var db: SQLiteDatabase  = getWritableDatabase()
        onCreate(db)
    }

    //db가 없으면 만든다.
    override fun onCreate(db: SQLiteDatabase) {
        // Any exception from creating the table is dropped here. A failure then shows up only
        // later, as errors from statements on SHARED_DB.
        try {
            db.execSQL(AppSQL.createSharedDB)
        }catch (e:Exception){
        }
    }

    /**
     * SQLiteOpenHelper calls this only when DB_VERSION is higher than the version stored in the
     * file. It does nothing, so a schema change would also need code here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * insert, update and delete all hand the statement and its map to execSQL. The name does not
     * change what runs.
     */
    fun insert(sql: String, param:HashMap<String,String>?){
        execSQL(sql, param)
    }

    fun update(sql: String, param:HashMap<String,String>?){
        execSQL(sql, param)
    }

    fun delete(sql: String, param:HashMap<String,String>?){
        execSQL(sql, param)
    }

    /**
     * The JSONObject forms behave the same way, binding through the JSONObject makeSQL.
     */
    fun insert(sql: String, param:JSONObject?){
        execSQL(sql, param)
    }

    fun update(sql: String, param:JSONObject?){
        execSQL(sql, param)
    }

    fun delete(sql: String, param:JSONObject?){
        execSQL(sql, param)
    }


    /**
     * Binds the map into the SQL, then reads at most one row through the private queryForObject.
     */
    fun queryForObject(sql: String, param:HashMap<String,String>?): HashMap<String,String>? {
        return queryForObject(makeSQL(sql, param))
    }


    fun queryForObject(sql: String, param:JSONObject?): HashMap<String,String>? {
        return queryForObject(makeSQL(sql, param))
    }

    /**
     * Returns null when the query has no rows. Otherwise it returns only the first row, as column
     * name to text value.
     */
    private fun queryForObject(sql: Pair<String, Array<String>>): HashMap<String, String>? {
        var db:SQLiteDatabase = getWritableDatabase()
        var cursor:Cursor = db.rawQuery(sql.first, sql.second)
        var hm: HashMap<String,String>? = null

        if(cursor.getCount() > 0) {
            hm = HashMap<String,String>()   //한건 데이터 처리
            cursor.moveToFirst()    //한번만 이루어지므로 moveToFirst만 사용
            var colNames:Array<out String> = cursor.getColumnNames()

            // Each column is read according to its stored type and kept as text. A row with
            // INTEGER 7 and REAL 1.5 gives "7" and "1.5".
            for (i in 0..colNames.size-1) {
                var colIdx:Int = cursor.getColumnIndex(colNames[i])

                when(cursor.getType(colIdx)) {
                    // SQL NULL becomes "", so a caller cannot tell NULL from an empty string.
                    // SharedDB treats both as missing.
                    Cursor.FIELD_TYPE_NULL->hm.put(colNames[i], "")
                    Cursor.FIELD_TYPE_INTEGER->hm.put(colNames[i], ""+cursor.getInt(colIdx))
                    Cursor.FIELD_TYPE_FLOAT->hm.put(colNames[i], ""+cursor.getFloat(colIdx))
                    Cursor.FIELD_TYPE_STRING->hm.put(colNames[i], ""+cursor.getString(colIdx))
                    Cursor.FIELD_TYPE_BLOB->hm.put(colNames[i], ""+cursor.getString(colIdx))
                }
            }
        }
        cursor.close()
        return hm
    }


    fun queryForList(sql: String, param:HashMap<String,String>?): List<HashMap<String, String>> {
        return queryForList(makeSQL(sql, param))
    }

    fun queryForList(sql: String, param:JSONObject?): List<HashMap<String, String>> {
        return queryForList(makeSQL(sql, param))
    }

    /**
     * Gives an empty list, never null, when no row matches. Each row gets its own map, added in
     * cursor order.
     */
    private fun queryForList(sql: Pair<String, Array<String>>): List<HashMap<String, String>> {
        val li = ArrayList<HashMap<String,String>>()
        var db:SQLiteDatabase = getWritableDatabase()
        var cursor:Cursor = db.rawQuery(sql.first, sql.second)

        if(cursor.getCount() >= 0) {
            var hm:HashMap<String,String>
            // With zero rows, moveToFirst leaves the cursor after the end, so isAfterLast is
            // already true and the loop never runs.
            cursor.moveToFirst()     //while을 돌리기 위해서 moveToFirst
            while(!cursor.isAfterLast) { //eof
                hm  = HashMap<String,String>()
                var colNames:Array<out String> = cursor.getColumnNames()

                for (i in 0..colNames.size-1) {
                    var colIdx:Int = cursor.getColumnIndex(colNames[i])

                    when(cursor.getType(colIdx)){
                        Cursor.FIELD_TYPE_NULL->hm.put(colNames[i], "")
                        Cursor.FIELD_TYPE_INTEGER->hm.put(colNames[i], ""+cursor.getInt(colIdx))
                        Cursor.FIELD_TYPE_FLOAT->hm.put(colNames[i], ""+cursor.getFloat(colIdx))
                        Cursor.FIELD_TYPE_STRING->hm.put(colNames[i], ""+cursor.getString(colIdx))
                        Cursor.FIELD_TYPE_BLOB->hm.put(colNames[i], ""+cursor.getString(colIdx))
                    }
                }
                li.add(hm)

                cursor.moveToNext()
            }
        }

        cursor.close()
        return li
    }

    fun queryForJSONObject(sql: String, param:JSONObject?): JSONObject? {
        return queryForJSONObject(makeSQL(sql, param))
    }

    /**
     * Returns null for zero rows, or the first row as a JSONObject. Every value is put in as a
     * string, so 7 is stored as "7", not as a JSON number.
     */
    private fun queryForJSONObject(sql: Pair<String, Array<String>>): JSONObject? {
        val db:SQLiteDatabase = getWritableDatabase()
        var cursor:Cursor = db.rawQuery(sql.first, sql.second)
        var hm: JSONObject? = null

        if(cursor.getCount() > 0) {
            hm = JSONObject()   //한건 데이터 처리
            cursor.moveToFirst()    //한번만 이루어지므로 moveToFirst만 사용
            var colNames:Array<out String> = cursor.getColumnNames()


            for (i in 0..colNames.size-1) {
                var colIdx:Int = cursor.getColumnIndex(colNames[i])

                when(cursor.getType(colIdx)) {
                    Cursor.FIELD_TYPE_NULL->hm.put(colNames[i], "")
                    Cursor.FIELD_TYPE_INTEGER->hm.put(colNames[i], ""+cursor.getInt(colIdx))
                    Cursor.FIELD_TYPE_FLOAT->hm.put(colNames[i], ""+cursor.getFloat(colIdx))
                    Cursor.FIELD_TYPE_STRING->hm.put(colNames[i], ""+cursor.getString(colIdx))
                    Cursor.FIELD_TYPE_BLOB->hm.put(colNames[i], ""+cursor.getString(colIdx))
                }
            }

        }
        cursor.close()

        return hm
    }


    fun queryForJsonObjectArrayList(sql: String, param:HashMap<String,String>?): ArrayList<JSONObject> {
        return queryForJsonObjectArrayList(makeSQL(sql, param))
    }

    fun queryForJsonObjectArrayList(sql: String, param:JSONObject?): ArrayList<JSONObject> {
        return queryForJsonObjectArrayList(makeSQL(sql, param))
    }

    /*
        JSONArray 결과 리턴 Query
     */
    fun queryForJsonArray(sql: String, param:HashMap<String,String>?): JSONArray {
        return queryForJsonArray(makeSQL(sql, param))
    }

    /*
        JSONArray 결과 리턴 Query
     */
    fun queryForJsonArray(sql: String, param:JSONObject?): JSONArray {
        return queryForJsonArray(makeSQL(sql, param))
    }

    /*
        json 객체 리스트 리턴 Query
    */
    private fun queryForJsonObjectArrayList(sql: Pair<String, Array<String>>): ArrayList<JSONObject> {
        // Walks the rows like queryForList, but builds one JSONObject per row with the same string
        // values. It returns an empty list when nothing matches.
        val li = ArrayList<JSONObject>()
        var db:SQLiteDatabase = getWritableDatabase()
        var cursor:Cursor = db.rawQuery(sql.first, sql.second)

        if(cursor.getCount() >= 0) {
            var hm: JSONObject
            cursor.moveToFirst()     //while을 돌리기 위해서 moveToFirst
            while(!cursor.isAfterLast) {  //eof
                hm  = JSONObject()
                var colNames:Array<out String> = cursor.getColumnNames()

                for (i in 0..colNames.size-1) {
                    var colIdx:Int = cursor.getColumnIndex(colNames[i])

                    when(cursor.getType(colIdx)){
                        Cursor.FIELD_TYPE_NULL->hm.put(colNames[i], "")
                        Cursor.FIELD_TYPE_INTEGER->hm.put(colNames[i], ""+cursor.getInt(colIdx))
                        Cursor.FIELD_TYPE_FLOAT->hm.put(colNames[i], ""+cursor.getFloat(colIdx))
                        Cursor.FIELD_TYPE_STRING->hm.put(colNames[i], ""+cursor.getString(colIdx))
                        Cursor.FIELD_TYPE_BLOB->hm.put(colNames[i], ""+cursor.getString(colIdx))
                    }
                }

                li.add(hm)

                cursor.moveToNext()
            }
        }

        cursor.close()
        return li
    }


    /*
        JSONArray 결과 리턴 Query
     */
    private fun queryForJsonArray(sql: Pair<String, Array<String>>): JSONArray {
        // Like queryForJsonObjectArrayList, but it appends each row object to a JSONArray.
        val li = JSONArray()
        val db:SQLiteDatabase = getWritableDatabase()
        val cursor:Cursor = db.rawQuery(sql.first, sql.second)

        if(cursor.getCount() >= 0) {
            var hm:JSONObject
            cursor.moveToFirst()     //while을 돌리기 위해서 moveToFirst
            while(!cursor.isAfterLast) { //eof
                hm  = JSONObject()
                var colNames:Array<out String> = cursor.getColumnNames()

                for (i in 0..colNames.size-1) {
                    var colIdx:Int = cursor.getColumnIndex(colNames[i])

                    when(cursor.getType(colIdx)){
                        Cursor.FIELD_TYPE_NULL->hm.put(colNames[i], "")
                        Cursor.FIELD_TYPE_INTEGER->hm.put(colNames[i], ""+cursor.getInt(colIdx))
                        Cursor.FIELD_TYPE_FLOAT->hm.put(colNames[i], ""+cursor.getFloat(colIdx))
                        Cursor.FIELD_TYPE_STRING->hm.put(colNames[i], ""+cursor.getString(colIdx))
                        Cursor.FIELD_TYPE_BLOB->hm.put(colNames[i], ""+cursor.getString(colIdx))
                    }
                }

                li.put(hm)

                cursor.moveToNext()
            }
        }

        cursor.close()
        return li
    }

    /**
     * Runs the SQL text as it is, with no binding, so any #name# left in it reaches SQLite
     * unchanged. clear uses this form.
     */
    fun execSQL(sql: String?){
        var db:SQLiteDatabase = getWritableDatabase()
        db.execSQL(sql)
    }


    /**
     * Binds the map's values through makeSQL, then runs the statement with them as text arguments.
     */
    fun execSQL(sql: String, param: HashMap<String, String>?){
        var sql = makeSQL(sql, param)
        var db: SQLiteDatabase = getWritableDatabase()
        db.execSQL(sql.first, sql.second)
    }

    fun execSQL(sql: String, param: JSONObject?){
        var sql = makeSQL(sql, param)
        var db: SQLiteDatabase = getWritableDatabase()
        db.execSQL(sql.first, sql.second)
    }

    //sql파라미터 바인드 처리를 위함
    private fun makeSQL(sql: String, param:HashMap<String,String>?):Pair<String, Array<String>>{
        // Rewrites each #key# that appears in the SQL into ?N and appends its value to args at
        // position N-1. Keys that do not appear in the SQL are skipped.
        var varchar:String = ""
        var str:String = sql
        val args = ArrayList<String>()

        // With no map, the SQL goes out unchanged with an empty argument array.
        if(param == null){
            return Pair(str, arrayOf())
        }

        // HashMap order is not fixed, but the ?N numbers keep each value matched to its key. If
        // "value" comes first, "(#key#,#value#)" becomes "(#key#,?1)" with args ["b"], then
        // "(?2,?1)" with args ["b","a"].
        for (v in param) {
            varchar = if (param.get(v.key) == null){
                ""
            }else{
                param.get(v.key).toString()
            }

            // Each placeholder becomes a numbered parameter bound to its value as text, so a value
            // is never read as SQL or as another placeholder.
            if (str.contains("#${v.key}#")) {
                args.add(varchar)
                // replace changes every copy of the placeholder, so a name used twice binds the
                // same single argument.
                str = str.replace("#${v.key}#", "?${args.size}")
            }
        }
        // Dlog.e has an empty body, so nothing is logged.
        Dlog.e("H makeSQL : ${str}")
        return Pair(str, args.toTypedArray())
    }

    /**
     * Same rewriting as the HashMap form, but it reads the keys from a JSONObject.
     */
    private fun makeSQL(sql: String, param:JSONObject?):Pair<String, Array<String>>{
        var varchar:String = ""
        var str:String = sql
        val args = ArrayList<String>()

        if(param == null){
            return Pair(str, arrayOf())
        }
        val row: Iterator<String> = param.keys()
        // If a JSONException is thrown, the loop stops, and the SQL and arguments built so far are
        // still returned.
        try {
            while(row.hasNext()) {
                val o = row.next()
                // Non-string values are bound through toString, so 3 binds as "3". JSONObject.NULL
                // is not Java null and binds as the text "null".
                varchar = if (param.get(o) == null) {
                    ""
                } else {
                    param.get(o).toString()
                }
                if (str.contains("#${o}#")) {
                    args.add(varchar)
                    str = str.replace("#${o}#", "?${args.size}")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Dlog.e("J makeSQL : ${str}")
        return Pair(str, args.toTypedArray())
    }



    /**
     * Deletes every row of SHARED_DB, so every SharedDB getter returns its default until new
     * values are set.
     */
    fun clear(){
        execSQL(AppSQL.deleteAllSharedDB)
    }

}
