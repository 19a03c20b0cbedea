/*
 * When executed, passes its stored session, placement and argument list to AdSession.record, with
 * both boolean flags set to false.
 */
package ad.bridge;

import java.util.List;

public final class DeliverPlacementTask extends BaseTask {
   public final List arguments;
   public final AdSession owner;
   public final String placement;

   @Override
   public final void execute() {
      AdSession.record(this.owner, this.placement, false, false, this.arguments);
   }

   /**
    * The list is stored as given and reaches record when the task runs, not when it is built.
    */
   public DeliverPlacementTask(AdSession owner, String placement, List arguments) {
      this.owner = owner;
      this.placement = placement;
      this.arguments = arguments;
   }
}
