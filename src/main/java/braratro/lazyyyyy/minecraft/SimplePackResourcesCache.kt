/*
 * Indexes a pack's files by walking each root directory tree inside a coroutine started at
 * construction. Visitor callbacks launch child jobs that fill local concurrent maps: files by
 * relative path, namespace directories, files under each subdirectory, and namespaces per pack
 * type. Once every child job has joined, the local maps are copied into the inherited maps. Before
 * loadingJob completes, those inherited maps may be empty or partly filled.
 */
package braratro.lazyyyyy.minecraft

import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.path.fileVisitor
import kotlin.io.path.name
import kotlin.io.path.visitFileTree
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import net.minecraft.server.packs.PackResources
import net.minecraft.server.packs.PackType
import braratro.lazyyyyy.Lazyyyyy

open class SimplePackResourcesCache(pack: PackResources, roots: List<Path>) : PackResourcesCache(pack, roots)  {
    constructor(root: Path, pack: PackResources) : this(pack, listOf(root))

    override val loadingJob: Job = loadCache()

    fun loadCache() = scope.launch {
        val startTime = TimeSource.Monotonic.markNow()
        val jobs = mutableListOf<Job>()
        val files = ConcurrentHashMap<String, Path>()
        val namespacePaths = ConcurrentHashMap<String, MutableSet<Path>>()
        val directoryToFiles = ConcurrentHashMap<String, MutableSet<Path>>()
        val namespaces = ConcurrentHashMap<PackType, MutableSet<String>>()
        roots.forEach { root ->
            root.visitFileTree(fileVisitor {
                onPreVisitDirectory { directory, _ ->
                    val relativeDirectoryPath = root.relativize(directory)
                    // The first segment of the relative path selects the pack type. Relativizing
                    // the root against itself gives an empty path whose only name is empty, so the
                    // root is passed through by the check below.
                    val packTypeKey =
                        relativeDirectoryPath.firstOrNull()?.name
                            ?: return@onPreVisitDirectory FileVisitResult.CONTINUE
                    if (packTypeKey.isEmpty()) return@onPreVisitDirectory FileVisitResult.CONTINUE
                    val type =
                        packTypeByDirectory[packTypeKey]
                            ?: return@onPreVisitDirectory FileVisitResult.SKIP_SUBTREE
                    jobs += launch {
                        // Only directories exactly two levels deep, such as type/namespace, count
                        // as namespaces. Deeper directories launch a job that returns immediately.
                        if (relativeDirectoryPath.nameCount != 2) return@launch
                        val namespacePath = JOINER.join(relativeDirectoryPath)
                        namespacePaths.getOrPut(namespacePath) { ConcurrentHashMap.newKeySet() }.add(directory)
                        namespaces.getOrPut(type) { ConcurrentHashMap.newKeySet() } += relativeDirectoryPath.name
                    }
                    FileVisitResult.CONTINUE
                }
                onVisitFile { filePath, _ ->
                    jobs += launch {
                        val relativePath = root.relativize(filePath)
                        val path = JOINER.join(relativePath)
                        files[path] = filePath
                        // For type/ns/textures/block/stone.png (five names), the keys are
                        // type/ns/textures and type/ns/textures/block. The file's own name is
                        // never a key, and files with fewer than four names get no directory
                        // entry.
                        if (relativePath.nameCount >= 4) {
                            // Each loop step extends the previous key.
                            val directoryBuilder = StringBuilder(relativePath.getName(0).name).append('/')
                                .append(relativePath.getName(1).name)
                            // Index the file under every parent directory below the namespace
                            for (i in 2 until relativePath.nameCount - 1) {
                                val namePart = relativePath.getName(i)
                                directoryBuilder.append('/').append(namePart.name)
                                directoryToFiles.getOrPut(directoryBuilder.toString()) { ConcurrentHashMap.newKeySet() }.add(filePath)
                            }
                        }
                    }
                    FileVisitResult.CONTINUE
                }
            })
        }
        // The visitor has launched every job by now, so joining them guarantees the local maps are
        // complete before they are copied.
        jobs.joinAll()
        this@SimplePackResourcesCache.files.putAll(files)
        this@SimplePackResourcesCache.namespacePaths.putAll(namespacePaths)
        this@SimplePackResourcesCache.directoryToFiles.putAll(directoryToFiles)
        this@SimplePackResourcesCache.namespaces.putAll(namespaces)
        val elapsed = startTime.elapsedNow()
        // Takes 500 milliseconds or more to log at warn level; faster runs log at debug.
        if (elapsed >= 500.toDuration(DurationUnit.MILLISECONDS))
            Lazyyyyy.logger.warn("Cache pack ${pack.m_5542_()} in $elapsed")
        else
            Lazyyyyy.logger.debug("Cache pack ${pack.m_5542_()} in $elapsed")
    }
}
