/*
 * Two values that a catalog item's type can take: private or public.
 */
package com.fennotra.news.view.catalog

enum class Type {
    PRIVATE,
    PUBLIC
}
