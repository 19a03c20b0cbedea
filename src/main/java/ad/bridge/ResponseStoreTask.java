/*
 * Marks a scanner entry failed with the stored error and refreshes the scanner's state for it.
 * This happens only if the entry exists and is still pending, in progress or waiting.
 */
package ad.bridge;

public final class ResponseStoreTask extends BaseTask {
   public final String id;
   public final NetworkInspector manager;
   public final ErrorType payload;

   @Override
   public final void execute() {
      NetworkInspector scanner = this.manager;
      String entryId = this.id;
      Entry entry = scanner.getEntry(entryId);
      if (entry != null) {
         ReportType type = entry.reportType;
         // Entries in any other state are skipped, so a failure that arrives later leaves their
         // state and error as they are.
         if (type == ReportType.PENDING || type == ReportType.IN_PROGRESS || type == ReportType.WAITING) {
            entry.error = this.payload;
            entry.setState(ReportType.FAILED);
            NetworkInspector.refreshState(scanner, entryId, entry);
         }
      }

   }

   public ResponseStoreTask(NetworkInspector manager, String id, ErrorType payload) {
      this.manager = manager;
      this.id = id;
      this.payload = payload;
   }
}
