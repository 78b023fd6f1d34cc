package com.dalrinia.aabrowser

/** The same bound `onSheetProgress` reference under the second name the bookmark sheet uses. */
typealias MainActivityManagers21 = MainActivityManagers2_1
