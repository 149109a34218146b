/*
 * Each template kind pairs a string tag with an integer code; the codes run from 0 to 7 in
 * declaration order, matching each constant's ordinal.
 */
package com.rallano.kk.pages.main.moba.pojo;

public enum TemplateType {
	TEMPLATE_TEXT ("t_forum_text", 0),
	TEMPLATE_SINGLE_IMG ("t_forum_single_img",  1),
	TEMPLATE_MULTIPLE_IMG ("t_forum_multiple_img", 2),
	TEMPLATE_VIDEO ("t_video", 3),
	TEMPLATE_MALL ("t_mall", 4),
	TEMPLATE_MATCH ("t_match", 5),
	TEMPLATE_LIVE ("t_live", 6),
	TEMPLATE_GIRLS ("t_girls", 7);
	
	private final String tag;
	private final int code;
	
	private TemplateType(String tag, int code) {
		this.tag = tag;
		this.code = code;
	}

	public String getTag() {
		return tag;
	}

	public int getCode() {
		return code;
	}
}
