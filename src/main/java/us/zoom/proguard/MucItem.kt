package us.zoom.proguard

/** One existing group chat in a list: its name (or its members when it has none), last message and time. */
class MucItem(
    val mucName: String,
    val mucNameList: MucNameList?,
    val message: CharSequence?,
    val messageSuffix: CharSequence?,
    val time: CharSequence?,
    val itemTag: Any?,
) {
    /** The members a nameless group chat is shown by, and how many others it has. */
    class MucNameList(val membersList: List<String>, val membersCount: Int, val countOther: Int)
}
