// Stand-in for the app's HTTP API server: the plain mutable data the stand-in keeps in memory,
// with the conversions from and to kotlinx JSON elements.
package apistub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

typealias Obj = MutableMap<String, Any?>
typealias Arr = MutableList<Any?>

fun obj(vararg pairs: Pair<String, Any?>): Obj = linkedMapOf(*pairs)

fun arr(items: Iterable<Any?>): Arr = items.toMutableList()

/** Turns a JSON element into maps, lists, strings, numbers, booleans and nulls that can be changed in place. */
fun fromJson(e: JsonElement): Any? = when (e) {
    is JsonNull -> null
    is JsonObject -> LinkedHashMap<String, Any?>().apply { e.forEach { (k, v) -> put(k, fromJson(v)) } }
    is JsonArray -> e.mapTo(ArrayList()) { fromJson(it) }
    is JsonPrimitive -> when {
        e.isString -> e.content
        e.booleanOrNull != null -> e.booleanOrNull
        e.longOrNull != null -> e.longOrNull!!.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        else -> e.doubleOrNull
    }
}

/**
 * Turns the plain data back into JSON. Strings of the form "media:<file>" become URLs of the
 * stand-in's own media and "site:<path>" URLs of its own pages, built from [baseUrl], so the seed
 * names files and never a host.
 */
fun toJson(v: Any?, baseUrl: String): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Map<*, *> -> JsonObject(v.entries.associate { (k, x) -> k.toString() to toJson(x, baseUrl) })
    is Iterable<*> -> JsonArray(v.map { toJson(it, baseUrl) })
    is String -> JsonPrimitive(when {
        v.startsWith("media:") -> baseUrl + "media/" + v.removePrefix("media:")
        v.startsWith("site:") -> baseUrl + v.removePrefix("site:")
        else -> v
    })
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    else -> JsonPrimitive(v.toString())
}

/** A copy that shares no map or list with the original. */
@Suppress("UNCHECKED_CAST")
fun <T> deepCopy(v: T): T = when (v) {
    is Map<*, *> -> LinkedHashMap<String, Any?>().apply { v.forEach { (k, x) -> put(k.toString(), deepCopy(x)) } } as T
    is List<*> -> v.mapTo(ArrayList()) { deepCopy(it) } as T
    else -> v
}

@Suppress("UNCHECKED_CAST")
fun Obj.o(key: String): Obj = get(key) as? Obj ?: linkedMapOf<String, Any?>().also { put(key, it) }

@Suppress("UNCHECKED_CAST")
fun Obj.l(key: String): Arr = get(key) as? Arr ?: ArrayList<Any?>().also { put(key, it) }

@Suppress("UNCHECKED_CAST")
fun Obj.objs(key: String): List<Obj> = (get(key) as? List<*>)?.map { it as Obj } ?: emptyList()

fun Obj.s(key: String): String? = get(key)?.toString()

fun Obj.i(key: String, default: Int = 0): Int = when (val v = get(key)) {
    is Number -> v.toInt()
    is String -> v.toIntOrNull() ?: default
    else -> default
}

fun Obj.d(key: String, default: Double = 0.0): Double = when (val v = get(key)) {
    is Number -> v.toDouble()
    is String -> v.toDoubleOrNull() ?: default
    else -> default
}

fun Obj.b(key: String): Boolean = when (val v = get(key)) {
    is Boolean -> v
    is String -> v.equals("true", true)
    is Number -> v.toInt() != 0
    else -> false
}
