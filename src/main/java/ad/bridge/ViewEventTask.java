/*
 * Task that, when run, forwards one ad event and its target view to the delegate of a
 * DelegatingViewListener.
 */
package ad.bridge;

import android.view.View;

public final class ViewEventTask extends BaseTask {
  public final View targetView;
  public final DelegatingViewListener adapterRef;
  public final AdEvent eventRef;

  public ViewEventTask(DelegatingViewListener delegatingViewListener, AdEvent event, View view) {
    this.adapterRef = delegatingViewListener;
    this.eventRef = event;
    this.targetView = view;
  }

  @Override
  public final void execute() {
    this.adapterRef.delegate.onEvent(this.eventRef, this.targetView);
  }
}
