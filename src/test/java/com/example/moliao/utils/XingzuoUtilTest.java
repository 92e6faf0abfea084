package com.example.moliao.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The star sign that the birthday editor (J21) derives: each month's cutoff day starts the next sign. */
@RunWith(RobolectricTestRunner.class)
public class XingzuoUtilTest {

    @Test
    public void cutoffDaysSwitchTheSign() {
        assertEquals("双鱼座", XingzuoUtil.getConstellation(3, 20));
        assertEquals("白羊座", XingzuoUtil.getConstellation(3, 21));
        assertEquals("摩羯座", XingzuoUtil.getConstellation(1, 20));
        assertEquals("水瓶座", XingzuoUtil.getConstellation(1, 21));
        assertEquals("", XingzuoUtil.getConstellation(13, 1));
    }
}
