package com.belrozo.videobox.view.mm

import java.io.Serializable

/** The filters of a chat content search: the file type (0 all, 1 files, 2 images) and the filter button's text. */
data class MMSearchFilterParams(
    val fileType: Int,
    val filtersCountText: String,
) : Serializable
