/*
 * A comparison node whose mode chooses between two opposite tests: mode 0 passes when the operands
 * differ, and any other mode passes when they are equal.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NegatableComparator extends BaseComparator {
  public final int mode;

  public NegatableComparator(ExpressionNode reference0, ExpressionNode reference1, int i) {
    super(reference0, reference1, 1);
    this.mode = i;
  }

  /**
   * For a numeric comparison result, mode 0 accepts any non-zero value, so -1 or 1 match, while
   * any other mode accepts only 0.
   */
  @Override
  public final boolean matchesResult(int result) {
    switch (this.mode) {
      case 0:
        return result != 0;
      default:
        return result == 0;
    }
  }

  @Override
  public final boolean matchesString(String ref0, String ref1) {
    switch (this.mode) {
      case 0:
        return !ref0.equals(ref1);
      default:
        return ref0.equals(ref1);
    }
  }

  /**
   * Compares object identity, not equals, so two equal but distinct objects count as different.
   */
  @Override
  public final boolean matchesReference(Object ref0, Object ref1) {
    switch (this.mode) {
      case 0:
        return ref0 != ref1;
      default:
        return ref1 == ref0;
    }
  }

  @Override
  public final String getOperatorName() {
    switch (this.mode) {
      case 0:
        return StringFog.decrypt("", "");
      default:
        return StringFog.decrypt("", "");
    }
  }
}
