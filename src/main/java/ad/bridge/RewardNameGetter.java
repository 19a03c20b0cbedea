/*
 * Returns the reward name from the Pangle PAGRewardItem passed at argument index 0.
 */
package ad.bridge;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;

import java.util.ArrayList;

public final class RewardNameGetter implements AdCallable {
    public final RewardItemOwner owner;

    public RewardNameGetter(RewardItemOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        // A missing element or one of another type throws before getRewardName is reached.
        final var item = (PAGRewardItem) instance.get(0);
        return item.getRewardName();
    }
}
