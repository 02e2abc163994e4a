package com.tuya.smart.theme.dynamic.resource.bean

/** One XML element of a resource file: its tag, attributes in parser order and child elements. */
class Element {
    var tag: String = ""
    var attributes: Array<Attribute> = arrayOf()
    var children: Array<Element> = arrayOf()
}
