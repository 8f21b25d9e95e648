/*
 * Fixes PageVo's item type to CustomerVo for paged customer lists.
 */
package com.quatavio.game.yuewan.http.resp

class CustomerListPageVo : PageVo<CustomerVo>()
