/*
 * Adapts a channel reply to a boolean result callback, so an initialize call can answer later with
 * either a one-item result list or an error list.
 */
package trade.flutter.plugins.gromore;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

class BooleanReplyWrapper implements PigeonUtils.ResultCallback<Boolean> {
    final ArrayList replyList;
    final BasicMessageChannel.Reply<Object> reply;

    BooleanReplyWrapper(ArrayList replyList, BasicMessageChannel.Reply<Object> reply) {
        this.replyList = replyList;
        this.reply = reply;
    }

    @Override
    public void success(Boolean result) {
        // InitializerApi passes a fresh empty list, so a true result is sent as [true].
        replyList.add(0, result);
        reply.reply(replyList);
    }

    @Override
    public void error(Throwable error) {
        ArrayList<Object> wrappedError = PigeonUtils.wrapError(error);
        reply.reply(wrappedError);
    }
}
