package com.synorix.synorix.ui.components

/**
 * Header row of a scheduler list: a group title with its on/off state. Its type is always
 * TYPE_HEADER.
 */
class TitleItem : ListItem() {

    var title: String? = null

    @get:JvmName("isEnabled")
    var enabled: Boolean = false

    override fun getType(): Int = TYPE_HEADER
}
