/*
 * Contract for any object that accepts an Android Bundle of arguments.
 */
package com.rallano.kk.pages.contacts;

import android.os.Bundle;

public interface ArgumentsReceiver {
	public void handleArguments(Bundle arguments);
}
