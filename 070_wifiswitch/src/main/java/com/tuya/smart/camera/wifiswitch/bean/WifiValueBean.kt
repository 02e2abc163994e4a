package com.tuya.smart.camera.wifiswitch.bean

class WifiValueBean {

    var ssid = ""//wi-fi名称

    var signal = 0//wi-fi信号强度

    var freq = ""//wi-fi是2.4g/5g

    /**
     * The default of 1 means a network is treated as needing a password unless told otherwise.
     */
    var has_key = 1//wi-fi是否需要密码，1需要密码

    var network = 0//0，正在连接；1，网络首选；2，漫游网络;3,客服网络
}
