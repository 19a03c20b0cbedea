package app.auth;

import kotlin.comparisons.ComparisonsKt;

import app.vpn.ProtocolType;

import android.util.Rational;

import java.util.Comparator;
import java.util.List;

/**
 * The type of key depends on mode: a List of strings for 0, a region String for 1, otherwise a
 * target Rational.
 */
public final class MultiKeyComparator implements Comparator {
    public final int mode;

    public final Object key;

    public MultiKeyComparator(Object key, int mode) {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Integer num;
        Integer num2;
        switch (this.mode) {
            case 0:
                // Order of appearance in the given list
                String str = (String) obj;
                List list = (List) this.key;
                // indexOf yields -1 for strings not in the list, so those sort before every listed
                // one.
                return ComparisonsKt.compareValues(list.indexOf(str), list.indexOf((String) obj2));
            case 1:
                // Exact region match first, then wildcard entries, then the rest
                ProtocolType protocolType = (ProtocolType) obj2;
                if (protocolType.getRegions().contains((String) this.key)) {
                    num = 3;
                } else {
                    num = protocolType.getRegions().contains("*") ? 2 : 1;
                }
                ProtocolType protocolType2 = (ProtocolType) obj;
                if (protocolType2.getRegions().contains((String) this.key)) {
                    num2 = 3;
                } else {
                    num2 = protocolType2.getRegions().contains("*") ? 2 : 1;
                }
                // Ranks are compared as (obj2, obj), so higher ranks sort first.
                return ComparisonsKt.compareValues(num, num2);
            default:
                // Ratio closest to the target ratio first
                Rational rational = (Rational) obj;
                Rational rational2 = (Rational) obj2;
                Rational rational3 = (Rational) this.key;
                float floatValue = rational.floatValue();
                float floatValue2 = rational3.floatValue();
                float closeness = floatValue > floatValue2 ? floatValue2 / floatValue : floatValue / floatValue2;
                float floatValue3 = rational2.floatValue();
                float floatValue4 = rational3.floatValue();
                // Closeness is at most 1 and is compared in reverse, so closer ratios come first.
                // With a target of 16/9 (1.78), 2/1 scores 0.89 and sorts ahead of 4/3 at 0.75.
                return Float.compare(floatValue3 > floatValue4 ? floatValue4 / floatValue3
                        : floatValue3 / floatValue4, closeness);
        }
    }
}
