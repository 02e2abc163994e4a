package com.syteno.stencil.bean;

import java.io.Serializable;

/**
 * The data a menu row carries for its screen (none beyond the row itself).
 */
public class IMenuBean implements Serializable {

}
