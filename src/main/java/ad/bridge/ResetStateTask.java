/*
 * When run, empties the owner's items and handlers and clears its active item, leaving the
 * SdkState blank.
 */
package ad.bridge;

public final class ResetStateTask extends BaseTask
{
    public final SdkState owner;
    
    public ResetStateTask(final SdkState owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        this.owner.items.clear();
        this.owner.handlers.clear();
        this.owner.activeItem = null;
    }
}
