/*
 * Exception carrying a message, thrown by ThemeForegroundColorTransformer for foreground types it
 * cannot map.
 */
package com.tuya.smart.theme.config.exception

class UnsupportedConfigException(msg :String ) :Exception(msg){
}
