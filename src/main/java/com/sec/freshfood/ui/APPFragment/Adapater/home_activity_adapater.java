/*
 * Shows one image per activity bean in a list. Before falling back to the activity's remote
 * picture, each row asks ImagePipelineConfigFactory for a disk-cached file. That file is looked up
 * under a cache key built from the app's external cache directory path, and if found, its file URI
 * is shown instead.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.sec.freshfood.Bean.Home_page_activity_picBean.RespBodyBean.ActivityBean;
import com.sec.freshfood.R;
import com.sec.freshfood.utils.ImagePipelineConfigFactory;

import java.io.File;
import java.util.List;

public class home_activity_adapater extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    List<ActivityBean> activityBeanList;

    public home_activity_adapater(Context context, List<ActivityBean> maps) {
        this.context = context;
        inflater=LayoutInflater.from(this.context);
        activityBeanList=maps;
    }

    @Override
    public int getCount() {
        return activityBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return activityBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Houlder{
        SimpleDraweeView activity_image=null;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        // A new row is inflated for every position, so the holder is always created fresh and the
        // recycled view is not reused.
        converView=inflater.inflate(R.layout.home_page_activity_list_item,null);
        Houlder houlder=null;

        if (houlder == null) {
            houlder=new Houlder();
            houlder.activity_image=converView.findViewById(R.id.home_page_activity_list_item_iamge);
            converView.setTag(houlder);
        }else{
            houlder=(Houlder)converView.getTag();
        }

        // The path is the app's cache directory on external storage, and the encoded cache key is
        // derived from that directory's URI.
        String url= Environment.getExternalStorageDirectory().getPath() +"/Android/data/"+context.getPackageName()+"/cache/";

        Uri.parse(url);

        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), context);

        File cachedImage = ImagePipelineConfigFactory.getCachedImageOnDisk(cacheKey);

        // A null result means no cached file was found, so the bean's own picture address is
        // loaded.
        if(cachedImage == null) {
            houlder.activity_image.setImageURI(activityBeanList.get(position).getActPic());

        } else {
            houlder.activity_image.setImageURI(cachedImage.toURI().toString());
        }




        return converView;
    }


}
