// Stand-in for the app's HTTP API server (the server com.fennotra.news.api.VoxyApiService talks to):
// a JDK HttpServer on 127.0.0.1 that keeps its state in memory, seeded from stubs/apistub/seed.json,
// and serves the media that seed names from stubs/apistub/media/.
package apistub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** An answer other than 2xx: the status and the message of its ErrorResponse body. */
class ApiError(val status: Int, message: String, val body: Any? = null) : Exception(message)

/** One request as the handlers see it: path pieces, query, form or JSON body, and the caller. */
class Req(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val json: Any?,
    val token: String?
) {
    val segs: List<String> = path.split("/").filter { it.isNotEmpty() }
    var user: UserState? = null

    /** The pieces matched by "*" when method and path fit the pattern, else null. */
    fun m(verb: String, pattern: String): List<String>? {
        if (verb != method) return null
        val p = pattern.split("/").filter { it.isNotEmpty() }
        if (p.size != segs.size) return null
        val caught = ArrayList<String>()
        for (i in p.indices) {
            if (p[i] == "*") caught.add(segs[i]) else if (p[i] != segs[i]) return null
        }
        return caught
    }

    fun q(key: String): String? = query[key]

    @Suppress("UNCHECKED_CAST")
    val body: Obj get() = json as? Obj ?: linkedMapOf()
}

class ApiServer(port: Int = 0) {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private var executor: ExecutorService? = null
    private val seedRoot: File? = Seed.findDir()
    private val store = Store(Seed.load(seedRoot))

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    fun start() {
        server.createContext("/") { exchange -> handle(exchange) }
        executor = Executors.newCachedThreadPool().also { server.executor = it }
        server.start()
    }

    fun stop() {
        server.stop(0)
        executor?.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        try {
            val uri = ex.requestURI
            val path = uri.rawPath.split("/").joinToString("/") { URLDecoder.decode(it, "UTF-8") }.trim('/')
            if (ex.requestMethod == "GET" && path.startsWith("media/")) return serveMedia(ex, path.removePrefix("media/"))
            if (ex.requestMethod == "GET" && path.startsWith("classroom/")) {
                return send(ex, 200, "text/html; charset=utf-8",
                    "<html><body><p>Classroom ${path.removePrefix("classroom/")} (stand-in server)</p></body></html>".toByteArray())
            }
            val bodyText = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val form = if (type.startsWith("application/x-www-form-urlencoded")) parseForm(bodyText) else emptyMap()
            val json = if (type.contains("json") && bodyText.isNotBlank()) fromJson(Json.parseToJsonElement(bodyText)) else null
            val auth = ex.requestHeaders.getFirst("Authorization")
            val token = auth?.substringAfter(' ', "")?.trim()?.takeIf { it.isNotEmpty() }
            val req = Req(ex.requestMethod, path, parseForm(uri.rawQuery ?: ""), form, json, token)
            val reply = synchronized(store) { store.handle(req) }
            sendJson(ex, 200, reply)
        } catch (e: ApiError) {
            sendJson(ex, e.status, e.body ?: obj("code" to e.status, "detail" to e.message))
        } catch (e: Exception) {
            sendJson(ex, 500, obj("code" to 500, "detail" to (e.toString())))
        }
    }

    private fun sendJson(ex: HttpExchange, status: Int, body: Any?) {
        send(ex, status, "application/json; charset=utf-8", toJson(body, baseUrl).toString().toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod == "HEAD") {
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        ex.close()
    }

    private fun serveMedia(ex: HttpExchange, name: String) {
        val bytes = Seed.media(seedRoot, name)
        if (bytes == null) {
            sendJson(ex, 404, obj("code" to 404, "detail" to "No media named $name"))
            return
        }
        val type = when (name.substringAfterLast('.').lowercase()) {
            "wav" -> "audio/wav"
            "png" -> "image/png"
            "mp4" -> "video/mp4"
            else -> "application/octet-stream"
        }
        send(ex, 200, type, bytes)
    }

    private fun parseForm(text: String): Map<String, String> =
        text.split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
}

/** Starts the stand-in alone: the first argument is the port (8080 when none is given). */
fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 8080)
    server.start()
    println("API stand-in listening on ${server.baseUrl}")
}
