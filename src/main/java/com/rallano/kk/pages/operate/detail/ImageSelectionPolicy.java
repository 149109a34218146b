package com.rallano.kk.pages.operate.detail;

// Each method returns true when it handled the action itself.
public interface ImageSelectionPolicy {
	public boolean handleTakePhoto();
	public boolean handlePickAlbum();
}
