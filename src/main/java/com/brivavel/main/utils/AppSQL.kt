package com.brivavel.main.utils

// 안드로이드 내부 디비 모음
object AppSQL{

    //shared db는 SQL(sqlite) 테이블로 핸드폰이 껏다 켜져도 유지되는 정보를 저장해 놓을때 사용
    const val createSharedDB: String = "CREATE TABLE IF NOT EXISTS SHARED_DB (KEY text PRIMARY KEY,VALUE text)"
    /**
     * #key# is bound by DBUtil.makeSQL as a text parameter.
     */
    const val selectSharedDB: String = "SELECT VALUE FROM SHARED_DB WHERE KEY = #key#"
    /**
     * KEY is the primary key, so writing an existing key replaces its VALUE and never adds a
     * second row.
     */
    const val insertSharedDB: String = "INSERT OR REPLACE INTO SHARED_DB (KEY,VALUE) VALUES (#key#,#value#)"
    const val deleteAllSharedDB: String = "DELETE FROM SHARED_DB"
}
