/*
 * Brand colors and the app theme: a light Material 3 scheme whose primary color is maroon, so
 * components drawn in the primary color take maroon.
 */
package com.ralvinex.sfuscavenger.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val beige = Color(0xFFF3EBDD)
val black = Color(0xFF000000)
val maroon = Color(0xFFA6192E)
val white = Color(0xFFFFFFFF)

@Composable
fun SFUScavengerTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(primary = maroon), content = content)
}
