/*
 * Moment request whose four optional constructor arguments set matching mutable, nullable string
 * properties.
 */
package com.quatavio.game.yuewan.http.req

class EnterMomentBo constructor(lat: String? = null, lon: String? = null, momentId: String? = null, photo: String? = null) {


    var lat: String? = lat

    var lon: String? = lon

    var momentId: String? = momentId

    var photo: String? = photo
}
