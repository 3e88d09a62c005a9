/*
 * Lets the user submit a product for review: a photo taken with the camera or chosen from
 * documents, plus name, price, note, promotion dates and shop details. The photo always ends up in
 * one file, photos/photo.jpg, and photoPath records it once it is ready. Sending runs a chain of
 * asynchronous calls: get an upload server URL, upload the file as multipart, parse the returned
 * server, hash and photo values, save the wall photo, then post the message with the saved photos
 * attached. Each step reports failure with a toast and stops the chain. Request code 100 is used
 * for permissions and 1002 for the picker.
 */
package com.solroza.economy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import api.ApiCallback;
import api.ApiClient;

import com.vk.dto.common.id.UserId;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import photomodel.Photo;
import photomodel.UploadServer;

import photos.PhotosService;

import app.request.JsonRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.BitmapDecoder;
import app.ui.PermissionHelper;

import wall.WallService;

import wallmodel.PostResponse;

public class SendProductActivity extends AppCompatActivity {

    private ImageView photoView;
    private EditText nameInput;
    private EditText priceInput;
    private EditText annotationInput;
    private EditText startDateInput;
    private EditText endDateInput;
    private EditText shopNameInput;
    private EditText shopAddressInput;
    private String photoPath;


    /**
     * An empty results array counts as all granted and returns true.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void postToWall(List<Photo> attachments, String message) {
        List<String> attachmentIds = new ArrayList<>();
        for (Photo att : attachments) {
            // Each photo becomes an attachment id of the form photo{ownerId}_{id}, so owner 5 with
            // id 7 gives "photo5_7".
            attachmentIds.add("photo" + att.getOwnerId() + "_" + att.getId());
        }
        WallService wallService = new WallService();
        UserId id = new UserId(-127041228L);
        // Posts under the fixed owner id created above. The positional flags and nulls are passed
        // to WallService.post in its parameter order.
        ApiClient.execute(wallService.post(id, false, true, message, attachmentIds, null, false,
                null, null, null, null,
                null, null, false, true, null,
                true, null, null), new ApiCallback<PostResponse>() {
            @Override
            public void fail(Exception e) {
                Toast.makeText(getApplicationContext(), R.string.err_make_post, Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(PostResponse response) {
                Toast.makeText(getApplicationContext(), "Товар отправлен на рассмотрение", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void openImagePicker() {
        File sharedFolder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photos");
        if (!sharedFolder.exists()) {
            // If the folder cannot be created, the picker is not opened and no message is shown.
            if (!sharedFolder.mkdirs()) return;
        }
        File sharedFile = new File(sharedFolder, "photo.jpg");
        // The old file is removed first, so a capture always writes a new file at the path
        // onActivityResult reads. The removed photo is no longer chosen or previewed.
        if (sharedFile.exists()) sharedFile.delete();
        // Clearing photoPath makes onSendButtonClick refuse to send until a new photo is ready.
        photoPath = null;
        photoView.setImageResource(R.drawable.photo_placeholder);

        Uri photoURI;
        try {
            // The authority string has to match a FileProvider declared for the app. getUriForFile
            // throws IllegalArgumentException when the file is outside that provider's paths, and
            // the picker is then not opened.
            photoURI = FileProvider.getUriForFile(this, "com.solroza.economy.fileprovider", sharedFile);
        }
        catch(IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        Intent pickIntent = new Intent();
        pickIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");
        // The chooser's main choice is the document picker, and the camera intent is offered next
        // to it through EXTRA_INITIAL_INTENTS.
        Intent chooserIntent = Intent.createChooser(pickIntent, "Выберите источник изображения");
        Parcelable[] intentArray = new Parcelable[]{cameraIntent};
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // Request code 1002 is the one onActivityResult checks.
        startActivityForResult(chooserIntent, 1002);
    }

    private void requestUploadServer(final String message) throws IOException {
        // Starts the chain. On success the returned URL goes straight to uploadPhoto, so
        // photoPath must already be set.
        JsonRequest request = new PhotosService().getWallUploadServer(new UserId(127041228L));
        request.addParam("access_token", "YOUR_ACCESS_TOKEN");
        ApiClient.execute(request, new ApiCallback<UploadServer>() {
            @Override
            public void fail(Exception e) {
                Toast.makeText(getApplicationContext(), R.string.err_upload_image, Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(UploadServer serverResponse) {
                String url = serverResponse.getUploadUrl();
                uploadPhoto(url, message);
            }
        });
    }

    /**
     * Replaces targetFile with the content behind sourceUri, copied in 1024-byte chunks until read
     * returns -1.
     */
    public static void copyUriToFile(Context context, Uri sourceUri, File targetFile) throws RuntimeException, IOException {
        InputStream instream = null;
        FileOutputStream outstream = null;
        targetFile.delete();
        try {
            instream = context.getContentResolver().openInputStream(sourceUri);
            // openInputStream can return null, and that case is turned into an IOException so
            // callers handle it like any other read failure.
            if (instream == null) throw new IOException("ContentResolver returned null InputStream for the File");
            outstream = new FileOutputStream(targetFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = instream.read(buf)) != -1) {
                outstream.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed even when the copy throws. Exceptions from close are dropped
            // so they cannot hide the original one.
            if ( instream != null ) try { instream.close(); } catch (IOException ex) {}
            if ( outstream != null ) try { outstream.close(); } catch (IOException ex) {}
        }
    }

