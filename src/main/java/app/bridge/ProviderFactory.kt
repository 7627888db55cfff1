/*
 * Returns a value chosen by the index given at construction: fresh maps, module or typeface
 * objects, values looked up by name from v7.a_2.c, a camera view, or a font-weight probe result.
 * Each invoke re-evaluates its branch, so the map branches give a new instance every time. Indexes
 * above 28 or below 0 fall through to noOp().
 */
package app.bridge

import android.graphics.Typeface
import android.os.Build
import android.util.Log
import a5.TypefaceProvider
import app.drawing.WeightProbe
import com.tencent.kuikly.core.module.FontModule
import com.tencent.kuikly.core.render.android.expand.module.KRLogModule
import com.elvaria.jalderel.camera.createCameraView
import com.elvaria.jalderel.camera.noOp

class ProviderFactory(private val index: Int) : zc.a_2 {
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                val delegate = m9.o_2(6)
                // If android.util.Log cannot be loaded, the return in the catch exits invoke with
                // the unwrapped delegate.
                val logClass = try {
                    Class.forName("android.util.Log")
                } catch (e: ClassNotFoundException) {
                    return b6.a2_2(delegate)
                }
                // When Log is present, the delegate is wrapped in h3.a_2 only if le.d_2.b().a() is
                // an ne.c_2; otherwise it is used as is.
                if (le.d_2.b().a() !is ne.c_2) b6.a2_2(delegate) else b6.a2_2(h3.a_2(logClass, delegate))
            }
            1 -> {
                // The first property is read and discarded; the block's value is o6.y0_2.a.
                o6.w0_2.a
                o6.y0_2.a
            }
            2 -> FontModule.e()
            3 -> KRLogModule.a()
            4 -> KRLogModule.e()
            // TypefaceProvider is used only on API 28 and above; older devices get the platform
            // default bold typeface.
            5 -> if (Build.VERSION.SDK_INT >= 28) TypefaceProvider.createBold() else Typeface.DEFAULT_BOLD
            6 -> {
                val sdk = Build.VERSION.SDK_INT
                val typeface = if (sdk >= 28) TypefaceProvider.createRegular() else Typeface.DEFAULT
                // The !! throws NullPointerException if the chosen typeface is null.
                val regularWeight = WeightProbe.measureWeight(typeface!!)
                val boldWeight = WeightProbe.measureWeight(WeightProbe.boldTypeface.value)
                // Bold is treated as synthetic when it is less than 15% heavier than regular
                val fakeBold = regularWeight > 0 && boldWeight < regularWeight * 1.15f
                // With regular 200 and bold 220, 220 < 230 gives fakeBold true and gain 10; a
                // regular weight of 0 or below gives fakeBold false and gain -1.
                val gain = if (regularWeight > 0) (boldWeight - regularWeight) * 100 / regularWeight else -1
                WeightProbe.report =
                    "cjkWeight probe 400=$regularWeight 700=$boldWeight gain=$gain% fakeBold=$fakeBold sdk=$sdk"
                Log.i("AppMarkup", WeightProbe.report)
                // Only the Boolean is returned; the report string stays in WeightProbe.report and
                // is also written to the log.
                fakeBold
            }
            7 -> LinkedHashMap<Any?, Any?>()
            8 -> {
                // Cases 8, 9, 16 and 23 read a property and discard it, then return null, or Unit
                // for case 16.
                s7.d_2.a_4
                null
            }
            9 -> {
                s7.u0_2.a
                null
            }
            10 -> u7.u_2(aa.k0_2(), lb.c_2(25), 2)
            11 -> HashMap<Any?, Any?>()
            12 -> h8.j_2()
            13 -> ta.a_2.a
            14 -> LinkedHashMap<Any?, Any?>()
            15 -> u7.u_2(aa.h_2(), u7.s_2(1), 2)
            16 -> {
                u7.u_2.W
                Unit
            }
            17 -> null
            18 -> v6.b_2.b
            // Cases 19 to 27, except 23, pass a name to v7.a_2.c and return its result.
            19 -> v7.a_2.c("LocalDensity")
            20 -> v7.a_2.c("LocalFocusManager")
            21 -> v7.a_2.c("LocalInputManager")
            22 -> v7.a_2.c("LocalLayoutDirection")
            23 -> {
                v7.a_2.a
                null
            }
            24 -> v7.a_2.c("LocalViewConfiguration")
            25 -> v7.a_2.c("Configuration")
            26 -> v7.a_2.c("ComposeContainer")
            27 -> v7.a_2.c("OnBackPressedDispatcherOwner")
            28 -> createCameraView()
            else -> noOp()
        }
    }
}
