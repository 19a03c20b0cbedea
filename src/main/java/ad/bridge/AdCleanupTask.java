/*
 * Marks the loader's current scan state finished whenever an inspector and its state exist. It
 * calls finish(false) on that state only if no entry in the owner's context map is still pending,
 * in progress or waiting. Last, it refreshes the loader when the SDK instance reports itself
 * enabled.
 */
package ad.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AdCleanupTask extends BaseTask {
   public final InitTask host;

   @Override
   public final void execute() {
      NetworkInspector scanner = this.host.loader.inspector;
      // The labelled block lets an open entry skip finish(false) while still falling through to
      // the enable check and refresh below.
      check: {
         if (scanner != null) {
            ScanState state = (ScanState)scanner.holder;
            if (state != null) {
               state.finished = true;
               HashMap entries = (HashMap)((NetworkInspector)state.scanHost.owner).context;
               ArrayList values;
               if (entries != null && !entries.isEmpty()) {
                  // The loop walks a copy of the values, not the live map.
                  values = new ArrayList(entries.values());
               } else {
                  values = new ArrayList();
               }

               Iterator iterator = values.iterator();

               while(iterator.hasNext()) {
                  ReportType type = ((Entry)iterator.next()).reportType;
                  if (type == ReportType.PENDING || type == ReportType.IN_PROGRESS || type == ReportType.WAITING) {
                     // an entry is still open, so the scan is not finished
                     break check;
                  }
               }

               state.finish(false);
            }
         }
      }

      boolean enabled;
      synchronized (this.host.loader) {
         enabled = SdkInstance.getInstance().isEnabled();
      }

      if (enabled) {
         SdkRef.refresh(this.host.loader);
      }
   }

   public AdCleanupTask(InitTask host) {
      this.host = host;
   }
}
