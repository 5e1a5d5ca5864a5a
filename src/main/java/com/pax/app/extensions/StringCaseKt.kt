/*
 * Converts snake_case text by splitting on underscores. It then either joins the parts as
 * camelCase or capitalizes every part and joins them with spaces.
 */
package com.pax.app.extensions

fun String.toCamelCaseFromSnakeCase(): String {
    var camelCaseString = ""
    // Trailing empty parts are dropped, so "my_var_" splits to ["my", "var"] and yields "myVar".
    val parts = this.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    // The first part keeps its case, every following part starts with an upper case letter
    for (i in parts.indices) {
        val part = parts[i]
        camelCaseString = camelCaseString + (if (i == 0) part else part.substring(0, 1)
            .toUpperCase() + part.substring(1))
    }
    return camelCaseString
}

fun String.toSpacedFromSnakeCase(): String {
    var spacedString = ""
    val parts = this.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    for (i in parts.indices) {
        val part = parts[i]
        // Unlike the camelCase version, the first part is capitalized too, so "my_var" gives "My
        // Var".
        spacedString = spacedString + part.substring(0, 1)
            .toUpperCase() + part.substring(1)
        if (i < parts.size - 1) spacedString = "$spacedString "
    }
    return spacedString
}
