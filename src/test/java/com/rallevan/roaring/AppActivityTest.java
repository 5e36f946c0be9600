package com.rallevan.roaring;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does; run alone, it is the app's start here. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launchAddsTheBannerLayout() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof RelativeLayout);
	}
}
