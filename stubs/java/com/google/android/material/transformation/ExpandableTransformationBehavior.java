// Stand-in for Material's ExpandableTransformationBehavior.
package com.google.android.material.transformation;

public class ExpandableTransformationBehavior {
}
