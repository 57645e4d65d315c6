package cn.seldenor.elhcsfc.client.apublic.model.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApiModelTest {
    @Test
    public void loginAnswersTheUserAndTokenOrStatus8ForAWrongPassword() {
        Backends.get().addUser("13900000001", "secret1", "login-test");

        UserEntry ok = ApiModel.getInstance().Login("13900000001", "secret1", 0, 0, "device").toBlocking().single();
        assertEquals(200, ok.getStatus());
        assertFalse(ok.getData().getToken().isEmpty());
        assertEquals("login-test", ok.getData().getUser().getNickname());

        UserEntry wrong = ApiModel.getInstance().Login("13900000001", "nope", 0, 0, "device").toBlocking().single();
        assertEquals(8, wrong.getStatus());
    }
}
