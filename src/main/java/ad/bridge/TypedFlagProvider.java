/*
 * One class whose int type selects its behaviour across four interfaces. apply returns its input
 * unchanged, and accept keeps items whose reflected field value is a String. get reads one
 * measurement flag chosen by type, and create builds a component for a Registry. The shared
 * instances for types 7 to 26 act as flag suppliers, while the MetadataSink constructor fixes type
 * 1 and fills in target class and name defaults. marshallBundle is a static helper that serialises
 * a list and a long into Parcel bytes.
 */
package ad.bridge;

import android.os.Bundle;
import android.os.Parcel;

import androidx.media3.common.util.BundleCollectionUtil;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import camera.StatusHolder;
import components.InstanceFactory;
import components.Registry;
import config.CaptureKey;
import config.MetadataSink;
import defaults.DefaultComponent;
import interop.InteropService;
import mapping.ValueMapper;
import measurement.FlagRegistry;
import measurement.FlagSupplier;
import media.ItemBundler;
import targets.TargetOptions;
import wrappers.ProviderWrapper;

public final class TypedFlagProvider implements ItemFilter, ValueMapper, FlagSupplier, InstanceFactory {
    /**
     * Preallocated instances keyed by the type codes that get switches on; 26 has no case of its
     * own and falls to the default branch.
     */
    public static final TypedFlagProvider TYPE_7 = new TypedFlagProvider(7);
    public static final TypedFlagProvider TYPE_8 = new TypedFlagProvider(8);
    public static final TypedFlagProvider TYPE_9 = new TypedFlagProvider(9);
    public static final TypedFlagProvider TYPE_10 = new TypedFlagProvider(10);
    public static final TypedFlagProvider TYPE_11 = new TypedFlagProvider(11);
    public static final TypedFlagProvider TYPE_12 = new TypedFlagProvider(12);
    public static final TypedFlagProvider TYPE_13 = new TypedFlagProvider(13);
    public static final TypedFlagProvider TYPE_14 = new TypedFlagProvider(14);
    public static final TypedFlagProvider TYPE_15 = new TypedFlagProvider(15);
    public static final TypedFlagProvider TYPE_16 = new TypedFlagProvider(16);
    public static final TypedFlagProvider TYPE_17 = new TypedFlagProvider(17);
    public static final TypedFlagProvider TYPE_18 = new TypedFlagProvider(18);
    public static final TypedFlagProvider TYPE_19 = new TypedFlagProvider(19);
    public static final TypedFlagProvider TYPE_20 = new TypedFlagProvider(20);
    public static final TypedFlagProvider TYPE_21 = new TypedFlagProvider(21);
    public static final TypedFlagProvider TYPE_22 = new TypedFlagProvider(22);
    public static final TypedFlagProvider TYPE_23 = new TypedFlagProvider(23);
    public static final TypedFlagProvider TYPE_24 = new TypedFlagProvider(24);
    public static final TypedFlagProvider TYPE_25 = new TypedFlagProvider(25);
    public static final TypedFlagProvider TYPE_26 = new TypedFlagProvider(26);

    /**
     * Set once in a constructor; get and create branch on it, while apply and accept ignore it.
     */
    public final int type;

    public TypedFlagProvider(int i) {
        this.type = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Identity mapping for every type; null maps to null.
        return obj;
    }

    @Override
    public final boolean accept(ItemInfo itemInfo) {
        // The cast requires a ReflectedFieldAccessor, and a null field value is rejected because
        // instanceof is false for null.
        return ((ReflectedFieldAccessor) itemInfo).getFieldValue() instanceof String;
    }

