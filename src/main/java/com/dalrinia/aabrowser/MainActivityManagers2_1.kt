package com.dalrinia.aabrowser

import com.dalrinia.aabrowser.main.BookmarkCallbacks
import com.dalrinia.aabrowser.main.MainActivityCallbackFactoryCreateTabCallbacks1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to a sheet's `onSheetProgress(Float)`, as the compiler builds
 * `callbacks::onSheetProgress`: equal to another reference to the same function of the same
 * receiver, so a remembered reference stays valid across compositions. [classId] picks the
 * receiver's type: 7 [BookmarkCallbacks] (the bookmark sheet), otherwise
 * [MainActivityCallbackFactoryCreateTabCallbacks1] (the tab sheet, id 9).
 */
class MainActivityManagers2_1(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            7 -> (boundReceiver as BookmarkCallbacks).onSheetProgress(p1 as Float)
            else -> (boundReceiver as MainActivityCallbackFactoryCreateTabCallbacks1).onSheetProgress(p1 as Float)
        }
        return Unit
    }
}
