/*
 * Null-safe emptiness checks and a first-element lookup for collections.
 */
package com.quatavio.game.yuewan.util

object CollectionUtils {

    fun isEmpty(collection: Collection<*>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    fun isNotEmpty(collection: Collection<*>?): Boolean {
        return !isEmpty(collection)
    }

    /**
     * Null when the collection is empty, or when its first element is itself null; which element
     * comes first follows the iterator order.
     */
    fun <E> getFirstItem(collection: Collection<E>): E? {
        return if (isEmpty(collection)) {
            null
        } else collection.iterator().next()
    }
}
