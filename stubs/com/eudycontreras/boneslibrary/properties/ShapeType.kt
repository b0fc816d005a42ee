// Stand-in for Skeleton-Bones (com.eudycontreras.boneslibrary.properties.ShapeType): the shape a bone is drawn with.
package com.eudycontreras.boneslibrary.properties

enum class ShapeType {
    RECTANGULAR,
    CIRCULAR
}
