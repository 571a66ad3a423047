/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixnebex.factory;

public class PlaceholderMarker {

}
