/*
 * Lets the user choose an avatar from the gallery or the camera, crops it to a 360 by 360 square
 * through a crop intent, and passes the cropped file's path to the subclass through cutSucceed.
 * showDialog starts either a picker or openCamera. Each returns through onActivityResult, which
 * sends the image URI to startPhotoZoom, and the crop result comes back there to deliver
 * imgPathCrop. imgUriOri carries the camera target from openCamera to its result, and imgPathCrop
 * carries the crop target to the crop result.
 */
package com.sellazo.www.base.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellazo.www.SellaZoApplication;
import com.sellazo.www.base.file.BaseFile;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import www.thl.com.ui.dialog.ActionSheetDialog;

public abstract class SetUserIconActivity extends BaseActivity {
    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "app_set_usericon.jpg";
    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * The three request codes (0, 1 and 2) are how onActivityResult tells gallery, camera and crop
     * results apart, so they must stay distinct.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    protected ImageView ivUserIcon;

    protected boolean isDestroy = false;

    private Uri imgUriOri;//原始图片地址
    private Uri imgUriOri2;
    /**
     * imgUriCrop is the file URI given to the crop handler as its output; cropPhotoFile is the
     * file behind it.
     */
    private Uri imgUriCrop;//截取的图片地址
    private File cropPhotoFile = null;//截取的图片文件

    /**
     * Absolute path of the latest crop target. It is set when that file is created and delivered
     * to cutSucceed once the crop returns, and it is null until the first crop starts.
     */
    private String imgPathCrop;


