/*
 * Gives Android's instrumentation harness a test case bound to the plain Application class.
 */
package com.cyvetro.coji;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
