/*
 * Gives Room a way to store string lists and int lists as JSON text. Each reader has a matching
 * writer, and all of them share one Gson instance.
 */
package com.synorix.synorix.base.models

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.Collections

class UKTypeConverters {

    /**
     * A null column comes back as an empty list rather than null. Otherwise Gson parses a JSON
     * array, so ["a","b"] becomes a list of two strings.
     */
    @TypeConverter
    fun stringToStringList(data: String?): List<String> {
        if (data == null) {
            return Collections.emptyList()
        }

        // The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson
        // needs to build a typed list.
        val listType = object : TypeToken<List<String>>() {

        }.type

        return gson.fromJson<List<String>>(data, listType)
    }

    @TypeConverter
    fun stringListToString(someObjects: List<String>?): String? {
        // A null list is stored as a null column, and the readers turn that back into an empty
        // list.
        return someObjects?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun stringToIntList(data: String?): List<Int> {
        if (data == null) {
            return Collections.emptyList()
        }

        val listType = object : TypeToken<List<Int>>() {

        }.type

        return gson.fromJson<List<Int>>(data, listType)
    }

    @TypeConverter
    fun intListToString(someObjects: List<Int>?): String? {
        return someObjects?.let { gson.toJson(it) }
    }

    companion object {
        internal var gson = Gson()
    }
}
