// Stand-in for an IronSource SDK request.
package com.ironsource;

public class a0_2 {
}
