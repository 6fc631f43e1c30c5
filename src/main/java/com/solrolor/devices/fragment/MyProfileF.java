/*
 * Shows the signed-in user's profile: nickname, bound phone and a circular head image, with
 * entries for changing the nickname, changing the password and signing out. A new head image comes
 * from the gallery or the camera; either way onActivityResult sends it through
 * CameraUtil.cropImage, and the crop result calls uploadHeadImage, which runs UploadTask off the
 * main thread while a horizontal progress dialog shows percentages. mPhotoUri is the state these
 * steps share: it must hold the camera target before the capture result arrives and the crop
 * target before the crop result arrives. onResume refills the text fields from shared preferences,
 * and onPause dismisses and drops the progress dialog.
 */
package com.solrolor.devices.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.ChangePassActivity;
import com.solrolor.devices.activity.ModifyNickActivity;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.dialog.BottomPopupDialog;
import com.solrolor.devices.push.JPushReceiver;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.CameraUtil;
import com.solrolor.devices.utils.HttpUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.CustomDialog;
import com.solrolor.devices.view.GlideCircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.HttpURLConnection;

public class MyProfileF extends BaseFragment implements View.OnClickListener{
    /**
     * Request codes for the four results routed into onActivityResult; they must stay distinct
     * because that method branches only on reqCode.
     */
    private static final int REQUEST_CODE_FROM_GALLERY = 0;
    private static final int REQUEST_CODE_BY_PHOTO = 1;
    private static final int REQUEST_CODE_CROP = 2;
    private static final int REQUEST_CODE_MODIFY_NICKNAME = 3;
    private TextView mNickName;
    private ImageView mHeadImage;
    /**
     * Target file of the pending camera capture or crop; it is overwritten at each step, so when
     * the crop result arrives it names the crop output, not the original photo.
     */
    private Uri mPhotoUri;
    /**
     * Created for each upload and set to null by cancelRequest, which is why UploadTask checks it
     * before every use.
     */
    private ProgressDialog mProgress;
    private TextView mBindTel;
    private RelativeLayout mRlOutLogin;
    /**
     * Only set to true here and not reset anywhere in this class, because the hosting activity is
     * finished right after sign-out.
     */
    private boolean mDoChangeAccount = false;//避免多次点击切换帐号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_my_profile, container, false);
        mNickName = (TextView) layout.findViewById(R.id.fmp_nick_name_content);
        mBindTel = (TextView) layout.findViewById(R.id.fmp_bind_tel_content);
        mHeadImage = (ImageView) layout.findViewById(R.id.fmp_head_img);

        layout.findViewById(R.id.fmp_nick_name).setOnClickListener(this);
        layout.findViewById(R.id.fmp_xgmm).setOnClickListener(this);
        mHeadImage.setOnClickListener(this);
        mRlOutLogin = (RelativeLayout) layout.findViewById(R.id.ams_tcdl);
        mRlOutLogin.setOnClickListener(this);

