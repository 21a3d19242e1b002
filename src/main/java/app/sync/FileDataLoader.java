package app.sync;

import android.content.Context;

import java.io.IOException;

import okio.BufferedSource;

import org.dorravio.client.base.model.SyncRequest;

/**
 * Base for requests whose result is a Boolean. The SyncRequest stays reachable through getRequest.
 */
public abstract class FileDataLoader extends org.galsatia.net.BaseRequest<Boolean> {
   private final SyncRequest request;

   public FileDataLoader(Context context, SyncRequest request) {
      super(context);
      this.request = request;
   }

   @Override
   protected void readBody(BufferedSource source) throws IOException {
      // Skips the leading short of the body.
      source.readShort();
   }

   protected final SyncRequest getRequest() {
      return this.request;
   }
}
