// Stand-in for an IronSource SDK response.
package com.ironsource;

public class z_2 {
    public final a0_2 request;

    public z_2(a0_2 request) {
        this.request = request;
    }
}
