// Stand-in for the WebView support library's WebMessagePort boundary interface.
package org.chromium.support_lib_boundary

interface WebMessagePortBoundaryInterface
