package com.app.mcs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;

/**
 * Asks the device camera for a picture and posts it as the duty of class classid, by user userid,
 * for the date that SendDailyDutiesFragment stored; then finishes. A cancelled camera sends
 * nothing.
 */
public class CameraActivity extends Activity {

    /**
     * Request code for the camera. This activity starts nothing else, so onActivityResult does not
     * compare requestCode against it.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera is started straight from onCreate. This activity sets no layout of its own
        // and only waits for the camera's result.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, a cancel included, finishes without posting.
        // AddDutyTest expects the list to stay at two rows in that case.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The camera hands back its picture in the "data" extra; it is sent as a base64 JPEG.
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 on the 0 to 100 scale. NO_WRAP keeps the base64 text on one line, with no
        // line breaks inside the body parameter.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        // The date is "" when nothing was stored under "date". The activity finishes on the answer
        // and on an error alike, so a failed upload leaves no trace here.
        AndroidNetworking.post(Helper.url("senduties.php"))
                .setTag("test")
                .addBodyParameter("user_ID", getIntent().getStringExtra("userid"))
                .addBodyParameter("class_ID", getIntent().getStringExtra("classid"))
                .addBodyParameter("date", Helper.getInfo("date"))
                .addBodyParameter("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        finish();
                    }

                    @Override
                    public void onError(ANError error) {
                        finish();
                    }
                });
    }
}
