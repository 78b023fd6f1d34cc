package com.dalrinia.aabrowser.ui.compose.screens.dialogs

/** One choice of a single-choice dialog: [id] is the value it stands for, [label] its text. */
data class SingleChoiceOption<T>(
    val id: T,
    val label: String,
)
