/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rallano.kk.pages.personal;

class EmptyHolder {
}
