package ir.tapsell.mediation.core.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ir.tapsell.mediation.core.user.UserIdProvider
import java.lang.reflect.Type
import javax.inject.Inject

/**
 * A config whose listeners hear of each update.
 */
interface UpdatableConfig {
    fun updateConfig()
    fun onConfigUpdate(onUpdate: () -> Unit)
}

/**
 * What ConfigFetchTask needs: who hears of each finished fetch, the user id and the config to fill.
 */
internal class ConfigProvider @Inject constructor(
    val configFetchListener: CoreLifecycle,
    val userIdProvider: UserIdProvider,
    val baseConfig: CoreConfig,
)

/**
 * Moshi adapters of the SDK's own models, its Kotlin data classes (generated adapters first, else
 * by reflection); other types are left to the factories after it.
 */
internal class InternalAdapterFactory : JsonAdapter.Factory {
    private val kotlinFactory = KotlinJsonAdapterFactory()

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (Types.getRawType(type).kotlin.isData) kotlinFactory.create(type, annotations.toMutableSet(), moshi) else null
}

/** The application key of the manifest, in one of its forms. */
internal interface AppKey

/** Passed to AppConfig; the key's format is checked by AppKeyLoader. */
internal object AppKeyValidator

/** The manifest's settings of the SDK, held by ManifestConfigHolder. */
internal class ManifestConfig

/** This is a release build of the SDK: no development interceptors. */
internal fun development(): Boolean = false
