/*
 * Request entry points for GET, POST, PUT and form calls. Each takes a url, and optionally a body
 * object and a reqCode, plus a loading flag.
 */
package com.quatavio.game.yuewan.base.listener

interface HttpListener {

    /**
     * isShowLoading defaults to true in every overload, so leaving it out means true. The defaults
     * apply when a call is made through this interface type.
     */
    fun onGet(url: String, isShowLoading: Boolean = true)

    fun onGet(url: String, any: Any, isShowLoading: Boolean = true)

    fun onGet(url: String, any: Any, reqCode: Int, isShowLoading: Boolean = true)

    fun onPost(url: String, any: Any, isShowLoading: Boolean = true)

    fun onPost(url: String, any: Any, reqCode: Int, isShowLoading: Boolean = true)

    fun onPut(url: String, any: Any, isShowLoading: Boolean = true)

    fun onPut(url: String, any: Any, reqCode: Int, isShowLoading: Boolean = true)

    fun onForm(url: String, isShowLoading: Boolean = true)

    fun onForm(url: String, any: Any, isShowLoading: Boolean = true)

    fun onForm(url: String, any: Any, reqCode: Int, isShowLoading: Boolean = true)

}
