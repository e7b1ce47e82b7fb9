package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cc.senior.oe.st.edy.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutInflatesAndSoundKeepsItsNumber() {
        Context context = RuntimeEnvironment.getApplication();
        View view = LayoutInflater.from(context).inflate(R.layout.login_inputpwd, null);
        assertNotNull(view.findViewById(R.id.login));
        assertEquals(2131099648, R.raw.msg_sound);
        assertEquals("msg_sound", context.getResources().getResourceEntryName(2131099648));
    }
}
