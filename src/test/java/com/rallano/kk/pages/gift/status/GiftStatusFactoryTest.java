package com.rallano.kk.pages.gift.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GiftStatusFactoryTest {

    private static void check(GiftStatus status, Class<?> type, String label, boolean actionable) {
        assertEquals(type, status.getClass());
        assertEquals(label, status.getLabel());
        assertEquals(actionable, status.isActionable());
    }

    @Test
    public void saleTypeAndCodePickTheStatus() {
        check(GiftStatusFactory.create(30, 9, 0), ClaimableStatus.class, "领取", true);
        check(GiftStatusFactory.create(30, 10, 0), ClaimableStatus.class, "已领", false);
        check(GiftStatusFactory.create(30, 4, 0), ClaimStatus.class, "领取", true);
        check(GiftStatusFactory.create(30, 3, 0), ClaimStatus.class, "已领", false);
        check(GiftStatusFactory.create(30, 6, 0), PausedStatus.class, "未开始", false);
        check(GiftStatusFactory.create(20, 4, 0), PreorderStatus.class, "领号", true);
        check(GiftStatusFactory.create(10, 7, 0), PreorderStatus.class, "取消预号", true);
        check(GiftStatusFactory.create(25, 8, 0), PreorderStatus.class, "预号结束", false);
        check(GiftStatusFactory.create(25, 9, 0), PausedStatus.class, "未开始", false);
        check(GiftStatusFactory.create(40, 9, 0), EndedStatus.class, "结束", false);
        check(GiftStatusFactory.create(0, 9, 0), EndedStatus.class, "未开始", false);
    }

    @Test
    public void submitAndApplyLabelsFollowTheirCodes() {
        assertEquals("提交", new SubmitStatus(9).getLabel());
        assertTrue(new SubmitStatus(9).isActionable());
        assertFalse(new SubmitStatus(10).isActionable());
        assertEquals("不可申请", new ApplyStatus(5).getLabel());
        assertTrue(new ApplyStatus(5).isActionable());
        assertEquals("待审批", new ApplyStatus(1).getLabel());
        assertFalse(new ApplyStatus(1).isActionable());
    }
}
