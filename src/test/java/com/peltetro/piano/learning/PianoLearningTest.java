/*
 * Walks the piano-learning section from the grade picker to a grade list, then to the image detail
 * page and its share action. The picker's last row opens Grade1Activity, and that intent is reused
 * to build it. Clicking a list item passes the item's position as "ImageID" to DetailInfoActivity,
 * which pages through the grade's images. Share writes a PNG to the cache dir and offers it
 * through a chooser. The test reads it back through the content resolver and compares the bytes.
 */
package com.peltetro.piano.learning;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltetro.piano.learning.ui.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PianoLearningTest extends AppTestSupport {

    @Test
    public void gradePickerListAndDetailPageAndShare() throws Exception {
        PianoLearningActivity picker = Robolectric.buildActivity(PianoLearningActivity.class).setup().get();
        int[] rows = {R.id.Linear_grad4, R.id.Linear_grad3, R.id.Linear_grad2, R.id.Linear_grad1};
        Class<?>[] grades = {Grade4Activity.class, Grade3Activity.class, Grade2Activity.class, Grade1Activity.class};
        // Rows run from grade 4 to grade 1, so after the loop this holds the Grade1Activity intent
        // used below.
        Intent opened = null;
        for (int i = 0; i < rows.length; i++) {
            picker.findViewById(rows[i]).performClick();
            opened = shadowOf(picker).getNextStartedActivity();
            assertEquals(grades[i].getName(), opened.getComponent().getClassName());
        }

        Grade1Activity grade = Robolectric.buildActivity(Grade1Activity.class, opened).setup().get();
        // The RecyclerView's first child is the vertical LinearLayout holding one view per item.
        ViewGroup list = (ViewGroup) ((ViewGroup) grade.findViewById(R.id.grade1Recycler)).getChildAt(0);
        assertEquals(5, list.getChildCount());
        list.getChildAt(3).performClick();
        Intent open = shadowOf(grade).getNextStartedActivity();
        assertEquals(DetailInfoActivity.class.getName(), open.getComponent().getClassName());
        // The fourth item sends ImageID 3, so the position is zero-based.
        assertEquals(3, open.getIntExtra("ImageID", -1));

        DetailInfoActivity detail = Robolectric.buildActivity(DetailInfoActivity.class, open).setup().get();
        ImageView image = detail.findViewById(R.id.Image_Detailed);
        // ImageID 3 shows gd1_4: the index is zero-based while the drawables are numbered from 1.
        assertEquals(R.drawable.gd1_4, shown(image));
        detail.findViewById(R.id.img_next).performClick();
        assertEquals(R.drawable.gd1_5, shown(image));
        detail.findViewById(R.id.img_next).performClick();
        // Next on the last image keeps gd1_5, so the index never passes the end.
        assertEquals(R.drawable.gd1_5, shown(image));
        // From index 4, four clicks reach gd1_1 and the fifth must leave it there.
        for (int i = 0; i < 5; i++) detail.findViewById(R.id.img_previous).performClick();
        assertEquals(R.drawable.gd1_1, shown(image));

        detail.findViewById(R.id.img_share).performClick();
        // The share action is expected to write here, under the cache dir, which
        // FileProvider.getUriForFile requires.
        File png = new File(detail.getCacheDir(), "images/image.png");
        assertTrue(png.length() > 0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.peltetro.piano.learning.fileprovider", uri.getAuthority());
        // The resolver serves the read through the provider registered for this authority, so this
        // checks the URI the app sends, not just the file.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] bytes = in.readAllBytes();
            assertArrayEquals(Files.readAllBytes(png.toPath()), bytes);
            // Bytes 1 to 3 of the PNG signature spell "PNG" in ASCII.
            assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        }
    }

    /**
     * Resource id of the drawable the image currently shows.
     */
    private static int shown(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
