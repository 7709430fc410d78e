/*
 * Checks SharedDB's typed key-value store and the DBUtil queries beneath it under Robolectric,
 * with each test starting from a cleared SHARED_DB table. SQL takes named values in #name#
 * placeholders, filled from a HashMap or a JSONObject. Rows come back as maps keyed by column
 * name, as JSON objects or as lists. An empty result gives null for single-row reads and an empty
 * list otherwise.
 */
package com.brivavel.main.utils

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db get() = DBUtil.getInstance(context)!!

    @Before
    fun clear() = db.clear()

    @Test
    fun valuesReadBackByTypeAndStayInTheFile() {
        SharedDB.setValue(context, "text", "it's \"quoted\"")
        SharedDB.setValue(context, "int", 42)
        SharedDB.setValue(context, "long", 12345678901L)
        SharedDB.setValue(context, "bool", true)

        assertEquals("it's \"quoted\"", SharedDB.getString(context, "text", ""))
        assertEquals(42, SharedDB.getInt(context, "int", 0))
        assertEquals(12345678901L, SharedDB.getLong(context, "long", 0L))
        assertTrue(SharedDB.getBoolean(context, "bool", false))

        SharedDB.setValue(context, "int", 43)
        // A second DBUtil on the same file path shows the value reached the database file, stored
        // as text: 43 reads back as the string "43".
        val reopened = DBUtil(context, db.readableDatabase.path, null, 1)
        assertEquals("43", reopened.queryForObject(AppSQL.selectSharedDB, hashMapOf("key" to "int"))!!["VALUE"])
        reopened.close()
    }

    @Test
    fun missingEmptyAndUnreadableValuesGiveTheDefault() {
        SharedDB.setValue(context, "empty", "")
        SharedDB.setValue(context, "null", null)
        SharedDB.setValue(context, "word", "abc")

        // A missing key, an empty string and a stored null all give the caller's default for every
        // type.
        for (key in listOf("missing", "empty", "null")) {
            assertEquals("d", SharedDB.getString(context, key, "d"))
            assertEquals(7, SharedDB.getInt(context, key, 7))
            assertEquals(8L, SharedDB.getLong(context, key, 8L))
            assertTrue(SharedDB.getBoolean(context, key, true))
        }
        assertEquals(7, SharedDB.getInt(context, "word", 7))
        assertEquals(8L, SharedDB.getLong(context, "word", 8L))
        // Text that isn't a number gives the default for Int and Long, but for Boolean it reads as
        // false rather than the default true.
        assertFalse(SharedDB.getBoolean(context, "word", true))
    }

    @Test
    fun queriesFillPlaceholdersAndReturnRowsOrNothing() {
        val select = "SELECT KEY, VALUE FROM SHARED_DB WHERE KEY IN (#first#, #second#) ORDER BY KEY"
        // The quote in b'c checks that filled values are quoted as SQL text.
        val rows = hashMapOf("first" to "a", "second" to "b'c")
        db.insert(AppSQL.insertSharedDB, hashMapOf("key" to "a", "value" to "1"))
        db.insert(AppSQL.insertSharedDB, JSONObject().put("key", "b'c").put("value", "2"))
        db.insert(AppSQL.insertSharedDB, hashMapOf("key" to "z", "value" to "3"))
        db.update("UPDATE SHARED_DB SET VALUE = #value# WHERE KEY = #key#", hashMapOf("key" to "a", "value" to "one"))
        db.delete("DELETE FROM SHARED_DB WHERE KEY = #key#", JSONObject().put("key", "z"))

        val a = mapOf("KEY" to "a", "VALUE" to "one")
        val b = mapOf("KEY" to "b'c", "VALUE" to "2")
        assertEquals(a, db.queryForObject(select, rows))
        assertEquals(listOf(a, b), db.queryForList(select, JSONObject(rows as Map<*, *>)))
        assertEquals("one", db.queryForJSONObject(select, JSONObject(rows as Map<*, *>))!!.getString("VALUE"))
        assertEquals("b'c", db.queryForJsonArray(select, rows).getJSONObject(1).getString("KEY"))
        assertEquals("2", db.queryForJsonObjectArrayList(select, rows)[1].getString("VALUE"))
        // A null parameter map runs the SQL as written; two rows remain after z was deleted.
        assertEquals(2, db.queryForList("SELECT * FROM SHARED_DB", null as HashMap<String, String>?).size)

        val placeholderText = linkedMapOf("key" to "#value#", "value" to "x', 'y")
        db.insert(AppSQL.insertSharedDB, placeholderText)
        // A value that looks like a placeholder or holds quotes is stored and matched as plain
        // text, so filled text is not searched again for placeholders.
        assertEquals(mapOf("VALUE" to "x', 'y"), db.queryForObject(AppSQL.selectSharedDB, linkedMapOf("key" to "#value#")))
        db.delete("DELETE FROM SHARED_DB WHERE KEY = #key#", JSONObject(placeholderText as Map<*, *>))

        val none = hashMapOf("first" to "x", "second" to "y")
        // With no matching rows, single-row reads give null and list reads give empty results.
        assertNull(db.queryForObject(select, none))
        assertNull(db.queryForJSONObject(select, JSONObject(none as Map<*, *>)))
        assertTrue(db.queryForList(select, none).isEmpty())
        assertEquals(0, db.queryForJsonArray(select, none).length())
        assertTrue(db.queryForJsonObjectArrayList(select, none).isEmpty())
    }

    @Test
    fun clearEmptiesSharedDb() {
        SharedDB.setValue(context, "key", "value")
        db.clear()
        assertTrue(db.queryForList("SELECT * FROM SHARED_DB", null as HashMap<String, String>?).isEmpty())
    }
}
