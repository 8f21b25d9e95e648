/*
 * Order amount defaults to BigDecimal.ZERO rather than null, and the payer id is optional.
 */
package com.quatavio.game.yuewan.http.req

import java.math.BigDecimal

class CreateAppointmentOrderBo(
    /**
     * 金额(爱心币)
     */
    var amt:BigDecimal = BigDecimal.ZERO,

    /**
     * 接单人id
     */
    var payUserId: String? = null,
)
