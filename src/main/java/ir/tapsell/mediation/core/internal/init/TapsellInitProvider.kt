package ir.tapsell.mediation.core.internal.init

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.AppConfig
import ir.tapsell.mediation.core.internal.AppKeyValidator
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.ApplicationInfoHelper

/**
 * Starts the SDK when the app process starts, as declared in the manifest. Unless the manifest's
 * ir.tapsell.mediation.AUTO_INIT is false, each module of TapsellInternals is initialized after
 * the modules it depends on; a module that fails is logged and the modules that need it are
 * skipped. Post-init completes once every module has been tried.
 */
class TapsellInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val context = context ?: return false
        val appConfig = AppConfig(ApplicationInfoHelper(context), AppKeyValidator)
        if (!appConfig.autoInit.value) {
            Tlog.info(LogTag.T_TAPSELL(), "Automatic initialization is disabled in the manifest")
            return true
        }
        initializeModules(context.applicationContext)
        return true
    }

    private fun initializeModules(context: Context) {
        val pending = TapsellInternals.TAPSELL_COMPONENTS.toMutableList()
        val initialized = mutableSetOf<String>()
        while (true) {
            val next = pending.firstOrNull { initialized.containsAll(it.dependencies) } ?: break
            pending.remove(next)
            try {
                val initializer = Class.forName(next.initializerClass).getDeclaredConstructor()
                    .newInstance() as TapsellComponentInitializer
                initializer.initialize(context)
                initialized += next.name
                Tlog.trace(LogTag.T_TAPSELL(), LogTag.T_INIT, "Tapsell ${next.name} module initialized")
            } catch (e: Throwable) {
                val cause = (e as? java.lang.reflect.InvocationTargetException)?.targetException ?: e
                Tlog.error(LogTag.T_TAPSELL(), "Tapsell ${next.name} module failed to initialize", cause)
            }
        }
        pending.forEach {
            Tlog.warn(LogTag.T_TAPSELL(), LogTag.T_INIT, "Module was not initialized", "Module" to it.name)
        }
        TapsellInternals.getComponent(CoreComponent::class.java)?.coreLifecycle()?.postInitComplete()
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
