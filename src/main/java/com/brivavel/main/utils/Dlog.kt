/*
 * Provides Android-style log methods whose bodies are empty, so messages passed to them, such as
 * the SQL from DBUtil.makeSQL, are dropped. buildLogMsg builds a "[File::method]message" text from
 * the call stack.
 */
package com.brivavel.main.utils

object Dlog {
    val TAG: String = "ani"

    // 로그는 출력하지 않는다.
    fun w(message:String) {
    }

    fun d(message:String) {
    }

    fun e(message:String) {
    }

    fun i(message:String) {
    }

    fun v(message:String) {
    }

    fun buildLogMsg(message:String) : String {
        // Index 4 picks a fixed depth above this method on the stack, so the file and method named
        // depend on how deep the call is.
        var ste: StackTraceElement = Thread.currentThread().getStackTrace()[4]
        var sb: StringBuilder = StringBuilder()
        sb.append("[")
        sb.append(ste.fileName.replace(".kt",""))
        sb.append("::")
        sb.append(ste.methodName)
        sb.append("]")
        sb.append(message)
        return sb.toString()
    }
}
