/*
 * Exposes an insertion-ordered LinkedHashSet as a Queue: offer and add append to the set, and the
 * head is the oldest element still present, so a duplicate keeps its first position.
 */
package braratro.lazyyyyy.moremcmeta

import java.util.LinkedHashSet
import java.util.Queue

/**
 * A [Queue] backed by an insertion-ordered set, so elements already present are not queued again.
 */
class SetBackingQueue<T>(val backing: LinkedHashSet<T> = linkedSetOf()) : Queue<T> {
    override val size: Int
        get() = backing.size

    override fun isEmpty() = backing.isEmpty()
    override fun contains(element: T) = backing.contains(element)

    override fun containsAll(elements: Collection<T>) = backing.containsAll(elements)
    override fun iterator() = backing.iterator()

    /**
     * LinkedHashSet.add returns false and leaves the order unchanged when the element is already
     * queued.
     */
    override fun add(element: T): Boolean = backing.add(element)

    override fun remove(element: T) = backing.remove(element)

    override fun removeAll(elements: Collection<T>) = backing.removeAll(elements)

    override fun retainAll(elements: Collection<T>) = backing.retainAll(elements)

    override fun clear() = backing.clear()

    override fun offer(e: T): Boolean = backing.add(e)

    /**
     * first() throws NoSuchElementException on an empty queue; otherwise the head is then removed
     * from the set by value.
     */
    override fun remove(): T = backing.first().also { backing.remove(it) }

    /**
     * Returns null instead of throwing when the queue is empty.
     */
    override fun poll(): T? = backing.firstOrNull()?.also { backing.remove(it) }

    override fun element(): T = backing.first()

    override fun peek(): T? = backing.firstOrNull()

    override fun addAll(elements: Collection<T>) = backing.addAll(elements)
}
