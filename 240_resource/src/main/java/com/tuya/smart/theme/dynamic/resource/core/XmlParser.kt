/*
 * Builds a tree of Element objects from the events of an XmlPullParser. parse hands the parser to
 * parseChildren, which reads forward from the parser's current event. On each start tag it pushes
 * a new Element, whose tag and attributes parseElement fills. On each end tag it pops that element
 * and appends it to its parent's children. The outermost element is returned once it closes; a
 * parse error or a document that ends first leaves parse with a new empty Element.
 */
package com.tuya.smart.theme.dynamic.resource.core

import com.tuya.smart.theme.dynamic.resource.bean.Attribute
import com.tuya.smart.theme.dynamic.resource.bean.Element
import com.tuya.smart.theme.dynamic.resource.util.Logger
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.Stack

object XmlParser {

    fun parse(xmlPullParser: XmlPullParser): Element {
        val element: Element = Element()
        val theFinalReturn: Element = parseChildren(xmlPullParser) ?: element

        Logger.log("XmlParser THE FINAL DATA-> ${theFinalReturn.toString()}")
        return theFinalReturn
    }


    private fun parseChildren(xmlPullParser: XmlPullParser): Element? {
        // Reading starts at the parser's current event, so anything the caller already consumed is
        // never seen.
        var eventType = xmlPullParser.eventType

        // Holds the open elements from the root down to the innermost one, so its size is the
        // current nesting depth.
        val stackList = Stack<Element>()

        try {
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {

                        Logger.log("XmlParser START_TAG ->  ${xmlPullParser.name}")

                        val childElement: Element = Element()
                        parseElement(xmlPullParser, childElement)


                        stackList.push(childElement)

                    }

                    XmlPullParser.END_TAG -> {

                        Logger.log("XmlParser END_TAG -> ${xmlPullParser.name}")

                        // The popped element is complete here, since each of its children was
                        // appended when that child closed.
                        val endTagElement = stackList.pop() // 出栈，相当于遍历指针的左移

                        if (!stackList.empty()) {

                            //记录父节点的child
                            val childList: MutableList<Element> =
                                stackList.peek()?.children?.toMutableList() ?: ArrayList()

                            childList.add(endTagElement)
                            stackList.peek()?.children = childList.toTypedArray()

                        } else {
                            //stack is empty
                            //最后一次记录，即将要退出

                            return endTagElement
                        }
                    }
                    else -> {

                    }
                }

                eventType = xmlPullParser.next()
            }

        } catch (e: XmlPullParserException) {
            // Errors are only printed; the method then returns null, which parse replaces with an
            // empty Element.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    private fun parseElement(
        xmlPullParser: XmlPullParser,
        childElement: Element
    ) {
        childElement.tag = xmlPullParser.name

        val attributeArrayList: ArrayList<Attribute> = ArrayList<Attribute>()

        // Attributes are copied in the parser's index order, so the array keeps their document
        // order.
        for (i in 0 until xmlPullParser.attributeCount) {

            attributeArrayList.add(
                i, Attribute(
                    xmlPullParser.getAttributeNamespace(i), //namespace
                    null, //prefixName
                    xmlPullParser.getAttributeName(i),//attrName
                    xmlPullParser.getAttributeValue(i), //attrValue
                    xmlPullParser.getAttributeType(i) //attrType
                )
            )
        }
        childElement.attributes = attributeArrayList.toTypedArray()
    }
}
