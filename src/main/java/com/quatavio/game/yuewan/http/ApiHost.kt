package com.quatavio.game.yuewan.http

import okhttp3.HttpUrl

/**
 * Every host the app calls can be pointed at another server, such as a stand-in backend on this
 * machine, with the system property "mowan.api.host" (e.g. "http://127.0.0.1:18080"). The path is
 * kept. Without the property the code's own hosts are used.
 */
object ApiHost {
    const val PROPERTY = "mowan.api.host"

    fun rewrite(url: HttpUrl): HttpUrl {
        val host = System.getProperty(PROPERTY)?.let { HttpUrl.parse(it) } ?: return url
        return url.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build()
    }

    fun rewrite(url: String): String = HttpUrl.parse(url)?.let { rewrite(it).toString() } ?: url
}
