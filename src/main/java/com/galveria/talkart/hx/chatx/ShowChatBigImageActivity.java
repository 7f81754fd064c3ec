/*
 * Shows chat images full screen in a swipeable pager and saves the current one to the gallery. The
 * intent supplies "list" (one entry per page), "picsFine" (a second path at the same index) and
 * the starting "position". onCreate runs initView before initListener and initData, because both
 * use the views it finds. Swiping updates position and the counter text. The save button fetches
 * picsFine[position] through the Fresco pipeline and writes it as a file under the chat save path.
 * It then registers the file with MediaStore and asks the media scanner to rescan its folder.
 */
package com.galveria.talkart.hx.chatx;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.ViewPagerX;
import com.galveria.talkart.utils.FileUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.utils.Utils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TimerTask;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 查看大于图片
 */
public class ShowChatBigImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ImageView image;
    private ViewPagerX viewpager;
    private TextView tv_currentposition;
    private TextView tv_totalImages;
    private ArrayList<String> data;
    private ArrayList<String> picsFine;
    /**
     * -1 means no "position" extra arrived; the save button then does nothing.
     */
    public int position = -1;//当前位置
    private ImageView ivSave;
    private TextView tv_loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_big_image);
        initView();
        initListener();
        initData();
    }

    /**
     * 获取下载图片的保存路径
     * @return
     */
    public String downloadPath() {
        String dir = FileUtils.getChatSavePath();
        // The current time in milliseconds keeps file names distinct, giving names like dir +
        // "/talkart_<millis>.jpg".
        String fileName = "/talkart_" + System.currentTimeMillis() + ".jpg";
        return dir + fileName;
    }

    /**
     * 获取所有图片的个数
     *
     * @return
     */
    public int imageSize() {
        // Page count of the adapter. The adapter is only attached when data is non-null, so this
        // never reads a null list.
        return data.size();
    }

    /**
     * 绑定监听器
     */
    private void initListener() {
      View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // Saves picsFine at the current page index, so picsFine must be at least as
                    // long as data.
                    if (data.size() > 0 && position != -1 ) {
                        download(picsFine.get(position));
                    }
                }
            }
        };
        ivSave.setOnClickListener(onclickListener);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        Intent intent = getIntent();
        //位置
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
            // The counter is 1-based: position 2 displays "3", and the total label shows "/"
            // followed by the list size.
            tv_currentposition.setText((position + 1) + "");
        }

        if (intent.hasExtra("list")) {
            data = (ArrayList<String>) intent.getSerializableExtra("list");
        }

        if (intent.hasExtra("picsFine")) {
            picsFine = (ArrayList<String>) intent.getSerializableExtra("picsFine");
        }

        // The pager gets an adapter only when both lists arrived; otherwise it stays empty.
        if(data != null && picsFine != null){
            //判断是否有图片数据，没有，则隐藏文本提示
            if (data.size() > 0 && position != -1 && picsFine.size() > 0) {
                tv_totalImages.setText("/" + data.size());
            } else {
                tv_totalImages.setVisibility(View.GONE);
            }

            //填充图片
            viewpager.setAdapter(new PicPagerAdapter());
            // The listener is set after setCurrentItem, so onPageSelected does not fire for the
            // first page. That is why the counter was already set from the extra above.
            viewpager.setCurrentItem(position);
            viewpager.setOnPageChangeListener(this);

        }
    }

    /**
     * 初始化view
     */
    protected void initView() {
        ivSave = (ImageView) findViewById(R.id.iv_save);
        viewpager = (ViewPagerX) findViewById(R.id.viewpager);
        tv_currentposition = (TextView) findViewById(R.id.tv_postion);
        tv_totalImages = (TextView) findViewById(R.id.tv_total);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
    }

    /**
     * 当前页面被选中的监听器
     */
    @Override
    public void onPageSelected(int arg0) {
        // Keeps position in step with the visible page, so the save button saves what is on
        // screen.
        position = arg0;
        tv_currentposition.setText((arg0 + 1) + "");
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * 自定义图片的PagerAdapter类
     *
     */
    protected class PicPagerAdapter extends PagerAdapter {
        /**
         * Views removed in destroyItem are parked here and reused by instantiateItem, so only as
         * many pages are inflated as the pager keeps alive at once.
         */
        private LinkedList<View> mViewCache = null;

        public PicPagerAdapter() {
            mViewCache = new LinkedList<View>();
        }

        @Override
        public int getCount() {
            return imageSize();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own root view.
            return arg0 == arg1;
        }

        //销毁视图
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View)object;
            container.removeView(view);
            mViewCache.add(view);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        //实例化视图
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            ViewHolder holder = null;
            // The close-on-tap listener and the holder are attached only when a page is inflated.
            // Recycled views keep both.
            if (mViewCache.size() == 0) {
                view = LayoutInflater.from(ShowChatBigImageActivity.this)
                        .inflate(R.layout.layout_show_big_image_item, null, false);
                PhotoDraweeView iv = view.findViewById(R.id.iv_big_image);
                JzvdStd jzVideo = view.findViewById(R.id.jz_video);

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowChatBigImageActivity.this.finish();
                    }
                });

                holder = new ViewHolder();
                holder.photoview = iv;
                holder.jz_video = jzVideo;
                view.setTag(holder);

            } else {
                //去除队列中的第一个视图
                view = mViewCache.removeFirst();
                holder = (ViewHolder) view.getTag();
            }

            String path = data.get(position);
            if (!path.contains("http") && !path.contains("file://")) {
                path = "file://" + path;
            }
            String finePath = picsFine.get(position);
            if (!finePath.contains("http") && !finePath.contains("file://")) {
                finePath = "file://" + finePath;
            }
            // 加载大图
            holder.photoview.setPhotoUri(Uri.parse(path),Uri.parse(finePath),ShowChatBigImageActivity.this);
            // The video player in the item layout is always hidden, so pages here only show
            // images.
            holder.jz_video.setVisibility(View.GONE);
            container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

            return view;
        }

        class ViewHolder {
            PhotoDraweeView photoview;
            JzvdStd jz_video;
        }
    }

    /**
     * 下载图片
     * @param url 图片路径
     */
    public void download(String url) {

        // Without external storage, the save is refused with an error toast and nothing is
        // fetched.
        if (!Utils.hasSDCard()) {
            ToastUtil.makeTextError(ShowChatBigImageActivity.this, this.getString(R.string.sdcard_was_not_detected));
            return;
        }

        // The request is built on a new thread. Its result callbacks, however, are delivered
        // through the UI-thread executor passed to subscribe.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String path = url;
                if (!url.contains("http") && !url.contains("file://")) {
                    path = "file://" + url;
                }
                Uri uri = Uri.parse(path);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
                // BaseBitmapDataSubscriber's bitmap is only valid until onNewResultImpl returns,
                // so it is written to disk inside that callback.
                DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, null);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        // A null or recycled bitmap saves nothing and shows no message.
                        if (bitmap == null || bitmap.isRecycled()) {
                        } else {
                            try {
                                File file = new File(downloadPath());
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                // PNG is lossless, so the quality argument 100 has no effect on
                                // the output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();

                                // Adding a MediaStore row with the file's path lets gallery apps
                                // list the saved image.
                                ContentValues values = new ContentValues(2);
                                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                                ContentResolver contentResolver = getContentResolver();
                                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                // 最后通知图库更新
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getParentFile())));
                                // The TimerTask is used only as the Runnable for runOnUiThread, to
                                // show the success toast with the saved path.
                                runOnUiThread(new TimerTask() {
                                    @Override
                                    public void run() {
                                        ToastUtil.makeTextSuccess(ShowChatBigImageActivity.this, "保存成功：" + file.getPath());
                                    }
                                });
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {

                    }

                    @Override
                    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        super.onCancellation(dataSource);
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }.start();
    }
}
