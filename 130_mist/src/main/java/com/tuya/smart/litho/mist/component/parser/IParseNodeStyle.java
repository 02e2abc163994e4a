/*
 * Declares how a node applies a template's class, style and animation, and checks whether the
 * template marks the node gone.
 */
package com.tuya.smart.litho.mist.component.parser;

import com.tuya.smart.litho.mist.template.TemplateObject;

public interface IParseNodeStyle {
    public void parseNodeClass(TemplateObject template);
    public void parseNodeStyle(TemplateObject template);
    public void parseNodeAnimation(TemplateObject template);
    public boolean isNodeGone(TemplateObject template);
}