        // The head image loads as soon as the view exists, while the text fields are filled later
        // in onResume.
        updateHeadImage();
        return layout;
    }

    /**
     * Builds the image URL from the stored userId, so a signed-out user (-1) requests an image
     * named -1.jpg and gets the error drawable if that load fails. Disk and memory caching are
     * both off, so that reloading after an upload fetches the new picture instead of a cached copy
     * stored under the same URL.
     */
    private void updateHeadImage() {
        String userHeadPath = "http://apic.example/img/APPHead/" + SharedPrefData.getInt("userId",-1) + ".jpg";
        mGlide.load(userHeadPath)
                .placeholder(R.drawable.my_profile_head_background_small)
                .error(R.drawable.my_profile_head_background_small)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(new GlideCircleTransform(getActivity()))
                .into(mHeadImage);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // Gallery branch: resolves the picked content Uri to a file path, wraps it as a file Uri
        // and crops it into a fresh output file.
        if(reqCode == REQUEST_CODE_FROM_GALLERY) {
            if(resCode == Activity.RESULT_OK) {
                if(data != null) {
                    if(data.getData() != null) {
                        String path = CameraUtil.getImagePathFromUri(getActivity(), data.getData());
                        Uri sourceUri = Uri.fromFile(new File(path));

                        // 构建此次剪裁的临时输出文件
                        mPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(),
                                CameraUtil.MEDIA_TYPE_IMAGE, "head");
                        // The crop result returns under REQUEST_CODE_CROP, whose branch uploads
                        // the file at mPhotoUri.
                        CameraUtil.cropImage(this, sourceUri, mPhotoUri, REQUEST_CODE_CROP, 1, 1, 300, 300);
                        C.showLog("path="+path);
                    }
                }
            }
        } else if(reqCode == REQUEST_CODE_BY_PHOTO) {
            if(resCode == Activity.RESULT_OK) {
                // mPhotoUri was set to the capture target before the camera started; it is copied
                // to sourceUri before being replaced by the crop target, otherwise source and
                // output would be the same Uri.
                if(mPhotoUri != null) {
                    Uri sourceUri = mPhotoUri;
                    // 构建此次剪裁的临时输出文件
                    mPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(),
                            CameraUtil.MEDIA_TYPE_IMAGE, "head");

                    CameraUtil.cropImage(this, sourceUri, mPhotoUri, REQUEST_CODE_CROP, 1, 1, 300, 300);
                }
            }
        } else if(reqCode == REQUEST_CODE_CROP) {
            if(resCode == Activity.RESULT_OK) {
                // Uploads the crop output, which is the Uri assigned just before the crop started
                // in either of the branches above.
                if(mPhotoUri != null) {
                    uploadHeadImage(mPhotoUri.getPath());
                }
            }
        }else if (reqCode==REQUEST_CODE_MODIFY_NICKNAME&&resCode== Activity.RESULT_OK){
            // The nickname editor returns the new name in the "nickName" extra.
            mNickName.setText(data.getStringExtra("nickName"));
        }
    }

    /**
     * Shows a non-cancelable progress dialog ranging from 0 to 100 before starting the task, so
     * onProgressUpdate has a dialog to move. UploadTask reads only the first element of the
     * parameter array, the file path.
     */
    private void uploadHeadImage(String filePath) {
        mProgress = new ProgressDialog(getActivity());
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setMax(100);
        mProgress.setTitle(getString(R.string.toast_uploading));
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(false);
        mProgress.show();

        // A signed-out user yields the string "-1" for uid here.
        String uid = String.valueOf(SharedPrefData.getInt("userId", -1));
        String password = String.valueOf(SharedPrefData.getString("passWord", ""));
        String[] params = { filePath,uid,password };
        new UploadTask().execute(params);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fmp_head_img:
                // One listener instance serves all three buttons of the source dialog and
                // dismisses that same dialog.
                BottomPopupDialog dialog = new BottomPopupDialog(getActivity(),
                        R.layout.dialog_upload_head_image);
                UploadHeadImageListener listener = new UploadHeadImageListener(dialog);
                dialog.setViewClickListener(R.id.duhi_upload_from_gallery, listener);
                dialog.setViewClickListener(R.id.duhi_upload_by_photo, listener);
                dialog.setViewClickListener(R.id.duhi_upload_cancel, listener);

                dialog.show();
                break;
            case R.id.fmp_nick_name://昵称

                // A userId of zero or below counts as signed out, so the user is sent to login
                // instead of the editor.
                if (SharedPrefData.getInt("userId",-1)<=0){
                    Intent intent=new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(), ModifyNickActivity.class);
                    // Started for a result; the REQUEST_CODE_MODIFY_NICKNAME branch of
                    // onActivityResult shows the returned name.
                    startActivityForResult(intent,REQUEST_CODE_MODIFY_NICKNAME);
                }

                break;
            case R.id.fmp_xgmm://修改密碼
                if (SharedPrefData.getInt("userId",-1)<=0){
                    Intent intent=new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(), ChangePassActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ams_tcdl://退出登录
                // In this dialog the positive button only closes it, while the negative button
                // clears the stored login and finishes the hosting activity.
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("是否退出登录");
                builder.setTitle("提示");
                builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确定",new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A second tap that arrives before the activity finishes does nothing, so
                        // login data is cleared and finish is called once.
                        if(mDoChangeAccount == false) {
                            mDoChangeAccount = true;
                            clearLoginInfo();
                            getActivity().finish();
                        }
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * Resets the stored login fields to signed-out values: userId -1, which the checks in onClick
     * treat as signed out, empty strings, a fixed mall code and a token validity of 0. It then
     * clears the push tags and alias and ends the analytics profile session.
     */
    public void clearLoginInfo(){
        SharedPrefData.putInt("userId",-1);
        SharedPrefData.putString("userName","");
        SharedPrefData.putString("userPhone","");
        SharedPrefData.putString("userHead","");
        SharedPrefData.putString("userAlias","");
        SharedPrefData.putString("Token","");
        SharedPrefData.putString("MallCode","NoMallCode");
        SharedPrefData.putLong("tokenValidity",0);
        JPushReceiver.clearTagsAndAlias();
        MobclickAgent.onProfileSignOff();

    }

    /**
     * Handles the buttons of the head-image source dialog; each branch starts its action, if any,
     * and then dismisses the dialog.
     */
    private class UploadHeadImageListener implements View.OnClickListener{
        private Dialog mDialog;

        public UploadHeadImageListener(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.duhi_upload_from_gallery: // 从相册上传
                    CameraUtil.pickImageFromGallery(MyProfileF.this, REQUEST_CODE_FROM_GALLERY);
                    mDialog.dismiss();
                    break;
                // The capture target is written to mPhotoUri before the camera starts, because the
                // REQUEST_CODE_BY_PHOTO branch later reads it as the photo to crop.
                case R.id.duhi_upload_by_photo:		// 拍照上传
                    // 构建此次拍照的临时输出文件
                    mPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(),
                            CameraUtil.MEDIA_TYPE_IMAGE, "head");
                    // 调用相机拍照，并输出到文件
                    CameraUtil.captureImage(MyProfileF.this, mPhotoUri, REQUEST_CODE_BY_PHOTO);
                    mDialog.dismiss();
                    break;
                case R.id.duhi_upload_cancel:		// 取消上传
                    mDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Runs the multipart upload on a background thread: String parameters in, Integer percentages
     * published to the dialog, Boolean success delivered to the main thread.
     */
    private class UploadTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... strs) {
            boolean success = false;
            File file = new File(strs[0]);
            HttpUtil.HttpParam httpParam = new HttpUtil.HttpParam();
            // The userId form field is read from preferences again rather than from the parameter
            // array.
            httpParam.add("userId", SharedPrefData.getInt("userId",-1)+"");

            HttpUtil.HttpFile httpFile = new HttpUtil.HttpFile("file");
            httpFile.add(file);
            String url= "http://apic.example/User/uploadImage?uid=YOUR_APP_UID";
            HttpUtil.HttpResponse res = HttpUtil.upload(url, httpParam, httpFile,
                    new HttpUtil.ProgressListener() {
                        @Override
                        public void onProgressUpdated(int index, int progress) {
                            // publishProgress hands each percentage to onProgressUpdate on the
                            // main thread; the file index is ignored because only one file is
                            // sent.
                            publishProgress(progress);
                        }
                    });

            // Only HTTP 200 counts as success; the response body is not read, so any other status,
            // including other 2xx codes, reports failure.
            if(res.getCode() == HttpURLConnection.HTTP_OK){
                success = true;
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // 页面暂停时进度框已被释放
            if (mProgress != null) {
                mProgress.dismiss();
            }
            // On success the head image is reloaded, and because updateHeadImage skips both caches
            // the new file is fetched.
            if(success == true) {
                AppUtil.shortToast(R.string.toast_upload_success);
                updateHeadImage();
            } else {
                AppUtil.shortToast(R.string.toast_upload_fail);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Null once onPause has dropped the dialog, and in that case the progress value is
            // discarded.
            if (mProgress != null) {
                mProgress.setProgress(values[0]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so values written to preferences while the fragment was
        // paused show up on return.
        mNickName.setText(SharedPrefData.getString("userAlias",""));
        mBindTel.setText(SharedPrefData.getString("userPhone",""));
    };
    @Override
    public void onPause() {
        super.onPause();
        // Dismissing the dialog here means an upload still running after a pause finishes with no
        // progress bar, though its result toast still appears.
        cancelRequest();
    };
    private void cancelRequest() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress=null;
        }
    }
}
