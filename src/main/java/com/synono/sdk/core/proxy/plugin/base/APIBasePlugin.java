package com.synono.sdk.core.proxy.plugin.base;

import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;

/**
 * 基础插件: the channel API plugin's base; the channel plugin implements every hook.
 */
public abstract class APIBasePlugin implements APIBaseProxy {
}
