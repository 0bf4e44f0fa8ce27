/*
 * Maps string keys to HashMapRanges, the level nested under HashMapBuildings.
 */
package com.synorix.core.structures

class HashMapFloors : HashMap<String, HashMapRanges>()
