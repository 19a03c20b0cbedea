/*
 * Evaluates a script-level method call. Operands are evaluated first. The call then goes to one of
 * four places: a function in the parent function table when the target is a VpnRequestCodes with
 * the expected identifier, a ScriptObject's own method, a function defined in another AdSession,
 * or a Java method found by reflection on the evaluated receiver. When reflection finds nothing,
 * the receiver is prepended to the values and the session dispatcher handles the name. Optional
 * argument-type expressions pick an overload explicitly instead of matching runtime values.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

import runtime.FunctionTable;

public final class MethodCallExpression extends CallExpression {
   /**
    * Expressions that each evaluate to a Class; null when no explicit types were given, which
    * switches lookup to matching by argument values.
    */
   public gd[] arguments;
   public final gd target;

   public MethodCallExpression(gd target, String name, ArrayList argumentTypes, ArrayList operands) {
      super(name, operands);
      this.target = target;
      if (argumentTypes != null) {
         this.arguments = new gd[argumentTypes.size()];
         argumentTypes.toArray(this.arguments);
      }
   }

   // Evaluates each expression to the Class used for overload resolution.
   public static ArrayList evaluateArgs(gd[] expressions, ChainLink link, AdSession session) {
      ArrayList types = new ArrayList();
      for (gd expression : expressions) {
         // A value that is not a Class makes this cast throw ClassCastException.
         types.add((Class)expression.eval(link, session).value);
      }
      return types;
   }

   @Override
   public final EvalResult evaluate(ChainLink link, AdSession session) {
      ArrayList values = new ArrayList();
      gd[] operands = this.operands;
      for (gd operand : operands) {
         // Operands are evaluated left to right before the target, so their side effects come
         // first.
         values.add(operand.eval(link, session).value);
      }

      gd target = this.target;
      if (target instanceof VpnRequestCodes && ((VpnRequestCodes)target).identifier.equals(StringFog.decrypt("", ""))) {
         MethodNode method = ((FunctionTable)session.functions.parent).lookup(this.name);
         method.getClass();
         EvalResult result = method.call(link, link.scope, session, values);
         // Clearing returning keeps the callee's return flag from leaking into the caller's
         // evaluation.
         result.returning = false;
         return result;
      }

      Object receiver = this.target.eval(link, session).value;
      if (receiver instanceof ScriptObject) {
         Object value = ((ScriptObject)receiver).invokeMethod(session, this.name, values, session.environment, link);
         return new EvalResult(value);
      }

      if (receiver instanceof AdSession) {
         EvalResult result;
         // Looking up and running the function holds the other session's lock, serializing with
         // other code that locks that session.
         synchronized (receiver) {
            AdSession other = (AdSession)receiver;
            String name = this.name;
            MethodNode method;
            if (name != null) {
               method = other.functions.findFunction(name);
            } else {
               method = null;
            }
            if (method == null) {
               String missingName = this.name;
               String message = StringFog.decrypt("", "") + this.name;
               // Both an unknown name and a null name end here.
               throw new MissingMemberException(session, link, missingName, message, 1);
            }
            // The function runs in the other session's module global scope, not in the caller's
            // scope.
            result = method.call(link, other.module.globalScope, other, values);
            result.returning = false;
         }
         return result;
      }

      try {
         gd[] argumentTypes = this.arguments;
         Method method;
         if (argumentTypes != null) {
            // Explicit type expressions are evaluated only now, after the receiver.
            ArrayList types = evaluateArgs(argumentTypes, link, session);
            method = ReflectionUtils.findMethodByTypes(receiver, this.name, types);
         } else {
            method = ReflectionUtils.findMethodByArgs(receiver, this.name, values);
         }

         if (method != null) {
            // Access override is tried only when the declaring class is not public; if it fails,
            // invoke may throw IllegalAccessException, which is wrapped below.
            if (!Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
               try {
                  method.setAccessible(true);
               } catch (RuntimeException ignored) {
                  // the call is still attempted without access override
               }
            }

            Object value = method.invoke(receiver, values.toArray());
            return new EvalResult(value);
         }

         // The receiver becomes argument zero for the dispatcher: x.f(1, 2) with no Java match
         // dispatches f with [x, 1, 2].
         values.add(0, receiver);
         Object value = session.dispatcher.dispatch(session, this.name, values, session.environment, link);
         return new EvalResult(value);
      } catch (IllegalAccessException | InvocationTargetException e) {
         String message = StringFog.decrypt("", "") + this;
         throw new AdException(session, link, message, e);
      }
   }

   @Override
   public final String describe(Object[] values) {
      StringBuilder builder = new StringBuilder().append(this.target).append(StringFog.decrypt("", ""))
            .append(this.name);
      gd[] argumentTypes = this.arguments;
      return BaseCommand.buildString("", "",
            builder.append(argumentTypes != null
            ? BaseCommand.buildString("", "",
            new StringBuilder().append(StringFog.decrypt("", "")).append(gd.formatList(argumentTypes))) : "")
            .append(StringFog.decrypt("", "")).append(gd.formatList(values)));
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!super.equals(other)) {
         return false;
      } else {
         MethodCallExpression expression = (MethodCallExpression)other;
         gd target = this.target;
         gd otherTarget = expression.target;
         boolean sameTarget;
         if (target != null) {
            sameTarget = target.equals(otherTarget);
         } else if (otherTarget != null) {
            sameTarget = false;
         } else {
            sameTarget = true;
         }

         // Targets compare null-safely, and the argument-type arrays compare element by element,
         // with two null arrays counting as equal.
         return sameTarget ? Arrays.equals(this.arguments, expression.arguments) : false;
      }
   }

   @Override
   public final int hashCode() {
      int base = super.hashCode() * 31;
      gd target = this.target;
      int targetHash;
      if (target != null) {
         targetHash = target.hashCode();
      } else {
         targetHash = 0;
      }

      return Arrays.hashCode(this.arguments) + (base + targetHash) * 31;
   }

   @Override
   public final String toString() {
      // Passes the unevaluated operand expressions, so the text shows the source form rather than
      // runtime values.
      return this.describe(this.operands);
   }
}
