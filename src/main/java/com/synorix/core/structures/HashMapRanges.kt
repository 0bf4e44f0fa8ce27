/*
 * The third level of the gate location tree, mapping a range key to its gates.
 */
package com.synorix.core.structures

class HashMapRanges : HashMap<String, HashMapGates>()
