// Stand-in for an IronSource SDK internal passed to l_2.b.
package com.ironsource;
public class d8 {}
