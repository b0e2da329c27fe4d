/*
 * Checks that SimplePackResourcesCache merges two pack roots into one set of maps once its
 * loadingJob is joined.
 */
package braratro.lazyyyyy.minecraft

import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.createFile
import kotlinx.coroutines.runBlocking
import net.minecraft.server.packs.PackResources
import net.minecraft.server.packs.PackType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class SimplePackResourcesCacheTest {
    @TempDir
    lateinit var temp: Path

    /**
     * Creates an empty file under root, making parent directories first, and returns its full
     * path.
     */
    private fun file(root: Path, path: String) = root.resolve(path).also { it.parent.createDirectories(); it.createFile() }

    @Test
    fun indexesEveryRootAndPublishesWhenDone() {
        val first = temp.resolve("first")
        val second = temp.resolve("second")
        val stone = file(first, "assets/minecraft/textures/block/stone.png")
        val icon = file(first, "assets/minecraft/icon.png")
        file(first, "pack.mcmeta")
        // Lies under neither assets nor data, so every expected map leaves it out.
        file(first, "other/minecraft/textures/skip.png")
        val sky = file(second, "assets/minecraft/textures/sky.png")
        val tag = file(second, "data/mod/tags/item.json")
        val pack = object : PackResources {
            override fun m_5542_() = "test"
        }
        val cache = SimplePackResourcesCache(pack, listOf(first, second))
        // Blocks the test thread until indexing ends, so the assertions see the finished maps.
        runBlocking { cache.loadingJob.join() }

        // The root-level pack.mcmeta is kept even though it sits outside any namespace.
        assertEquals(
            mapOf(
                "assets/minecraft/textures/block/stone.png" to stone,
                "assets/minecraft/icon.png" to icon,
                "pack.mcmeta" to first.resolve("pack.mcmeta"),
                "assets/minecraft/textures/sky.png" to sky,
                "data/mod/tags/item.json" to tag,
            ),
            cache.files,
        )
        assertEquals(mapOf(PackType.CLIENT_RESOURCES to setOf("minecraft"), PackType.SERVER_DATA to setOf("mod")), cache.namespaces)
        // Keys are type folder plus namespace; a namespace found in both roots keeps both root
        // folders.
        assertEquals(
            mapOf(
                "assets/minecraft" to setOf(first.resolve("assets/minecraft"), second.resolve("assets/minecraft")),
                "data/mod" to setOf(second.resolve("data/mod")),
            ),
            cache.namespacePaths,
        )
        // Each file is listed under every ancestor directory below its namespace folder, so
        // stone.png is under textures and textures/block; icon.png, directly in the namespace
        // folder, is under no key.
        assertEquals(
            mapOf(
                "assets/minecraft/textures" to setOf(stone, sky),
                "assets/minecraft/textures/block" to setOf(stone),
                "data/mod/tags" to setOf(tag),
            ),
            cache.directoryToFiles,
        )
    }
}
