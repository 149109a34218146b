/*
 * Package-private class with no members and no behavior.
 */
package com.rallano.kk.pages.chat.bubble;

class PlaceholderHolder {
}
