// Stand-in for the app's config server, which cannot be had: serves a settings JSON file over HTTP
// at the path that ServiceGenerator's service asks for, on this machine.
package com.brivavel.main.server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object ConfigServer {
    /** Serves [settings], read anew on each request, on [port] (0: any free port). */
    fun start(port: Int, settings: File): HttpServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/tvmon") { exchange ->
            val body = settings.readBytes()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return server
    }
}
