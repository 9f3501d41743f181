package com.solriza.gaofit.core.model

/**
 * 支付
 */
sealed class Pay
