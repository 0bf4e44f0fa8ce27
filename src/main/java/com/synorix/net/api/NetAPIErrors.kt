/*
 * Maps numeric API result codes to English messages through a single shared instance.
 */
package com.synorix.net.api

class NetAPIErrors private constructor(){

    private val mHashMapErrors = HashMap<Int, String>(10)

    companion object {
        // Built eagerly once with the class, and the private constructor makes this the only
        // instance.
        val instance: NetAPIErrors = NetAPIErrors()
    }

    init {
        mHashMapErrors[0] = "ok"
        mHashMapErrors[100] = "missing parameter"
        mHashMapErrors[101] = "user number not found"
        mHashMapErrors[102] = "error from SMS service"
        mHashMapErrors[103] = "error from DB service"
        mHashMapErrors[104] = "SMS can't be sent again, please wait 10 minutes"
        mHashMapErrors[107] = "number format incorrect"
    }



    /**
     * A null or unlisted code, such as 105, yields "unknown result", while code 0 yields "ok".
     */
    fun getMessage(aErrorId: Int?): String{

        var wError = "unknown result"

        if(aErrorId != null){

            if(mHashMapErrors.containsKey(aErrorId)){
                wError = mHashMapErrors[aErrorId].toString()
            }

        }

        return wError
    }

}
