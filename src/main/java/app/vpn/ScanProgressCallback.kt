package app.vpn

import com.gartenix.android.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Kind 1 of DispatchFunction, moved here with its lines: sends scan progress (current, total) to Dart. */
class ScanProgressCallback(private val target: Any) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        val progress = first as Int
        val total = second as Int
        val activity = target as MainActivity
        activity.mainScope.launch(Dispatchers.Main, block = ProgressCoroutine(activity, progress, total, null) as suspend CoroutineScope.() -> Unit)
        return Unit
    }
}