    private void parseUploadResult(String uploadResponse, final String description) {
        int server;
        String hash, photo;
        try {
            JSONObject jsonResponse = new JSONObject(uploadResponse);
            // The server, hash and photo fields are all required. If any one is missing or of the
            // wrong type, a JSONException is thrown and the chain stops with the upload error
            // toast.
            server = jsonResponse.getInt("server");
            hash = jsonResponse.getString("hash");
            photo = jsonResponse.getString("photo");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), R.string.err_upload_image, Toast.LENGTH_LONG).show();
            return;
        }

        // Сохранение загруженной фотографии и получение её id.
        // The "photo" string from the upload response is passed on unchanged as the photos list.
        JsonRequest request = new PhotosService().saveWallPhoto(photo, null, new UserId(127041228L),
                server, hash, null, null, null);
        ApiClient.execute(request, new ApiCallback<List<Photo>>() {

            @Override
            public void success(List<Photo> attachments) {
                postToWall(attachments, description);
            }

            @Override
            public void fail(Exception e) {
                Toast.makeText(getApplicationContext(), R.string.err_upload_image, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void uploadPhoto(String url, final String description) {
        // Reads the file at photoPath. requestUploadServer is only reached after onSendButtonClick
        // has checked that photoPath is not null.
        final File photo = new File(photoPath);
        RequestBody photoBody = RequestBody.create(photo, MediaType.parse("image/jpeg"));
        MultipartBody.Part part;
        try {
            // An empty file gives a null part. Otherwise the file is sent in the multipart field
            // named "photo", with its own file name.
            part = photoBody.contentLength() == 0 ? null : MultipartBody.Part.createFormData("photo", photo.getName(), photoBody);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), R.string.err_upload_image, Toast.LENGTH_LONG).show();
            return;
        }
        App.getApi().uploadPhoto(url, part).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response or a missing body ends the chain before any parsing.
                if (!response.isSuccessful()|| response.body() == null) {
                    Toast.makeText(getApplicationContext(), R.string.err_upload_image, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // string() reads the whole body into memory and can throw IOException, which
                    // is why it is wrapped here.
                    parseUploadResult(response.body().string(), description);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.err_upload_image, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.err_upload_image, Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        photoView = findViewById(R.id.imageView);
        nameInput = findViewById(R.id.et_name);
        priceInput = findViewById(R.id.et_price);
        annotationInput = findViewById(R.id.et_annotation);
        shopNameInput = findViewById(R.id.et_shop_name);
        shopAddressInput = findViewById(R.id.et_shop_address);
        startDateInput = findViewById(R.id.et_start);
        endDateInput = findViewById(R.id.et_end);
        DateTextWatcher dateWatcher = new DateTextWatcher(this);
        startDateInput.addTextChangedListener(dateWatcher);
        endDateInput.addTextChangedListener(dateWatcher);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, so a custom result code also reaches
        // this branch.
        if (resultCode != RESULT_CANCELED && requestCode == 1002) {
            File sharedFolder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photos");
            File sharedFile = new File(sharedFolder, "photo.jpg");
            // With no data URI, the result is taken as a camera capture, which wrote straight into
            // sharedFile through EXTRA_OUTPUT, so only the path needs to be recorded.
            if (data == null || data.getData() == null) {

                photoPath = sharedFile.getAbsolutePath();
            }
            else {
                try {
                    Uri sourceUri = data.getData();
                    // A picked document is copied into the same sharedFile, so the upload always
                    // reads photos/photo.jpg whichever source was used.
                    copyUriToFile(this, sourceUri, sharedFile);
                    photoPath = sharedFile.getAbsolutePath();
                } catch (IOException e) {
                    // If the copy fails, photoPath stays null, as openImagePicker left it.
                    e.printStackTrace();
                    Toast.makeText(this, R.string.err_upload_image, Toast.LENGTH_LONG).show();
                }
            }
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // The preview is a square half the screen width: a 1080-pixel-wide screen gives a 540
            // by 540 view.
            int displayedSize = screenWidth/2;
            photoView.getLayoutParams().width = displayedSize;
            photoView.getLayoutParams().height = displayedSize;
            photoView.requestLayout();
            // The bitmap is decoded at one eighth of the BitmapDecoder screen size, which keeps
            // the memory used small next to a full-size camera image.
            photoView.setImageBitmap(BitmapDecoder.decodeSampledBitmap(photoPath, BitmapDecoder.getScreenWidth()/8, BitmapDecoder.getScreenHeight()/8));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 100) {
            // The picker opens only when every requested permission was granted.
            if (allGranted(grantResults)) openImagePicker();
            else Toast.makeText(this, "Доступ не разрешен", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onAddPhotoClick(View view) {
        // Uses the same request code 100 that onRequestPermissionsResult checks, so a grant given
        // later opens the picker from there.
        if (PermissionHelper.checkAndRequestPermissions(this, 100))
            openImagePicker();
    }

    public void onSendButtonClick(View view) {
        if (photoPath == null ) {
            Toast.makeText(this, "Добавьте изображение товара", Toast.LENGTH_LONG).show();
            return;
        }
        if (nameInput.getText().toString().trim().length() == 0 ) {
            Toast.makeText(this, "Введите название и описание товара", Toast.LENGTH_LONG).show();
            return;
        }
        if (priceInput.getText().toString().trim().length() == 0 ) {
            Toast.makeText(this, "Введите цену товара", Toast.LENGTH_LONG).show();
            return;
        }
        // Eight characters means a complete dd.MM.yy date, because DateTextWatcher clears any
        // eight-character text that fails strict parsing.
        if (startDateInput.length() != 8) {
            Toast.makeText(this, "Исправьте дату начала акции", Toast.LENGTH_LONG).show();
            return;
        }
        if (endDateInput.length() != 8) {
            Toast.makeText(this, "Исправьте дату окончания акции", Toast.LENGTH_LONG).show();
            return;
        }
        if (shopNameInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Введите название магазина", Toast.LENGTH_LONG).show();
            return;
        }
        if (shopAddressInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Введите адрес магазина", Toast.LENGTH_LONG).show();
            return;
        }
        // Builds quoted key:value pairs with no surrounding braces, for example
        // "Наименование":"Milk","Цена":"50",...,"Период акции":"01.03.24-15.03.24". The field text
        // is inserted exactly as typed.
        String message = "\"Наименование\":\"" + nameInput.getText().toString() +
            "\",\"Цена\":\"" + priceInput.getText().toString() +
                "\",\"Примечание\":\"" + annotationInput.getText().toString() +
                    "\",\"Период акции\":\"" + startDateInput.getText().toString() + "-" + endDateInput.getText().toString() +
                        "\",\"Название магазина\":\"" + shopNameInput.getText().toString() +
                            "\",\"Адрес\":\"" + shopAddressInput.getText().toString() + "\"";

        try {
            requestUploadServer(message);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The activity closes right after the chain starts, without waiting for it. The later
        // callbacks show their toasts through the application context.
        finish();
    }
}
