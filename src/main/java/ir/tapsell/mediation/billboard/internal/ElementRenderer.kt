package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.constraintlayout.widget.a_2
import androidx.constraintlayout.widget.b_2
import androidx.constraintlayout.widget.e_2
import androidx.constraintlayout.widget.f_2
import androidx.constraintlayout.widget.g_2
import androidx.constraintlayout.widget.k_2
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.core.internal.log.Tlog
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.HashMap

/**
 * Lays out element views inside the layout and schedules their appear and hide times.
 */
internal class ElementRenderer(
    val context: Context,
    val triggerResolver: TriggerResolver,
) {
    /**
     * Snapshots the constraints of every current child, replaces the entries of the given
     * elements, then applies the result. Children must already be added.
     */
    fun renderElements(
        constraintLayout: f_2,
        elements: List<Element>,
    ) {
        val set = k_2()

        // Snapshot the current constraints of every child of the layout
        val count: Int = constraintLayout.childCount
        // Starts from an empty map, so only the children present now are recorded.
        val idStateHashMap: HashMap<Int, e0.f_2> = set.c
        idStateHashMap.clear()
        for (i in 0 until count) {
            val child: View = constraintLayout.getChildAt(i)
            val param: e_2 = child.layoutParams as e_2
            val id: Int = child.getId()

            // An id of -1 means the child has no id; this throws only when set.b is true.
            if (set.b && id == -1) {
                throw RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet")
            }
            // Children sharing an id share one entry, so the last one's values win.
            if (!idStateHashMap.containsKey(id)) {
                idStateHashMap[id] = e0.f_2()
            }
            val constraint = idStateHashMap[id] ?: continue

            set.apply {
                val constraintAttributes: HashMap<String, b_2>
                constraintAttributes = HashMap()
                val cls = child.javaClass as Class<*>
                // Each attribute is read through a reflected getter "getMap<name>". A missing or
                // failing getter is printed and skipped, leaving that attribute out.
                // BackgroundColor is read from the background, which must be a ColorDrawable; any
                // other kind throws ClassCastException, which none of these catches handle.
                for (attrString in a.keys) {
                    val type = a[attrString]
                    try {
                        val getterName = "getMap$attrString"

                        constraintAttributes[attrString] =
                            if (attrString == "BackgroundColor") {
                                b_2(type, (child.background as ColorDrawable).color)
                            } else {
                                val method: Method = cls.getMethod(getterName)
                                val value: Any? = method.invoke(child)
                                b_2(type, value)
                            }
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }

                }
                constraint.f = constraintAttributes
                constraint.a = child.id
            }
            // Copies every layout parameter of the child, so an untouched child keeps its current
            // layout once the set is applied.
            val e: Int = param.e
            val d: g_2 = constraint.d
            d.h = e
            d.i = param.f
            d.j = param.g
            d.k = param.h
            d.l = param.i
            d.m = param.j
            d.n = param.k
            d.o = param.l
            d.p = param.m
            d.q = param.n
            d.r = param.o
            d.s = param.s
            d.t = param.t
            d.u = param.u
            d.v = param.v
            d.w = param.E
            d.x = param.F
            d.y = param.G
            d.z = param.p
            d.A = param.q
            d.B = param.r
            d.C = param.T
            d.D = param.U
            d.E = param.V
            d.f = param.c
            d.d = param.a
            d.e = param.b
            d.b = param.width
            d.c = param.height
            d.F = param.leftMargin
            d.G = param.rightMargin
            d.H = param.topMargin
            d.I = param.bottomMargin
            d.L = param.D
            d.T = param.I
            d.U = param.H
            d.W = param.K
            d.V = param.J
            d.l0 = param.W
            d.m0 = param.X
            d.X = param.L
            d.Y = param.M
            d.Z = param.P
            d.a0 = param.Q
            d.b0 = param.N
            d.c0 = param.O
            d.d0 = param.R
            d.e0 = param.S
            d.k0 = param.Y
            d.N = param.x
            d.P = param.z
            d.M = param.w
            d.O = param.y
            d.R = param.A
            d.Q = param.B
            d.S = param.C
            d.o0 = param.Z
            d.J = param.marginEnd
            d.K = param.marginStart
            val visibility = child.visibility
            constraint.b.apply {
                a = visibility
                c = child.alpha
            }
            constraint.e.apply {
                a = child.rotation
                b = child.rotationX
                c = child.rotationY
                this.d = child.scaleX
                this.e = child.scaleY
                val f: Float = child.pivotX
                val f2: Float = child.pivotY
                // When both pivots are zero, the entry's existing pivot values are kept.
                if (f != 0.0f || f2 != 0.0f) {
                    this.f = f
                    g = f2
                }
                this.i = child.translationX
                j = child.translationY
                k = child.translationZ
                // Elevation is copied only when l is true.
                if (l) {
                    m = child.elevation
                }
            }
            if (child is a_2) {
                val helper: a_2 = child as a_2
                constraint.d.n0 = helper.allowsGoneWidget
                constraint.d.i0 = helper.referencedIds
                constraint.d.f0 = helper.type
                constraint.d.g0 = helper.margin
            }
        }
        elements.forEach {
            // Drops the snapshot entry, so an element's constraints are rebuilt from scratch
            // instead of inheriting its current ones.
            idStateHashMap.remove(it.viewId)
            it.resizeView(context, set)
            it.setViewVisibility(context, set)
            val viewId = it.viewId
            val position = it.position
            val orientation = context.resources.configuration.orientation
            // Any orientation other than landscape, including undefined, uses the portrait
            // position.
            val orientationPosition = when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    position.landscape
                }

                else -> {
                    position.portrait
                }
            }
            // A "PAGE" target anchors the side to the parent layout (id 0)
            val start = orientationPosition.left
            val end = orientationPosition.right
            // Side codes here are 1 left, 2 right, 3 top and 4 bottom. With no horizontal side
            // given, set.b gets each side paired with itself.
            if (start == null && end == null) {
                set.b(viewId, 1, 1)
                set.b(viewId, 2, 2)
            }
            if (start != null) {
                set.c(
                    viewId,
                    1,
                    if (start.target == "PAGE") {
                        0
                    } else {
                        // Targets are resolved through ElementViewIds, and margins are converted
                        // to pixels before use.
                        ElementViewIds.idOf(start.target)
                    },
                    start.targetSide.ref,
                    MarginConverter.toPixels(start.margin, context),
                )
            }

            if (end != null) {
                set.c(
                    viewId,
                    2,
                    if (end.target == "PAGE") {
                        0
                    } else {
                        ElementViewIds.idOf(end.target)
                    },
                    end.targetSide.ref,
                    MarginConverter.toPixels(end.margin, context),
                )
            }
            val top = orientationPosition.top
            val bottom = orientationPosition.bottom
            if (top == null && bottom == null) {
                set.b(viewId, 3, 3)
                set.b(viewId, 4, 4)
            }

            if (top != null) {
                set.c(
                    viewId,
                    3,
                    if (top.target == "PAGE") {
                        0
                    } else {
                        ElementViewIds.idOf(top.target)
                    },
                    top.targetSide.ref,
                    MarginConverter.toPixels(top.margin, context),
                )
            }

            if (bottom != null) {
                set.c(
                    viewId,
                    4,
                    if (bottom.target == "PAGE") {
                        0
                    } else {
                        ElementViewIds.idOf(bottom.target)
                    },
                    bottom.targetSide.ref,
                    MarginConverter.toPixels(bottom.margin, context),
                )
            }
        }
        // Applied only after every element is processed, so an element can target a view whose
        // entry comes later in the list.
        set.a(constraintLayout)
        constraintLayout.setConstraintSet(null)
        constraintLayout.requestLayout()
    }

    /**
     * Appear and hide are keyed by adId and tag. Without a hideTime the element stays visible once
     * shown.
     */
    fun scheduleElements(elements: List<Element>) {
        elements.forEach {
            Tlog.trace(
                LogTag.T_BILLBOARD,
                LogTag.T_DRAW,
                "Drawing element.",
                "Type" to it.type,
                "Tag" to it.tag,
            )
            triggerResolver.schedule(
                it.appearTime,
                it.adId,
                TagElement(it.tag),
            ) {
                it.appearView(context)
            }
            it.hideTime?.let { hideTime ->
                triggerResolver.schedule(
                    hideTime,
                    it.adId,
                    TagElement(it.tag),
                ) {
                    it.disappearView()
                }
            }
        }
    }

    /**
     * A null layout does nothing. Elements whose view is null get no child, but they are still
     * constrained and scheduled.
     */
    fun render(constraintLayout: f_2?, elements: List<Element>) {
        if (constraintLayout == null) return
        constraintLayout.removeAllViews()
        elements.forEach {
            val view = it.initiateView(context)
            if (view != null) {
                // Zero size here; real sizes come from resizeView in renderElements.
                constraintLayout.addView(view, e_2(0, 0))
            }
        }
        // Must run after the views are added, because it snapshots the current children.
        renderElements(constraintLayout, elements)
        scheduleElements(elements)
    }
}