    @Override
    public final Object get() {
        // Each case fetches an object from a static supplier and calls getClass on it, which
        // throws NullPointerException if the supplier returned null, and then reads one static
        // flag through b(). Boolean flags come back as Boolean, some Long flags as Long and others
        // narrowed to int.
        switch (this.type) {
            case 7: {
                ((com.google.android.gms.internal.measurement.z3_2) (com.google.android.gms.internal.measurement.y3_2) com.google.android.gms.internal.measurement.x3_2.c.b.get()).getClass();
                // Type 7 unboxes the flag and boxes it again, so a null flag throws
                // NullPointerException here instead of being returned.
                boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.z3_2.b.b();
                return new Boolean(booleanValue);
            }
            case 8: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.B4_2) (com.google.android.gms.internal.measurement.A4_2) com.google.android.gms.internal.measurement.z4_2.c.b.get()).getClass();
                // value.getClass() rejects a null flag with NullPointerException before it is
                // returned.
                Boolean value = (Boolean) com.google.android.gms.internal.measurement.B4_2.a.b();
                value.getClass();
                return value;
            }
            case 9: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                // The Long flag is narrowed with a plain int cast, so values outside int range
                // wrap; for example 4294967297 becomes 1.
                return (int) ((Long) com.google.android.gms.internal.measurement.t3_2.o0.b()).longValue();
            }
            case 10: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                // String flags are cast and returned with no null check, unlike the Boolean and
                // Long cases.
                return (String) com.google.android.gms.internal.measurement.t3_2.M.b();
            }
            case 11: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                // This Long flag is returned boxed as Long rather than narrowed, after the same
                // null check.
                Long value = (Long) com.google.android.gms.internal.measurement.t3_2.L.b();
                value.getClass();
                return value;
            }
            // Types 11 to 14 differ only in which Long flag they read.
            case 12: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                Long value = (Long) com.google.android.gms.internal.measurement.t3_2.Q.b();
                value.getClass();
                return value;
            }
            case 13: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                Long value = (Long) com.google.android.gms.internal.measurement.t3_2.E.b();
                value.getClass();
                return value;
            }
            case 14: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                Long value = (Long) com.google.android.gms.internal.measurement.t3_2.g0.b();
                value.getClass();
                return value;
            }
            case 15: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                // Types 15, 17, 18, 20 and 21 narrow to int the same way as type 9.
                return (int) ((Long) com.google.android.gms.internal.measurement.t3_2.o.b()).longValue();
            }
            case 16: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                // Types 10, 16 and 19 are the String-valued reads.
                return (String) com.google.android.gms.internal.measurement.t3_2.g.b();
            }
            case 17: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                return (int) ((Long) com.google.android.gms.internal.measurement.t3_2.u.b()).longValue();
            }
            case 18: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                return (int) ((Long) com.google.android.gms.internal.measurement.t3_2.x.b()).longValue();
            }
            case 19: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                return (String) com.google.android.gms.internal.measurement.t3_2.D.b();
            }
            case 20: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                return (int) ((Long) com.google.android.gms.internal.measurement.t3_2.W.b()).longValue();
            }
            case 21: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.t3_2) com.google.android.gms.internal.measurement.r3_2.c.get()).getClass();
                return (int) ((Long) com.google.android.gms.internal.measurement.t3_2.B.b()).longValue();
            }
            case 22: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.E4_2) (com.google.android.gms.internal.measurement.D4_2) com.google.android.gms.internal.measurement.C4_2.c.b.get()).getClass();
                // Types 8, 22, 23, 24 and 25 return the Boolean object itself after a null check,
                // while type 7 and the default branch unbox it and box it again.
                Boolean value = (Boolean) com.google.android.gms.internal.measurement.E4_2.a.b();
                value.getClass();
                return value;
            }
            case 23: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.y4_2) (com.google.android.gms.internal.measurement.x4_2) com.google.android.gms.internal.measurement.w4_2.c.b.get()).getClass();
                Boolean value = (Boolean) com.google.android.gms.internal.measurement.y4_2.a.b();
                value.getClass();
                return value;
            }
            // Type 24 fetches its object with a single get on c, not through the nested c.b used
            // by the other Boolean cases.
            case 24: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.g4_2) com.google.android.gms.internal.measurement.e4_2.c.get()).getClass();
                Boolean value = (Boolean) com.google.android.gms.internal.measurement.g4_2.b.b();
                value.getClass();
                return value;
            }
            case 25: {
                List flags = FlagRegistry.flags;
                ((com.google.android.gms.internal.measurement.m4_2) (com.google.android.gms.internal.measurement.l4_2) com.google.android.gms.internal.measurement.k4_2.c.b.get()).getClass();
                Boolean value = (Boolean) com.google.android.gms.internal.measurement.m4_2.a.b();
                value.getClass();
                return value;
            }
            // Every type not listed above lands here and reads this flag, including 26, 1 from the
            // sink constructor and 28.
            default: {
                ((com.google.android.gms.internal.measurement.v4_2) (com.google.android.gms.internal.measurement.u4_2) com.google.android.gms.internal.measurement.t4_2.c.b.get()).getClass();
                boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.v4_2.a.b();
                return new Boolean(booleanValue);
            }
        }
    }

    public TypedFlagProvider(MetadataSink sink) {
        // This constructor always sets type 1, which get and create both handle through their
        // default branches.
        this.type = 1;
        CaptureKey classKey = TargetOptions.TARGET_CLASS;
        // A target class that is absent or already StatusHolder is set to StatusHolder; any other
        // class is rejected below.
        Class cls = (Class) sink.get(classKey, null);
        if (cls == null || cls.equals(StatusHolder.class)) {
            sink.put(classKey, StatusHolder.class);
            CaptureKey nameKey = TargetOptions.TARGET_NAME;
            // A generated name is added only when none is set, so a name the caller supplied
            // survives; the generated value is the canonical StatusHolder name, a dash and a
            // random UUID.
            if (sink.get(nameKey, null) == null) {
                sink.put(nameKey, StatusHolder.class.getCanonicalName() + "-" + UUID.randomUUID());
                return;
            }
            return;
        }
        // The message includes this object's toString and the conflicting class.
        throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls);
    }

    /**
     * Serialises the items and a long into one byte array. The items become Bundles through
     * ItemBundler(1) under key "c", and the long goes under key "d". The Bundle is written to a
     * freshly obtained Parcel, and that Parcel's marshalled bytes are returned.
     */
    public static final byte[] marshallBundle(long j, ImmutableList immutableList) {
        ArrayList bundles = BundleCollectionUtil.toBundleArrayList(immutableList, new ItemBundler(1));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", bundles);
        bundle.putLong("d", j);
        Parcel obtain = Parcel.obtain();
        obtain.writeBundle(bundle);
        byte[] marshall = obtain.marshall();
        // Recycling comes after marshall, which returns its own byte array, so the result stays
        // valid once the Parcel is released.
        obtain.recycle();
        return marshall;
    }

    @Override
    public final Object create(Registry registry) {
        // Type 28 yields a new DefaultComponent on each call; every other type, including the
        // shared instances and type 1, wraps the registry's InteropService provider.
        switch (this.type) {
            case 28:
                return new DefaultComponent();
            default:
                return new ProviderWrapper(registry.provider(InteropService.class));
        }
    }
}
