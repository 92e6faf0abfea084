/*
 * Stand-in for the Banner library's page transitions (com.youth.banner.Transformer), which no
 * registry serves. Default: the next page simply replaces the shown one.
 */
package com.youth.banner;

public enum Transformer {
    Default
}
