package us.zoom.proguard

/** A value to be handled once: the first read of [content] takes it, later reads get null. */
class ConsumableEvent(value: Any?) {
    private var value: Any? = value

    val content: Any?
        get() {
            // Read and clear together, so a second read gets null; a null value reads the same as
            // one already taken.
            val current = value
            value = null
            return current
        }
}
