/*
 * Presents the id of one CommunityStreetActivity as a bound mutable Kotlin property reference.
 * Reads and writes go straight to the receiver, and the owner, name and getter signature are given
 * for reflection.
 */
package com.elrono.activity.ward

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Mutable property reference to the id of a CommunityStreetActivity.
internal class CommunityStreetIdProperty(receiver: CommunityStreetActivity) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CommunityStreetActivity).id
    }

    /**
     * Any value that is not a String, null included, fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as CommunityStreetActivity).id = value as String
    }

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(CommunityStreetActivity::class.java)
    }

    override fun getName(): String {
        return "id"
    }

    override fun getSignature(): String {
        return "getId()Ljava/lang/String;"
    }
}
