/*
 * Holds no settings yet; InitConfig.cardConfig keeps a default one.
 */
package com.moengage.core.config

class CardConfig
