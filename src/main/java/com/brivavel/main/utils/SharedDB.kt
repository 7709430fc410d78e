/*
 * Keeps typed settings as text rows in SHARED_DB through the DBUtil singleton, so they last across
 * app restarts. setValue writes with INSERT OR REPLACE, so a later write for the same key
 * overwrites the earlier one. Each getter reads that one row and converts its text. A getter falls
 * back to its default when the key is absent, the stored text is empty, or any step throws.
 */
package com.brivavel.main.utils

import android.content.Context

object SharedDB {

    fun setValue(context: Context?, key:String, value:Any?) {
        // Null is stored as "", which every getter reads back as its default. Other values keep
        // their toString form: true becomes "true" and 42 becomes "42".
        var value:String = if (value != null) value.toString() else ""
        var hm:HashMap<String, String> = HashMap()
        hm.put("key",key)
        hm.put("value",value)

        // Any database error is dropped. A failed write leaves the previous value in place, and
        // the caller is not told.
        try {
            var dbutil:DBUtil? = DBUtil.getInstance(context)

            dbutil?.insert(AppSQL.insertSharedDB, hm)
        } catch(e:Exception) {

        }
    }

    fun getString(context: Context?, key:String, defaultValue:String) : String {
        var rst:HashMap<String, String> = HashMap()
        var hm:HashMap<String, String> = HashMap<String,String>()
        hm.put("key", key)
        var dbutil:DBUtil? = null
        try {
            dbutil = DBUtil.getInstance(context)

            // A missing key makes queryForObject return null; the cast then throws, and the catch
            // hands back defaultValue.
            rst = dbutil?.queryForObject(AppSQL.selectSharedDB, hm) as HashMap<String, String>

            if (rst == null || rst.getValue("VALUE") == "") {
                return defaultValue
            } else {
                return rst.get("VALUE").toString()
            }
        } catch(e: Exception) {

        }
        return defaultValue
    }

    fun getBoolean(context: Context?, key:String, defaultValue:Boolean) : Boolean {

        var rst:HashMap<String, String> = HashMap()
        var hm:HashMap<String, String> = HashMap()
        hm.put("key", key)
        var value:Boolean = defaultValue

        var dbutil:DBUtil? = null
        try {
            dbutil = DBUtil.getInstance(context)
            // A missing row makes this cast throw, just as in getString, so value stays at
            // defaultValue.
            rst = dbutil?.queryForObject(AppSQL.selectSharedDB, hm) as HashMap<String, String>

            if(rst != null) {
                if (rst.getValue("VALUE")!= "") {
                    // toBoolean gives true only for "true", in any letter case. Any other
                    // non-empty text, such as "1", gives false rather than the default.
                    value = rst.get("VALUE").toBoolean()
                }
            }
            Dlog.e("value : ${value}")
        } catch(e: Exception) {

        }
        return value
    }

    fun getInt(context: Context?, key:String, defaultValue:Int) : Int {
        var rst:HashMap<String, String> = HashMap()
        var hm:HashMap<String, String> = HashMap()
        hm.put("key", key)
        var dbutil:DBUtil? = null
        try {
            dbutil = DBUtil.getInstance(context)

            rst = dbutil?.queryForObject(AppSQL.selectSharedDB, hm) as HashMap<String, String>

            if (rst == null || rst.getValue("VALUE") == "") {
                return defaultValue
            } else {
                // Text that is not a whole number, such as "1.5" or "abc", makes toInt throw, and
                // the catch returns defaultValue.
                return rst.get("VALUE").toString().toInt()
            }
        } catch(e: Exception) {

        }
        return defaultValue
    }

    fun getLong(context: Context?, key:String, defaultValue:Long) : Long {
        var rst:HashMap<String, String> = HashMap()
        var hm:HashMap<String, String> = HashMap()
        hm.put("key", key)
        var dbutil:DBUtil? = null
        try {
            dbutil = DBUtil.getInstance(context)
            rst = dbutil?.queryForObject(AppSQL.selectSharedDB, hm) as HashMap<String, String>

            if (rst == null || rst.getValue("VALUE") == "") {
                return defaultValue
            } else {
                // Text outside the Long range or not numeric makes toLong throw, and the method
                // falls through to defaultValue.
                return rst.get("VALUE").toString().toLong()
            }
        } catch(e: Exception) {

        }
        return defaultValue

    }
}
