/*
 * Holds a list of topics compared without regard to order: equality needs the same size and the
 * same distinct elements, so [a, a, b] equals [a, b, b], and the hash is taken over the set to
 * match.
 */
package topics

import java.util.Objects

class Topics(
        topics: List<Any>
) {
    val topics: List<Any> = topics

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Topics) {
            return false
        }
        return topics.size == other.topics.size && HashSet(topics) == HashSet(other.topics)
    }

    override fun hashCode(): Int {
        // Order is ignored here too, as in equals.
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
