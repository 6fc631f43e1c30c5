/*
 * Shows one house photo full screen with pinch zoom through PhotoViewAttacher, loaded with
 * Universal Image Loader. The caller supplies the photo through setUrl before the view exists. The
 * resulting URL is saved in onSaveInstanceState and read back in onCreateView when the fragment is
 * rebuilt without setUrl. A progress bar is visible while the image loads, and tapping the photo
 * closes the host activity.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solrolor.devices.R;
import com.solrolor.devices.activity.photo.photoview.PhotoViewAttacher;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.HouseDetailsImgInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HouseDetailPhotoFragment extends BaseFragment {
    // 上下文类
    private Context mContext;
    //接收的数据
    private HouseDetailsImgInfo mImginfo;

    // 定义ImageLoader图片类
    private DisplayImageOptions mOption;
    // 进度条
    private ProgressBar mProgress;
    // 新图片控件
    private ImageView mImage = null;
    // 放大的控件
    private PhotoViewAttacher mAttach = null;
    // 手机显示屏的宽度
    private int mScreenW = 0;
    // 图片地址，重建时从保存的状态恢复
    private String mPicUrl;
    private static final String KEY_PIC_URL = "pic_url";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housedetailsphoto,null);
        // Restores the URL only when setUrl has not already provided one, so a fresh setUrl call
        // takes priority over the saved state.
        if (mPicUrl == null && savedInstanceState != null)
            mPicUrl = savedInstanceState.getString(KEY_PIC_URL);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the built URL, not the info object, because the URL is all that the view setup
        // needs.
        outState.putString(KEY_PIC_URL, mPicUrl);
    }

    /**
     * Must be called before the view is created, because initView loads the photo URL right away.
     */
    public void setUrl(HouseDetailsImgInfo imginfo){
        this.mImginfo = imginfo;
        // A null info leaves any earlier URL in place; otherwise the relative pic path gets the
        // image host as a prefix.
        if (imginfo != null)
            this.mPicUrl = "http://apic.estate.example/"+imginfo.pic;
    }

    private void initView(View view) {
        mContext = getActivity();
        // 设置显示图片的属性
        mOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.housedetails_no)
                .showImageForEmptyUri(R.drawable.housedetails_no)
                .showImageOnFail(R.drawable.housedetails_no).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        // 获取屏幕的宽度
        if (getActivity() != null) {
            // 得到屏幕参数类
            DisplayMetrics dm = new DisplayMetrics();
            // Reads the screen width only while attached to an activity; otherwise mScreenW stays
            // 0.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 得到屏幕宽度
            mScreenW = dm.widthPixels;
        }

        // 实例化类
        mImage = (ImageView) view.findViewById(R.id.fhdp_img_iv);
        mAttach = new PhotoViewAttacher(mImage);
        // A tap anywhere on the photo finishes the host activity. The null check covers taps
        // arriving after the fragment is detached.
        mAttach.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        mProgress = (ProgressBar) view.findViewById(R.id.fhdp_loading_pb);

        // 图片的显示
        ImageLoader.getInstance().displayImage(mPicUrl,mImage,mOption,new ImageLoadingListener() {
            // Shows the spinner when a download begins; both the failure and completion callbacks
            // hide it again.
            @Override
            public void onLoadingStarted(String imageUri, View loadedView) {
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
                StringBuffer sb = new StringBuffer();
                // Maps the loader's failure type to a short user message, which is shown as a
                // toast before the spinner is hidden.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        sb.append("下载错误");
                        break;
                    case DECODING_ERROR:
                        sb.append("图片无法显示");
                        break;
                    case NETWORK_DENIED:
                        sb.append("网络有异常，无法下载");
                        break;
                    case OUT_OF_MEMORY:
                        sb.append("图片太大无法显示");
                        break;
                    case UNKNOWN:
                        sb.append("未知的错误");
                        break;
                }
                C.showToastShort(mContext, sb.toString());
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                mProgress.setVisibility(View.GONE);
                // Tells the zoom attacher that the image view now holds the loaded bitmap, so its
                // zoom and pan limits are computed for this bitmap rather than the placeholder.
                mAttach.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
