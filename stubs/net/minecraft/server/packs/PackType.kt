// Stand-in for Minecraft's PackType: only the member this mod calls.
package net.minecraft.server.packs

enum class PackType(private val directory: String) {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    /** The pack folder holding this type (getDirectory() in Minecraft 1.20.1). */
    fun m_10305_(): String = directory
}
