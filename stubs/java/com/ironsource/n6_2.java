// Stand-in for an IronSource SDK flag callback.
package com.ironsource;

public interface n6_2 {
    void a(boolean enabled);
}
