/*
 * Marks a timekeeping entry as either a content entry or a category entry.
 */
package com.quabera.timekeeping.data.model.api

enum class EnumTypeTimekeeping {
    CONTENT,
    CATEGORY
}
