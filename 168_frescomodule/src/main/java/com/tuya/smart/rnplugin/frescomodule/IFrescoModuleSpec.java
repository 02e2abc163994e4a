package com.tuya.smart.rnplugin.frescomodule;

/**
 * The Fresco module's contract with JS: it exports no methods; the host clears its image caches through
 * ModuleDataCleaner.Cleanable.
 */
public interface IFrescoModuleSpec {
}
