/*
 * Returns the content of the Smaato rich media ad object passed as the first argument; an argument
 * of the wrong type throws ClassCastException.
 */
package ad.bridge;

import com.smaato.sdk.richmedia.ad.RichMediaAdObject;

import java.util.ArrayList;

public final class ContentGetter implements AdCallable {
  public final SmaatoRef smaatoRef;

  public ContentGetter(SmaatoRef smaatoRef) {
    this.smaatoRef = smaatoRef;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    RichMediaAdObject ad = (RichMediaAdObject) args.get(0);
    return ad.getContent();
  }
}
