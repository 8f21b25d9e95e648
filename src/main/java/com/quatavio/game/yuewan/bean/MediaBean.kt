/*
 * Declares an empty class with no fields or methods, usable only as a type.
 */
package com.quatavio.game.yuewan.bean

class MediaBean
