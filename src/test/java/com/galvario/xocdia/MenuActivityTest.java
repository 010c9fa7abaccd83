package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;

import com.galvario.xocdia.activity.MenuActivity;
import com.galvario.xocdia.f.UserProfile;

import org.junit.Test;

public class MenuActivityTest extends AppTest {
    @Test
    public void newDeviceGetsAProfileWithTenDiamonds() {
        start(MenuActivity.class);
        assertEquals(10, read("list_user/" + DEVICE_ID, UserProfile.class).getTotalMoney());
    }
}
