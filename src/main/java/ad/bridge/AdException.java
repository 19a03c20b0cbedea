/*
 * An unchecked exception carrying a message, an ErrorReport and an optional cause; toString joins
 * a type label, the message, the report and the cause's stack trace. The session constructor
 * builds the report itself. It walks the ChainLink parents from the failing link and adds one
 * StackEntry per link, with a line offset into that link's MethodNode. It then appends the Java
 * frames that lead into the outermost MethodNode frame. report hands the exception and its message
 * to ErrorLogger.
 */
package ad.bridge;

import android.util.Log;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Iterator;

public class AdException extends RuntimeException {
    public final ErrorReport details;
    public final Throwable cause;
    /**
     * Chooses the label in getTypeName: 0 for both report-taking constructors, the byte one
     * keeping Java's default, and 1 when built from a session.
     */
    public int errorCode;
    public final String message;

    public AdException(String str, ErrorReport errorReport, Throwable th) {
        this.errorCode = 0;
        this.message = str;
        this.details = errorReport;
        this.cause = th;
    }

    /**
     * Behaves like the first constructor; the extra byte only gives it a distinct signature, and
     * errorCode stays at its default of 0.
     */
    public AdException(String str, ErrorReport errorReport, Throwable th, byte unused) {
        this.message = str;
        this.details = errorReport;
        this.cause = th;
    }

    public AdException(AdSession adSession, ChainLink chainLink, String str, Throwable th) {
        this.errorCode = 1;
        String unitId = adSession.request.unit.id;
        // The session holder's config must be an AdNetworkConfig2, or this cast throws
        // ClassCastException.
        String configName = ((AdNetworkConfig2) adSession.holder.config).name;
        ErrorReport errorReport = new ErrorReportList(unitId, configName);
        ArrayList entries = (ArrayList) errorReport.entries;
        if (chainLink != null) {
            AdSession adSession2 = chainLink.session;
            String sessionName;
            if (adSession2 != null) {
                sessionName = ((AdNetworkConfig2) adSession2.holder.config).name;
            } else {
                sessionName = null;
            }
            String sessionUnitId;
            if (adSession2 != null) {
                sessionUnitId = adSession2.request.unit.id;
            } else {
                sessionUnitId = null;
            }
            ArrayList arrayList = new ArrayList();
            ChainLink link = chainLink;
            // Collects links from the failing one toward the root and stops at a null parent or at
            // the first link without a MethodNode, so entries run innermost first.
            while (link != null && link.node != null) {
                arrayList.add(link);
                link = link.parent;
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ChainLink chainLink2 = (ChainLink) it.next();
                MethodNode methodNode = chainLink2.node;
                AdNetworkConfig2 adNetworkConfig22 = methodNode.context;
                StringBuilder labelBuilder = new StringBuilder();
                AdLog.appendFormatted(adNetworkConfig22.kind, "", "", labelBuilder);
                String nodeName = adNetworkConfig22.name;
                String label = labelBuilder.append(nodeName).toString();
                String kind = adNetworkConfig22.kind;
                String description = AdLog.buildMessage("", "", new StringBuilder()
                        .append(StringFog.decrypt("", "")).append(kind)
                        .append(StringFog.decrypt("", "")).append(nodeName));
                // The session name is only reported when it differs from the node of the same kind
                String alias = sessionName != null && sessionUnitId != null && sessionUnitId.equals(kind)
                        && !sessionName.equals(nodeName) ? sessionName : null;
                int startLine = chainLink2.node.startLine();
                int line = chainLink2.line() + startLine - 1;
                entries.add(new StackEntry(line, label, methodNode.name, description, alias));
            }
        } else {
            String description = AdLog.buildMessage("", "", new StringBuilder().append(unitId));
            entries.add(new StackEntry(0, unitId, configName, description, null));
        }
        // A fresh Exception captures the current Java stack, where index 0 is this constructor and
        // the last index is the outermost frame.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        ArrayList arrayList2 = new ArrayList();
        String name = MethodNode.class.getName();
        int length = stackTrace.length;
        // Walks from the outermost frame inward and stops at the first MethodNode frame it meets.
        // Each kept frame is inserted at index 0, so the kept frames keep their original order.
        // With no MethodNode frame on the stack, every frame is kept.
        while (true) {
            int i = length - 1;
            if (length <= 0) {
                break;
            }
            StackTraceElement stackTraceElement = stackTrace[i];
            if (stackTraceElement.getClassName().equals(name)) {
                break;
            }
            arrayList2.add(0, stackTraceElement);
            length = i;
        }
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            StackTraceElement stackTraceElement2 = (StackTraceElement) it2.next();
            String className = stackTraceElement2.getClassName();
            String methodName = stackTraceElement2.getMethodName();
            String fileName = stackTraceElement2.getFileName();
            int lineNumber = stackTraceElement2.getLineNumber();
            entries.add(new StackEntry(lineNumber, className, methodName, fileName, null));
        }
        this.message = str;
        this.details = errorReport;
        this.cause = th;
    }

    /**
     * Passes the given string, this exception's message, null and the exception itself to
     * ErrorLogger.logError.
     */
    public final void report(String str) {
        ErrorLogger.logError(str, this.message, null, this);
    }

    public String getTypeName() {
        switch (this.errorCode) {
            case 0:
                return StringFog.decrypt("", "");
            default:
                return StringFog.decrypt("", "");
        }
    }

    @Override
    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append(getTypeName());
        sb.append(StringFog.decrypt("", ""));
        sb.append(this.message);
        sb.append('\n');
        sb.append(this.details);
        Throwable th = this.cause;
        // The cause's stack trace is appended only when a cause was given; otherwise nothing
        // follows the report.
        if (th != null) {
            str = StringFog.decrypt("", "") + Log.getStackTraceString(th);
        } else {
            str = "";
        }
        sb.append(str);
        return sb.toString();
    }
}
