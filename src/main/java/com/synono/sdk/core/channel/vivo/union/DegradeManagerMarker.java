/*
 * Empty marker class; the ConnectDegradeManager constructor that takes it ignores it.
 */
package com.synono.sdk.core.channel.vivo.union;

public class DegradeManagerMarker {
}
