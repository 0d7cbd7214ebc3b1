// Stand-in for the optimizer-merged Guava Ascii and AndroidX webkit's BoundaryInterfaceReflectionUtil.
package compat

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.Locale

object CompatUtils {
    @JvmStatic
    fun toLowerAscii(value: String): String = value.lowercase(Locale.ROOT)

    @JvmStatic
    fun createProxy(type: Class<*>, handler: InvocationHandler): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler)
}
