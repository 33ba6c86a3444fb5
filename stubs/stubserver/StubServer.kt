/*
 * Stand-in for the app's server (not the real one, which can't be had here): a small HTTP server
 * on the JDK's com.sun.net.httpserver with Gson, bound to 127.0.0.1, that answers the paths of
 * network.ApiService / ApiService2 / UserApi / MessageApi from data seeded out of
 * stubserver/seed.json (kept in memory, fresh on each start).
 * This file is the core: start/stop, routing, request parameters, replies, the data and its
 * helpers. The endpoints live in one file per area: VideoHandlers, CommunityHandlers,
 * ForumHandlers, UserHandlers, MiscHandlers.
 * From a test: StubServer.start(0) (a free port), then
 * System.setProperty("api.baseUrl", server.baseUrl()); stop() at the end.
 * From the command line: main with the port as argument.
 */
package stubserver

import app.util.AesUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StubServer private constructor(private val http: HttpServer) {

    /** The data: the seed file's blocks, plus what the endpoints store. */
    val db: JsonObject = InputStreamReader(StubServer::class.java.getResourceAsStream("/stubserver/seed.json")!!, Charsets.UTF_8)
        .use { JsonParser.parseReader(it).asJsonObject }

    private val routes = HashMap<String, (Req) -> JsonElement>()

    val port: Int get() = http.address.port

    /** The value for the api.baseUrl setting. */
    fun baseUrl(): String = "http://127.0.0.1:$port/"

    fun stop() = http.stop(0)

    /** Registers the handler of a path such as "api/config". */
    fun route(path: String, handler: (Req) -> JsonElement) {
        routes[path] = handler
    }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        val base = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port") + "/"
        var status = 200
        var type = "application/json; charset=utf-8"
        val bytes: ByteArray = try {
            if (path.startsWith("media/")) {
                if (path.endsWith(".png")) { type = "image/png"; PNG } else { status = 404; ByteArray(0) }
            } else {
                val params = HashMap<String, String>()
                parse(ex.requestURI.rawQuery, params)
                parse(ex.requestBody.readBytes().toString(Charsets.UTF_8), params)
                val handler = routes[path]
                val answer = if (handler == null) { status = 404; obj("code" to 404) }
                    else synchronized(db) { handler(Req(ex.requestMethod, params, base, this)) }
                gson.toJson(answer).replace("{BASE}", base).toByteArray(Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            status = 500
            gson.toJson(obj("code" to 500)).toByteArray(Charsets.UTF_8)
        }
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun parse(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (part in text.split('&')) {
            if (part.isEmpty()) continue
            val eq = part.indexOf('=')
            val k = URLDecoder.decode(if (eq < 0) part else part.substring(0, eq), "UTF-8")
            into[k] = if (eq < 0) "" else URLDecoder.decode(part.substring(eq + 1), "UTF-8")
        }
    }

    // ---- data helpers for the handler files ----

    fun settings(): JsonObject = db.getAsJsonObject("settings")

    /** A list of the data, created empty when the seed has none. */
    fun list(name: String): JsonArray {
        if (!db.has(name)) db.add(name, JsonArray())
        return db.getAsJsonArray(name)
    }

    fun objects(name: String): List<JsonObject> = list(name).map { it.asJsonObject }

    fun find(name: String, id: Int): JsonObject? = objects(name).firstOrNull { it.int("id") == id }

    /** The next free id of a list. */
    fun nextId(name: String): Int = (objects(name).maxOfOrNull { it.int("id") } ?: 0) + 1

    fun user(ucode: String): JsonObject? =
        if (ucode.isEmpty()) null else objects("users").firstOrNull { it.str("ucode") == ucode }

    /** The rows of page [page] (0-based) of [size] rows. */
    fun <T> page(rows: List<T>, page: Int, size: Int): List<T> {
        if (page < 0 || size <= 0) return emptyList()
        return rows.drop(page * size).take(size)
    }

    /** Encrypted as the app's AesUtil.decrypt reads it (AES/CBC/PKCS5, Base64). */
    fun enc(plain: String, req: Req): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(AesUtil.secretKey.toByteArray(Charsets.US_ASCII), "AES"),
            IvParameterSpec(AesUtil.iv.toByteArray()))
        val data = plain.replace("{BASE}", req.base).toByteArray(Charsets.UTF_8)
        return Base64.getEncoder().encodeToString(cipher.doFinal(data))
    }

    companion object {
        val gson = Gson()

        /** A 1x1 PNG served for every picture under media/ (names ending in .png). */
        private val PNG: ByteArray = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")

        /** Starts the stand-in on 127.0.0.1:[port] (0 = a free port). */
        @JvmStatic
        fun start(port: Int): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val server = StubServer(http)
            VideoHandlers.register(server)
            CommunityHandlers.register(server)
            ForumHandlers.register(server)
            UserHandlers.register(server)
            MiscHandlers.register(server)
            http.createContext("/") { server.serve(it) }
            http.start()
            return server
        }

        /** Command line: the port as the first argument (default 18080). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 18080)
            println("stand-in server on " + server.baseUrl() + " (set -Dapi.baseUrl=" + server.baseUrl() + ")")
        }
    }
}

/** One request: its method, its query and form parameters merged, and the base URL it came to. */
class Req(val method: String, val params: Map<String, String>, val base: String, val server: StubServer) {
    fun s(name: String): String = params[name] ?: ""
    fun i(name: String, def: Int = 0): Int = params[name]?.trim()?.toIntOrNull() ?: def
    fun enc(plain: String): String = server.enc(plain, this)
}

// ---- JSON helpers ----

/** A JSON object of the pairs given; values may be strings, numbers, booleans, JSON or lists. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject {
    val o = JsonObject()
    for ((k, v) in pairs) o.add(k, json(v))
    return o
}

fun json(v: Any?): JsonElement = when (v) {
    is JsonElement -> v
    is List<*> -> JsonArray().also { a -> v.forEach { a.add(json(it)) } }
    else -> StubServer.gson.toJsonTree(v ?: "")
}

fun JsonObject.str(k: String): String = get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

fun JsonObject.int(k: String): Int = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt() ?: 0

fun JsonObject.strs(k: String): List<String> = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()

fun JsonObject.objs(k: String): List<JsonObject> = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()

/** The list of ids sent as "3,7". */
fun ids(text: String): Set<String> = text.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

fun now(): Int = (System.currentTimeMillis() / 1000).toInt()
