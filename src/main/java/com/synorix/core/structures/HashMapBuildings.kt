/*
 * Maps string keys to HashMapFloors, forming the outer level of a nested lookup.
 */
package com.synorix.core.structures

class HashMapBuildings : HashMap<String, HashMapFloors>()
