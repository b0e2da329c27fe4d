// Stand-in for Minecraft opening a pack: indexes the given pack folders with the mod's cache and
// prints the index.
package net.minecraft.server.packs

import java.nio.file.Path
import kotlin.io.path.name
import kotlinx.coroutines.runBlocking
import braratro.lazyyyyy.minecraft.SimplePackResourcesCache

fun main(args: Array<String>) {
    val roots = args.map { Path.of(it) }
    val pack = object : PackResources {
        override fun m_5542_() = roots.first().toAbsolutePath().name
    }
    val cache = SimplePackResourcesCache(pack, roots)
    runBlocking { cache.loadingJob.join() }
    cache.namespaces.forEach { (type, names) -> println("$type: ${names.sorted()}") }
    cache.files.keys.sorted().forEach { println(it) }
    cache.directoryToFiles.toSortedMap().forEach { (directory, files) -> println("$directory: ${files.sorted()}") }
}
