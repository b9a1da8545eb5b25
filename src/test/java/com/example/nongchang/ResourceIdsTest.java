/*
 * Checks under Robolectric that each field of R's inner classes, styleable excluded, resolves to a
 * packaged resource whose entry name and type match the field and class names. Ids the resources
 * do not define are skipped, and more than 100 must resolve.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources keep the ids of the committed R.java. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void eachDefinedResourceResolvesToTheEntryOfItsName() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int resolved = 0;
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds attribute arrays and indexes, not resource ids.
			if (type == R.styleable.class)
				continue;
			for (Field f : type.getFields()) {
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException notDefined) {
					continue;
				}
				assertEquals(type.getSimpleName() + "." + f.getName(), f.getName(), name);
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
				resolved++;
			}
		}
		// Guards against the test passing because almost nothing resolved.
		assertTrue("resolved " + resolved, resolved > 100);
	}
}
