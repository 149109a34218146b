package com.rallano.kk.pages.main.moba.pojo;

/**
 * One entry of the "list" array in MobaBeautyDetailPojo; Gson builds it from the JSON object.
 */
public class MobaBeautyItemPojo {
}
