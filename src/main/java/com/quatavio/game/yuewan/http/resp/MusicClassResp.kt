/*
 * Declares another empty class, which holds no fields or methods.
 */
package com.quatavio.game.yuewan.http.resp

class MusicClassResp
