// Stand-in for Minecraft's PackResources: only the member this mod calls.
package net.minecraft.server.packs

interface PackResources {
    /** The pack's id (packId() in Minecraft 1.20.1). */
    fun m_5542_(): String
}
