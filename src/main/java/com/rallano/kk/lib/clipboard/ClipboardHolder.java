/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.rallano.kk.lib.clipboard;

class ClipboardHolder {
    
}
