/*
 * Stand-in: a small replacement for the picker screen of nereo's multi-image-selector (not
 * served). It lists the device's images by path, newest first (and a camera entry), lets the user
 * pick up to the given count, and answers the paths under "select_result".
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String CAMERA = "拍照";

    private final ArrayList<String> selected = new ArrayList<String>();
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 1);
        if (getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST) != null) {
            selected.addAll(getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST));
        }
        final ArrayList<String> items = new ArrayList<String>();
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            items.add(CAMERA);
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            items.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }

        final ListView list = new ListView(this);
        list.setChoiceMode(count > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        // Rows show each image's path as text, not the thumbnail grid of the library's picker.
        list.setAdapter(new ArrayAdapter<String>(this, count > 1 ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, items));
        for (int i = 0; i < items.size(); i++) {
            list.setItemChecked(i, selected.contains(items.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = items.get(position);
                if (item.equals(CAMERA)) {
                    list.setItemChecked(position, false);
                    // No EXTRA_OUTPUT is given, so the camera app answers only a small thumbnail
                    // Bitmap under "data", which onActivityResult saves as a JPEG. The library
                    // instead has the camera write the full-size picture to a file.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                } else if (count == 1) {
                    selected.clear();
                    selected.add(item);
                    answer();
                } else if (selected.contains(item)) {
                    selected.remove(item);
                } else if (selected.size() < count) {
                    selected.add(item);
                } else {
                    list.setItemChecked(position, false);
                }
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        layout.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(layout);
    }

    /** The camera's picture is saved as a file and answered with the others. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        if (selected.size() >= count) {
            selected.remove(0);
        }
        selected.add(file.getPath());
        answer();
    }

    private void answer() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }
}
