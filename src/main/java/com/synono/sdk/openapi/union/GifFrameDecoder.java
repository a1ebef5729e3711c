/*
 * Declares the contract for a GIF frame decoder: status codes, input from a header plus buffer, a
 * byte array or a stream, stepping through frames with their delays, and a preferred bitmap
 * config. Decoders are expected to get and return bitmaps and pixel arrays through the nested
 * BitmapPool.
 */
package com.synono.sdk.openapi.union;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public interface GifFrameDecoder {

  @Retention(RetentionPolicy.SOURCE)
  @interface SourceRetained {
  }

  int STATUS_OK = 0;
  /**
   * NONE shares the value 0 with STATUS_OK.
   */
  int NONE = 0;
  int STATUS_FORMAT_ERROR = 1;
  int STATUS_OPEN_ERROR = 2;
  int STATUS_PARTIAL = 3;

  int getWidth();

  int getHeight();

  ByteBuffer getData();

  int getStatus();

  void advance();

  @Deprecated
  int getFrameCount();

  int getNextDelay();

  Bitmap getNextFrame();

  void resetFrameIndex();

  int getLoopCount();

  int getDelay(int n);

  int getFrameIndex();

  int getFrameTotal();

  int getBlockSize();

  int getCurrentFrameIndex();

  int read(byte[] data);
 void setData(GifHeader header, ByteBuffer buffer);
  /**
   * Same as setData but with an explicit blockSize argument.
   */
  void setDataWithBlockSize(GifHeader gifHeader, ByteBuffer byteBuffer, int blockSize);

  void setByteData(GifHeader header, byte[] data);

  int readStream(InputStream is, int contentLength);

  void clear();

  void setPreferredConfig( Bitmap.Config config);

 /**
  * Each obtain method has a matching release overload for the same buffer type: Bitmap, byte[] or
  * int[].
  */
 interface BitmapPool {

    Bitmap obtain(int width, int height,  Bitmap.Config config);

    byte[] obtainByteArray(int size);

    int[] obtainIntArray(int size);

    void release(Bitmap bitmap);

    void release(byte[] bytes);

    void release(int[] pixels);

  }
}
