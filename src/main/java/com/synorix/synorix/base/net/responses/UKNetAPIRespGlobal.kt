package com.synorix.synorix.base.net.responses

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class is used to retrieve a response holding an integer result and extra data.
 */
class UKNetAPIRespGlobal : Serializable {

    /**
     * This is a primitive Int, so Gson leaves -1 when "result" is absent or null.
     */
    @SerializedName("result")
    @Expose
    var result: Int = -1

    /**
     * Extra data as a JSON element
     */

    @SerializedName("data")
    @Expose
    var data: JsonElement? = null


    /**
     * No args constructor for use in serialization
     *
     */
    constructor() {}

    /**
     *
     * @param aResult the result
     * @param aData the extra data
     */
    constructor(aResult: Int, aData: JsonElement) {

        result = aResult
        // The element is kept unparsed, so any JSON shape is accepted and callers must interpret
        // it.
        data = aData
    }

    companion object {
        private val serialVersionUID = 1234562578742698355L
    }
}
