package com.tuya.smart.commonbiz.shortcut.api;

import com.tuya.smart.api.service.MicroService;

/**
 * 快捷方式服务
 */
public abstract class AbsShortcutService extends MicroService implements IShortcutService {
}
