package com.synono.sdk.openapi.union;

/**
 * The parsed header of a GIF, handed to a {@link GifFrameDecoder}.
 */
public class GifHeader {
}
