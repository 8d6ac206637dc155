/*
 * App bar with a title, plus a text Back button that calls onBackClick, shown only when showBack
 * is true.
 */
package com.ralvinex.sfuscavenger.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, showBack: Boolean, onBackClick: () -> Unit) {
    TopAppBar(title = { Text(title) }, navigationIcon = { if (showBack) TextButton(onBackClick) { Text("Back") } })
}
