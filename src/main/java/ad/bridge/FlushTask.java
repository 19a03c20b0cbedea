package ad.bridge;

import java.util.ArrayList;

/** Reports an ad owner's pending activity once its tracked activity ends. */
public final class FlushTask extends BaseTask {
    public final AdOwner owner;

    public FlushTask(AdOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        SdkRef sdk = SdkInstance.getInstance().sdk;
        if (sdk != null) {
            sdk.send(owner.name, new ArrayList());
        }
    }
}
