/*
 * Declares the shared index state for one pack: four concurrent maps keyed by relative path,
 * namespace or pack type, an IO-dispatcher coroutine scope, and an abstract loadingJob a subclass
 * supplies.
 */
package braratro.lazyyyyy.minecraft

import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import com.google.common.base.Joiner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import net.minecraft.server.packs.PackResources
import net.minecraft.server.packs.PackType

/**
 * The index of one pack's files. The maps are filled once [loadingJob] has completed.
 */
abstract class PackResourcesCache(val pack: PackResources, val roots: List<Path>) {
    abstract val loadingJob: Job

    val scope = CoroutineScope(Dispatchers.IO)

    val files = ConcurrentHashMap<String, Path>()
    val namespacePaths = ConcurrentHashMap<String, MutableSet<Path>>()
    val directoryToFiles = ConcurrentHashMap<String, MutableSet<Path>>()
    val namespaces = ConcurrentHashMap<PackType, MutableSet<String>>()

    companion object {
        val JOINER: Joiner = Joiner.on('/')
        // Maps each pack folder name from m_10305_ to its PackType, so "assets" gives
        // CLIENT_RESOURCES and "data" gives SERVER_DATA.
        val packTypeByDirectory = PackType.entries.associateBy { it.m_10305_() }
    }
}
