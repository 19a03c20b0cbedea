/*
 * Casts the first argument to an AppLovin communicator message and returns its payload through the
 * CommunicatorMessageImpl class, so a message of any other implementation class throws
 * ClassCastException.
 */
package ad.bridge;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.impl.communicator.CommunicatorMessageImpl;

import java.util.ArrayList;

public final class CommunicatorMessageData implements AdCallable {
  public final AdMediator adapterHolder;

  public CommunicatorMessageData(AdMediator adMediator) {
    this.adapterHolder = adMediator;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    AppLovinCommunicatorMessage message = (AppLovinCommunicatorMessage) args.get(0);
    return ((CommunicatorMessageImpl) message).getMessageData();
  }
}
