package com.synono.sdk.core.channel.vivo.union;

/**
 * ParseResult under its other name: the answers the callbacks receive.
 */
public class BaseResponse extends ParseResult {
}
