/*
 * Empty class with no properties or members.
 */
package com.quatavio.game.yuewan.http.req

class ParamBean {
}
