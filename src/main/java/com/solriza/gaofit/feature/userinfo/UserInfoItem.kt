/*
 * Holds one profile row: icon resource, label and optional value.
 */
package com.solriza.gaofit.feature.userinfo

import androidx.annotation.DrawableRes

data class UserInfoItem(
    @DrawableRes val iconRes: Int,
    val title: String,
    val value: String?
)
