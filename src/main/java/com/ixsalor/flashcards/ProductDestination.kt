/*
 * Pairs each product destination with a label string resource and a rounded Material icon, so
 * whatever draws navigation reads both from the entry. Declaration order is the order the entries
 * are listed in.
 */
package com.ixsalor.flashcards

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AdminPanelSettings
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Style
import androidx.compose.ui.graphics.vector.ImageVector

/** The product screen's destinations, in navigation order; Admin is shown to admins only. */
enum class ProductDestination(val labelRes: Int, val icon: ImageVector) {
    Decks(R.string.decks, Icons.Rounded.Style),
    Review(R.string.review, Icons.Rounded.School),
    Admin(R.string.admin, Icons.Rounded.AdminPanelSettings),
    Settings(R.string.settings, Icons.Rounded.Settings),
}
