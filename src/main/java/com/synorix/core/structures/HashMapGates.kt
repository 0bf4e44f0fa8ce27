/*
 * Named map type from string keys to Gate objects.
 */
package com.synorix.core.structures

import com.synorix.synorix.base.models.Gate

class HashMapGates : HashMap<String, Gate> ()
