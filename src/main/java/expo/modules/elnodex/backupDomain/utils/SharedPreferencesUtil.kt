/*
 * Wraps one private SharedPreferences file, forwards every interface method to it, and adds put
 * helpers and list storage. Each put helper opens a fresh editor and returns it without
 * committing, so the caller must call apply or commit on that returned editor. Chaining a second
 * helper call writes to a different editor. Lists are kept as string sets.
 */
package expo.modules.elnodex.backupDomain.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtil(context: Context, prefName: String) : SharedPreferences {
    
    private val delegate: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    fun putString(key: String, value: String?): SharedPreferences.Editor {
        return edit().putString(key, value)
    }

    fun putInt(key: String, value: Int): SharedPreferences.Editor {
        return edit().putInt(key, value)
    }

    fun putLong(key: String, value: Long): SharedPreferences.Editor {
        return edit().putLong(key, value)
    }

    fun putFloat(key: String, value: Float): SharedPreferences.Editor {
        return edit().putFloat(key, value)
    }

    fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
        return edit().putBoolean(key, value)
    }

    fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor {
        return edit().putStringSet(key, values)
    }

    /**
     * Storing through a set drops duplicates, and order is not kept once stored: ["b","a","b"]
     * reads back as "a" and "b" in any order.
     */
    fun putStringList(key: String, values: List<String>?): SharedPreferences.Editor {
        return edit().putStringSet(key, values?.toSet())
    }

    /**
     * The default also passes through a set, so for an absent key a default with duplicates comes
     * back deduplicated. A null default on a missing key yields null.
     */
    fun getStringList(key: String, defaultValue: List<String>?): List<String>? {
        return getStringSet(key, defaultValue?.toSet())?.toList()
    }

    override fun contains(key: String): Boolean {
        return delegate.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        return delegate.edit()
    }

    override fun getAll(): MutableMap<String, *> {
        return delegate.all
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return delegate.getBoolean(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return delegate.getFloat(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return delegate.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return delegate.getLong(key, defValue)
    }

    override fun getString(key: String, defValue: String?): String? {
        return delegate.getString(key, defValue)
    }

    /**
     * Under the SharedPreferences contract, callers must not modify the returned set.
     */
    override fun getStringSet(key: String, defValues: Set<String>?): MutableSet<String>? {
        return delegate.getStringSet(key, defValues)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
