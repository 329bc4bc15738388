/*
 * Region choices stored in InitConfig.dataCenter, which defaults to DATA_CENTER_1.
 */
package com.moengage.core

/**
 * Region where the account is hosted.
 */
enum class DataCenter {
    DATA_CENTER_1,
    DATA_CENTER_2,
    DATA_CENTER_3,
    DATA_CENTER_4,
    DATA_CENTER_5
}
