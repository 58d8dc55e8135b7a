// Stand-in for AppMetrica's user profile API (com.yandex.android:mobmetricalib 4.x/5.x, not served by Maven
// Central): a profile is the list of attribute updates it was built from.
package com.yandex.metrica.profile

class UserProfile private constructor(val updates: List<UserProfileUpdate>) {
    class Builder {
        private val updates = mutableListOf<UserProfileUpdate>()

        fun apply(update: UserProfileUpdate): Builder = also { updates += update }

        fun build() = UserProfile(updates.toList())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class UserProfileUpdate(val key: String, val value: Any?)

class BooleanAttribute(private val key: String) {
    fun withValue(value: Boolean) = UserProfileUpdate(key, value)
}

object Attribute {
    @JvmStatic
    fun customBoolean(key: String) = BooleanAttribute(key)
}
