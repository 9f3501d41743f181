/*
 * Lets Glide decode GIFs from an InputStream by reading the whole stream into memory and passing
 * it as a ByteBuffer to a wrapped ByteBuffer decoder that produces BaseFragment. handles accepts a
 * stream only when GifOptions.DISABLE_ANIMATION is not set and the header parsers identify it as
 * GIF; decode then does the reading and delegates.
 */
package app.gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.Resource;

public class StreamGifDecoder implements ResourceDecoder<InputStream, BaseFragment> {
   public final List<ImageHeaderParser> parsers;
   public final ResourceDecoder<ByteBuffer, BaseFragment> byteBufferDecoder;
   public final ArrayPool arrayPool;

   public StreamGifDecoder(List<ImageHeaderParser> list, ResourceDecoder<ByteBuffer, BaseFragment> resourceDecoder, ArrayPool arrayPool1) {
      this.parsers = list;
      this.byteBufferDecoder = resourceDecoder;
      this.arrayPool = arrayPool1;
   }


   public static byte[] readStream(InputStream inputStream) {
      // Chunks of 16 KB are appended until read returns -1; an IOException is logged only if WARN
      // is loggable for the tag, and yields null, discarding what was read.
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
      try {
         byte[] buffer = new byte[16384];
         for (int n; (n = inputStream.read(buffer)) != -1; ) {
            byteArrayOutputStream.write(buffer, 0, n);
         }

         byteArrayOutputStream.flush();
      } catch (IOException exception) {
         if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
            Log.w("StreamGifDecoder", "Error reading data from stream", exception);
         }

         return null;
      }
      return byteArrayOutputStream.toByteArray();
   }

   @Override
   public Resource<BaseFragment> decode(@NonNull InputStream inputStream, int i, int i1, @NonNull Options options) throws IOException {
      byte[] data = readStream(inputStream);
      if (data == null) {
         // A null result tells Glide this decoder produced nothing.
         return null;
      }
      ByteBuffer byteBuffer = ByteBuffer.wrap(data);
      return this.byteBufferDecoder.decode(byteBuffer, i, i1, options);
   }

   @Override
   public boolean handles(@NonNull InputStream inputStream, @NonNull Options options) throws IOException {
      if (options.get(GifOptions.DISABLE_ANIMATION)) {
         return false;
      }
      // The array pool lends the parsers buffers for reading the header.
      return ImageHeaderParserUtils.getType(this.parsers, inputStream, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
   }
}
