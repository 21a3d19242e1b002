package trade.flutter.plugins.gromore;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/**
 * Carries the deferred reply of the load call. On success the Identity goes at index 0; on
 * failure a wrapped error list is sent.
 */
class AdReplyWrapper implements PigeonApi.Result<PigeonApi.Identity> {
    final ArrayList replyList;
    final BasicMessageChannel.Reply<Object> reply;

    AdReplyWrapper(ArrayList replyList, BasicMessageChannel.Reply<Object> reply) {
        this.replyList = replyList;
        this.reply = reply;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void success(PigeonApi.Identity result) {
        replyList.add(0, result);
        reply.reply(replyList);
    }

    @Override
    public void error(Throwable error) {
        ArrayList<Object> wrappedError = PigeonApi.wrapError(error);
        reply.reply(wrappedError);
    }
}
