package us.zoom.proguard

/** One sort option of a menu: its label, the action it stands for, whether it is the current one. */
class SortMenuItem(
    val label: String,
    val action: Int,
    val isSelected: Boolean,
    val selectedDescription: String,
)
