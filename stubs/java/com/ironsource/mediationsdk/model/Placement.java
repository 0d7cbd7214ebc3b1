// Stand-in for IronSource's Placement: the placement a reward or click belongs to.
package com.ironsource.mediationsdk.model;

/**
 * This stub is empty, while IronSource's Placement carries the placement name and the reward name
 * and amount.
 */
public class Placement {
}
