// Stand-in for AndroidX webkit's BoundaryInterfaceReflectionUtil.
package compat

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object CompatUtils {
    @JvmStatic
    fun createProxy(type: Class<*>, handler: InvocationHandler): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler)
}
