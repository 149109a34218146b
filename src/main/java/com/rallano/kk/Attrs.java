package com.rallano.kk;

/**
 * Styleable attribute arrays of the custom views, declared in res/values/attrs.xml. The views read
 * the values by index, in the order the attributes are declared there.
 */
public final class Attrs {

	public static final int[] CircleImageView = R.styleable.CircleImageView;
	public static final int[] EmotionSelector = R.styleable.EmotionSelector;
	public static final int[] FlowLayout = R.styleable.FlowLayout;
	public static final int[] LimitNumberEditText = R.styleable.LimitNumberEditText;
	public static final int[] PageIndicator = R.styleable.PageIndicator;
	public static final int[] PlayButton = R.styleable.PlayButton;
	public static final int[] RadarAdapterView = R.styleable.RadarAdapterView;
	public static final int[] RoundImageView = R.styleable.RoundImageView;
	public static final int[] VoiceVolumeDisplay = R.styleable.VoiceVolumeDisplay;

	private Attrs() {
	}
}
