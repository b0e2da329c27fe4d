/*
 * Checks that SetBackingQueue keeps insertion order, rejects repeats and follows the Queue
 * contract when empty.
 */
package braratro.lazyyyyy.moremcmeta

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SetBackingQueueTest {
    @Test
    fun queuesInOrderWithoutDuplicates() {
        val queue = SetBackingQueue<String>()
        queue.offer("a")
        queue.add("b")
        // A repeated offer or add returns false instead of queueing a second copy.
        assertFalse(queue.offer("a"))
        assertFalse(queue.add("b"))
        queue.offer("c")
        assertEquals("a", queue.peek())
        // Arguments run left to right: poll and remove take a and b, leaving c for element.
        assertEquals(listOf("a", "b", "c"), listOf(queue.poll(), queue.remove(), queue.element()))
    }

    @Test
    fun emptyQueueGivesNullOrThrows() {
        val queue = SetBackingQueue<String>()
        assertNull(queue.poll())
        assertNull(queue.peek())
        assertThrows<NoSuchElementException> { queue.remove() }
        assertThrows<NoSuchElementException> { queue.element() }
    }
}
