package us.zoom.proguard

/** One value posted to the UI. */
data class Resource<out T>(val data: T)
