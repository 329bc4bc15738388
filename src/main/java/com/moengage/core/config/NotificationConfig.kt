/*
 * Empty holder; configureNotificationMetaData replaces PushConfig.meta with the given object.
 */
package com.moengage.core.config

class NotificationConfig
