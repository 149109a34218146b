package com.rallano.kk.pojo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OperateActivityInfoTest {

    @Test
    public void mergeTakesOnlyTheFieldsTheUpdateSets() {
        OperateActivityInfo info = new OperateActivityInfo();
        info.id = 1;
        info.title = "old";
        info.joinCount = 5;
        info.status = 2;
        info.linkUrl = "http://a";

        OperateActivityInfo update = new OperateActivityInfo();
        update.id = 9;
        update.summary = "new summary";
        update.joinCount = 0;
        update.endTime = 77;
        update.status = 0;
        update.myJoinStatus = -1;
        info.myJoinStatus = 3;

        info.mergeFrom(update);
        assertEquals(1, info.id);
        assertEquals("old", info.title);
        assertEquals("new summary", info.summary);
        assertEquals(5, info.joinCount);
        assertEquals(77, info.endTime);
        assertEquals(0, info.status);
        assertEquals(3, info.myJoinStatus);
        assertEquals("http://a", info.linkUrl);
    }
}
