package com.syteno.stencil.event.type;

/**
 * Posted to close the screens opened before the current one (EventSender.closeBeforeActivity).
 */
public class PageCloseEventModel {
}
