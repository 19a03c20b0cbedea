/*
 * Packs many unrelated single-method callbacks into one class, with the int type chosen at
 * construction deciding which branch each method takes. Several methods ignore type and forward
 * straight to a static helper of the interface they implement. apply serializes a messaging event
 * to bytes, lists SQLite transport contexts that have events, or tests whether a cursor has rows.
 * The other switches pick gson object constructors, gain functions, task results or listener
 * callbacks. type is final, so an instance behaves the same for its whole life.
 */
package app.bridge;

import app.components.InstanceContainer;
import app.components.InstanceFactory;
import app.components.QualifiedType;
import app.continuation.TaskContinuation;
import app.dispatch.Entry;
import app.dispatch.EntryAggregator;
import app.dispatch.EntryRegistry;
import app.mapping.MappingFunction;
import app.messaging.MessagingClientEvent;
import app.priority.PriorityMapping;
import app.results.DefaultResult;
import app.serialization.AdRequestTask;
import app.store.StoreFunction;
import app.transform.ObjectTransform;
import app.transportbuilder.TransportContextInfoBuilder;
import app.transportcontext.TransportContextInfo;
import app.util2.KeyObject;
import app.vpn.MultiLambda;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.audio.AudioOutput;
import androidx.media3.exoplayer.audio.AudioOutputProvider;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;

import com.google.android.gms.tasks.Task;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.yandex.div.core.Div2ImageStubProvider;
import com.yandex.div.core.DivPreloader;
import com.yandex.div.core.downloader.DivDownloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

// Shared implementation of many callbacks; the behaviour of each is selected by type.
public final class MultiTypeDelegate implements TaskContinuation, ObjectTransform, StoreFunction, InstanceFactory, MappingFunction, Div2ImageStubProvider, DivPreloader.Callback, DivDownloader, DebugViewProvider, ListenerSet.Event, DefaultGainProvider.FadeProvider, BundledChunkExtractor.ManifestFormatMerger, com.google.crypto.tink.internal.h_2, ObjectConstructor {
    /**
     * Selector read by apply, construct, getGainFactorAt, handleTask and invoke; a value that
     * matches no case falls to that method's default branch.
     */
    public final int type;

    public MultiTypeDelegate(int i) {
        this.type = i;
    }

    /**
     * The lambda argument is not stored; this constructor only fixes type 7, which each switch
     * here sends to its default branch.
     */
    public MultiTypeDelegate(MultiLambda _multipurpose) {
        this.type = 7;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 2:
                MessagingClientEvent eventInternal = (MessagingClientEvent) obj;
                eventInternal.getClass();
                AdRequestTask encoder = MessagingEncoding.encoder;
                encoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // An IOException is swallowed, so whatever bytes were written before the failure,
                // possibly none, are returned.
                try {
                    encoder.encode(byteArrayOutputStream, eventInternal);
                } catch (IOException unused) {
                }
                return byteArrayOutputStream.toByteArray();
            case 3:
                SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) obj;
                // The join on events keeps only contexts with at least one event, and distinct
                // removes the repeats one row per event would give; column 0, _id, is selected but
                // not read.
                Cursor rawQuery = sqLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        TransportContextInfoBuilder builder = TransportContextInfo.newBuilder();
                        builder.setBackendName(rawQuery.getString(1));
                        builder.priority = PriorityMapping.fromValue(rawQuery.getInt(2));
                        String string = rawQuery.getString(3);
                        // Extras are stored as Base64 text; a null column stays null rather than
                        // becoming an empty array.
                        builder.extras = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.build());
                    }
                    return arrayList;
                } finally {
                    rawQuery.close();
                }
            case 4:
                // Boxed Boolean that is true when the cursor holds at least one row.
                return ((Cursor) obj).getCount() > 0;
            default:
                return DefaultResult.VALUE;
        }
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        int i = this.type;
        // Type 25 maps to p, 26 to c, 27 to j, 28 to a, and any other type to h.
        if (i != 25) {
            if (i == 26) {
                return ConstructorConstructor.c();
            }
            if (i == 27) {
                return ConstructorConstructor.j();
            }
            if (i == 28) {
                return ConstructorConstructor.a();
            }
            return ConstructorConstructor.h();
        } else {
            return ConstructorConstructor.p();
        }
    }

    @Override // app.components.InstanceFactory
    public final Object create(InstanceContainer container) {
        // Gathers every registered Entry from the container to hand to the aggregator together
        // with the registry.
        Set set = container.getAll(QualifiedType.of(Entry.class));
        // Double-checked creation of the shared registry: the second read inside the lock stops
        // two threads that both saw null from each creating one.
        EntryRegistry registry = EntryRegistry.instance;
        if (registry == null) {
            synchronized (EntryRegistry.class) {
                registry = EntryRegistry.instance;
                if (registry == null) {
                    registry = new EntryRegistry(0);
                    EntryRegistry.instance = registry;
                }
            }
        }
        return new EntryAggregator(set, registry);
    }

    @Override // com.yandex.div.core.DivPreloader.Callback
    public final void finish(boolean skipped) {
        DivPreloader.a(skipped);
    }

    @Override
    public final com.google.crypto.tink.internal.I_2 g(KeyObject key) {
        // The key must be an l_2, otherwise the cast throws ClassCastException; its a field is
        // passed to d and then returned.
        com.google.crypto.tink.internal.I_2 primitive = ((com.google.crypto.tink.internal.l_2) key).a;
        com.google.crypto.tink.internal.l_2.d(primitive);
        return primitive;
    }

    @Override
    public final SurfaceView getDebugPreviewSurfaceView(int i, int i2) {
        return DebugViewProvider.a(i, i2);
    }

    @Override
    public final Format merge(Format format, Format format2) {
        return BundledChunkExtractor.ManifestFormatMerger.c(format, format2);
    }

    @Override
    public final float getGainFactorAt(long j, long j2) {
        // Types 14, 15 and 16 select d, c and b; any other type, 17 included, uses a.
        switch (this.type) {
            case 14:
                return DefaultGainProvider.d(j, j2);
            case 15:
                return DefaultGainProvider.c(j, j2);
            case 16:
                return DefaultGainProvider.b(j, j2);
            default:
                return DefaultGainProvider.a(j, j2);
        }
    }

    @Override
    public final Object handleTask(Task task) {
        switch (this.type) {
            // Only type 0 yields 403; every other type yields -1, and the task itself is never
            // read.
            case 0:
                return 403;
            default:
                return -1;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Type 13 calls a player callback and 18 to 21 call audio output callbacks; any other type
        // treats the object as an AudioOutputProvider.Listener, so a listener of another type
        // throws ClassCastException.
        switch (this.type) {
            case 13:
                ((Player.Listener) obj).onRenderedFirstFrame();
                return;
            case 18:
                ((AudioOutput.Listener) obj).onUnderrun();
                return;
            case 19:
                ((AudioOutput.Listener) obj).onReleased();
                return;
            case 20:
                ((AudioOutput.Listener) obj).onOffloadDataRequest();
                return;
            case 21:
                ((AudioOutput.Listener) obj).onOffloadPresentationEnded();
                return;
            default:
                ((AudioOutputProvider.Listener) obj).onFormatSupportChanged();
                return;
        }
    }
}
