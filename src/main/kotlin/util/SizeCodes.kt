package util

import app.theme.ThemeColors

/** The size code of a target item colour, as ThemeColors.toSizeCode ranks it. */
fun Int.toSizeCode(): Int = ThemeColors.toSizeCode(this)
