/*
 * Partners that configure and configureForDefaultInstance record on InitConfig.integrationPartner.
 */
package com.moengage.core.model

/**
 * Partner integrations through which the SDK can be used.
 */
enum class IntegrationPartner {
    SEGMENT,
    MPARTICLE
}
