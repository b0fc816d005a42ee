// Stand-in for Skeleton-Bones (com.eudycontreras.boneslibrary.properties.CornerRadii): the corner radius of a skeleton part.
package com.eudycontreras.boneslibrary.properties

/** The same [radius] (in pixels) on all four corners. */
class CornerRadii(val radius: Float)
