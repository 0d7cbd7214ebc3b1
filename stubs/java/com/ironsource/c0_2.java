// Stand-in for an IronSource SDK request handler.
package com.ironsource;

public interface c0_2 {
    z_2 a(a0_2 request, g0_2 params);
}
