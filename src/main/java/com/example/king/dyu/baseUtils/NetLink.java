/*
 * Declares an empty interface with no methods or constants to implement.
 */
package com.example.king.dyu.baseUtils;

public interface NetLink {
}
