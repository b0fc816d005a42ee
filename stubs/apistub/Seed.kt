// Stand-in for the app's HTTP API server: finds and reads its seed data (seed.json) and media files.
package apistub

import kotlinx.serialization.json.Json
import java.io.File

object Seed {

    /**
     * The folder holding seed.json and media/: the system property "apistub.dir" when set, else
     * stubs/apistub/ in the working folder or one of its parents (the project folder). Null when
     * none is found; then the copies on the classpath (apistub/seed.json, apistub/media/) are read.
     */
    fun findDir(): File? {
        System.getProperty("apistub.dir")?.let { return File(it) }
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            val candidate = File(dir, "stubs/apistub")
            if (File(candidate, "seed.json").isFile) return candidate
            dir = dir.parentFile
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun load(dir: File?): Obj {
        val text = dir?.let { File(it, "seed.json").readText() }
            ?: Seed::class.java.getResourceAsStream("/apistub/seed.json")?.readBytes()?.toString(Charsets.UTF_8)
            ?: throw IllegalStateException("seed.json not found: set -Dapistub.dir or run inside the project")
        return fromJson(Json.parseToJsonElement(text)) as Obj
    }

    fun media(dir: File?, name: String): ByteArray? {
        if (name.contains("..")) return null
        dir?.let { File(it, "media/$name") }?.takeIf { it.isFile }?.let { return it.readBytes() }
        return Seed::class.java.getResourceAsStream("/apistub/media/$name")?.readBytes()
    }
}
