package com.calsazo.education.lesson;

import com.calsazo.education.data.EducationDbHelper;

import java.lang.reflect.Field;

/** The open helper is a process-wide singleton; each test's application gets a new one. */
final class Db {

    private Db() {
    }

    static void forget() throws Exception {
        Field instance = EducationDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((EducationDbHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }
}
