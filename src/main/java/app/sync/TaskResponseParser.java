/*
 * Shared base of the response parsers here. It keeps the ThrottledTask request for subclasses and
 * drops the two-byte prefix of each body before parse runs.
 */
package app.sync;

import android.content.Context;

import java.io.IOException;

import okio.BufferedSource;

import org.dorravio.task.base.ThrottledTask.Request;

/**
 * Base for parsers whose result is 0 (stored) or -1 (refused). The Request stays reachable through getRequest.
 */
public abstract class TaskResponseParser extends org.galsatia.parser.BaseParser<Integer> {
   private final Request request;

   public TaskResponseParser(Context context, Request request) {
      super(context);
      // The request is fixed when the parser is built, and SyncResponseParser passes it on to
      // ReportLogger.
      this.request = request;
   }

   @Override
   protected void readBody(BufferedSource source) throws IOException {
      // Skips the leading short of the body.
      source.readShort();
   }

   protected final Request getRequest() {
      return this.request;
   }
}