    //    结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancellation (result code 0) is ignored for all three requests. Any other code, such as
        // RESULT_OK (-1), is dispatched by request code.
        switch (resultCode) {
            case Activity.RESULT_CANCELED://点击返回键，就永远为0 ！！！！！

                break;

            default:

                switch (requestCode) {
                    // Gallery result: a null intent means nothing was picked; otherwise its data
                    // URI goes straight to cropping.
                    case IMAGE_REQUEST_CODE:
                        //接收从手机相册返回的图片数据
                        if (data != null) {
                            SellaZoApplication.isPhoto = true;
                            //调用裁切图片方法

                            Uri uri = data.getData();
                            try {
                                startPhotoZoom(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // The camera result ignores the returned intent, because the photo was written
                    // to imgUriOri through EXTRA_OUTPUT. Without external storage it only shows a
                    // toast.
                    case CAMERA_REQUEST_CODE://拍摄完成
                        SellaZoApplication.isPhoto = true;
                        //文件系统异常，弹出提醒
                        if (!(new BaseFile(getApplicationContext()).isExistSDCard())) {//无SD卡
                            Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                        } else {//有SD卡
                            try {
                                startPhotoZoom(imgUriOri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case RESULT_REQUEST_CODE://裁切完成RESULT
                        SellaZoApplication.isPhoto = true;
                        // imgPathCrop stays null if no crop file was ever created, and in that
                        // case cutSucceed is not called.
                        if (!TextUtils.isEmpty(imgPathCrop)) {
                            cutSucceed(imgPathCrop);
                        }
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 裁剪原始的图片
     */
    private void startPhotoZoom(Uri uri) {
        // The crop is launched only if its target file could be created. On an IOException the
        // error is printed and the request ends without a crop.
        Intent intent = new Intent("com.android.camera.action.CROP");

        try {
            cropPhotoFile = createCropImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(cropPhotoFile!=null){
            imgUriCrop = Uri.fromFile(cropPhotoFile);//裁剪完后的图片存放

            // uri权限
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", true);
            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 1);
            // A 1:1 ratio with outputX and outputY of 360 asks for a 360 by 360 square.
            intent.putExtra("aspectY", 1);
            // outputX,outputY :裁剪图片宽高
            intent.putExtra("outputX", 360);
            intent.putExtra("outputY", 360);

            intent.putExtra("scale", true);

            intent.putExtra("scaleUpIfNeeded", true);
            //是否将数据保留在Bitmap中返回
            intent.putExtra("return-data", true);
            // 传入目标文件
            intent.putExtra("output", imgUriCrop);
            // setFlags replaces any earlier flags and grants the crop handler read and write
            // access to the source URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        }
    }

    //创建裁剪图片的文件，但不填充数据
    private File createCropImageFile() throws IOException {
        File savedDir = null;
        // File.createTempFile inserts random characters between the prefix (live_ plus the
        // timestamp) and .jpg, so two calls in the same second still get distinct files. The
        // directory is the app's external pictures folder, created if missing.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "live_" + timestamp;
        File storageDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath());
        if (!storageDir.exists()) storageDir.mkdirs();

        savedDir = storageDir;

        // *********************************生成文件名*********************************
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                savedDir        /* directory */
        );
        // Recording the path here is what lets the crop result find the file later.
        imgPathCrop = image.getAbsolutePath();
        return image;
    }

    /**
     * 在部分手机中会报错
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void getImageToView(Intent picdata) {
        //bitmap写入文件
        try {
            // Reads the bitmap returned under the data extra and writes it to
            // app_set_usericon_cut.jpg under the SD card path. Missing extras or any exception
            // report null to cutSucceed instead.
            Bundle extras = picdata.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                BaseFile baseFile = new BaseFile(getApplicationContext());
                String pathF = baseFile.getSDCardPath() + "/app_set_usericon_cut.jpg";
                new BaseFile(getApplicationContext()).writeBitmap(BaseFile.StoreType.SDCard, pathF, photo);
                cutSucceed(pathF);
            } else {
                cutSucceed(null);
            }
        } catch (Exception e) {
            cutSucceed(null);
        }
    }

    /**
     * Receives the absolute path of the cropped image. From onActivityResult the path is never
     * empty, while getImageToView may pass null.
     */
    public abstract void cutSucceed(String photoPath );

    /**
     * Empty overrides of the BaseActivity hooks, so subclasses need not supply them.
     */
    public void initView() {

    }

    public void initController() {

    }

    public void registerReceiver() {

    }

    public void unregisterReceiver() {

    }

    public void showDialog() {
        new ActionSheetDialog(this)
                .builder()
                .setTitle("选择图片")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("相册", null,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SellaZoApplication.isPhoto = true;
                                Intent intent = new Intent();
                                // ACTION_OPEN_DOCUMENT is used from API 19 and ACTION_GET_CONTENT
                                // before it; both are limited to image types.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                } else {
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                }
                                intent.setType("image/*");
                                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                            }
                        })
                .addSheetItem("拍照", null,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SellaZoApplication.isPhoto = true;
                                openCamera();
                            }
                        })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This sets the isDestroy declared in this class, which hides BaseActivity's field of the
        // same name; super.onDestroy sets that one.
        isDestroy = true;
    }

    /**
     * 从相机取照片
     */
    private void openCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = null;
        try {
            file = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(file!=null){
            // Below API 24 a plain file URI is passed. From 24 on, exposing a file URI to another
            // app throws, so a FileProvider content URI is used, and its authority (package name
            // plus .fileProvider) must match the app's provider declaration.
            if (Build.VERSION.SDK_INT < 24) {
                imgUriOri = Uri.fromFile(file);
            } else {
                imgUriOri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            }

            //需要加上，就能读取图片得到该页面。
            intentFromCapture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The camera writes the full photo to this URI, which is why the camera result reads
            // imgUriOri rather than the returned intent.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
        }
    }


    //创建图片的拍摄照片的文件，但不填充数据
    private File createOriImageFile() throws IOException {
        // Creates the camera target the same way as the crop target but does not record its path;
        // only the URI kept by openCamera refers to it.
        File savedDir = null;
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "live_" + timestamp;
        File storageDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath());
        if (!storageDir.exists()) storageDir.mkdirs();

        savedDir = storageDir;

        // *********************************生成文件名*********************************
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                savedDir        /* directory */
        );
        return image;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
