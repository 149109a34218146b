/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rallano.kk.pages.friendfinder.zone;

class ZoneMarker {
}
