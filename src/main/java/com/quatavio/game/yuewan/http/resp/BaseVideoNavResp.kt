/*
 * Describes an item for a video navigation list: implementers must supply only the image URL,
 * while the label defaults to empty and both flags to false.
 */
package com.quatavio.game.yuewan.http.resp

interface BaseVideoNavResp {

    fun getImgUrl():String?

    fun getNullString(value:String?): String{
        // Turns null into an empty string, so callers can build non-null text.
        if(value==null){
            return ""
        }
        return value
    }

    fun getLeftLable():String{
        return ""
    }
    fun isChoose():Boolean{
        return false
    }

    fun isSeclectStatus():Boolean{
        return false
    }
}
