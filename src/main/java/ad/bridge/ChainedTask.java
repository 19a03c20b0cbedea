/*
 * Runs a MethodNode dispatch while this task sits at the front of a shared chain list.
 */
package ad.bridge;

import java.util.List;

public final class ChainedTask extends BaseTask {
  public final MethodNode dispatcher;
  public final AdSession callback;
  public final ChainLink request;
  public final List chain;

  public ChainedTask(List chain, MethodNode node, ChainLink log, AdSession session) {
    this.chain = chain;
    this.dispatcher = node;
    this.request = log;
    this.callback = session;
  }

  @Override
  public final void execute() {
    List chain = this.chain;
    // Adding at index 0 before invoke and removing afterwards keeps the chain stack-ordered, so
    // this task is the innermost link only while its dispatch runs.
    chain.add(0, this);
    MethodNode dispatcher = this.dispatcher;
    ChainLink request = this.request;
    dispatcher.invoke(request, request.parent, this.callback, chain);
    chain.remove(0);
  }
}
