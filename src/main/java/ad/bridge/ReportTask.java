/*
 * On execution, invokes the stored MethodNode with the context's ChainLink, that link's parent,
 * the context's handler and the stored arguments. The call therefore happens when the task runs,
 * not when it is built.
 */
package ad.bridge;

import java.util.ArrayList;

public final class ReportTask extends BaseTask
{
    public final ViewAttachListener context;
    public final MethodNode handler;
    public final ArrayList args;
    
    public ReportTask(final ViewAttachListener context, final MethodNode handler, final ArrayList args) {
        this.context = context;
        this.handler = handler;
        this.args = args;
    }
    
    @Override
    public final void execute() {
        final ViewAttachListener context = this.context;
        final ChainLink chain = context.chain;
        final MethodNode handler = this.handler;
        handler.getClass();
        handler.invoke(chain, chain.parent, context.handler, this.args);
    }
}
