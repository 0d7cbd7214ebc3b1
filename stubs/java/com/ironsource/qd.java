// Stand-in for an IronSource SDK request handler step.
package com.ironsource;

public class qd {
    public static z_2 b(qd handler, a0_2 request, g0_2 params) {
        return new z_2(request);
    }
}
