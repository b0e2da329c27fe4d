/*
 * Holds the shared Log4j logger, named Lazyyyyy, for the mod.
 */
package braratro.lazyyyyy

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object Lazyyyyy {
    val logger: Logger = LogManager.getLogger("Lazyyyyy")
}
