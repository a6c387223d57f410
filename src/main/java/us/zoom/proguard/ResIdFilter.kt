package us.zoom.proguard

/** Passes a resource id on; 0, which names no resource, becomes null. */
object ResIdFilter {
    @JvmStatic
    fun filter(resId: Int?): Int? = if (resId == 0) null else resId
}
