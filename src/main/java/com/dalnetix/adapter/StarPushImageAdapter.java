/*
 * Shows a row of images taken from a list of paths, always leaving out the first entry: there is
 * one item fewer than the list, and item i shows entry i+1. In local mode paths are loaded from
 * the file system; otherwise each path is fetched from a fixed image host with a fixed watermark
 * parameter string appended. An optional callback reports taps together with the item's position.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetix.R;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.app.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StarPushImageAdapter extends RecyclerView.Adapter<StarPushImageAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    private List<String> list;
   public boolean isLocal=false;
   public ReleaseBitmap releaseBitmapListener;

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView mImg;
        public ViewHolder(View arg0)
        {
            super(arg0);
        }
    }

    public StarPushImageAdapter(Context ss, List<String> datats, ReleaseBitmap releaseBitmapListener)
    {
        mInflater = LayoutInflater.from(ss);
        list=datats;
        this.releaseBitmapListener=releaseBitmapListener;
    }
    public StarPushImageAdapter(Context ss, List<String> datats, ReleaseBitmap releaseBitmapListener,boolean isLocal)
    {
        mInflater = LayoutInflater.from(ss);
        list=datats;
        this.isLocal=isLocal;

        this.releaseBitmapListener=releaseBitmapListener;


    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);

    }
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount()
    {
        // Example: a list of four paths gives three items, showing entries 1, 2 and 3.
        return list.size()-1;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = mInflater.inflate(R.layout.star_push_image_item,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.starpush);
        return viewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder( final ViewHolder viewHolder, final int i)
    {
        String picUrl;
        // Falls back to the last entry if i+1 runs past the end of the list.
        if(list.size()>(i+1)){
            picUrl = list.get(i+1);
        }else {
            picUrl= list.get(list.size()-1);;
        }

        if(isLocal){
            ImageLoader.getInstance().displayImage("file://" + picUrl, viewHolder.mImg, MyApplication.optionsstar);
        }else {
            ImageLoader.getInstance().displayImage("http://img.shop-images.example/" + picUrl+"@watermark=1&object=REVGQVVMVC90b3ByaWdodC5wbmdAMzBQ&t=90&p=3&x=0&y=0|watermark=1&object=REVGQVVMVC9kb3dubGVmdC5wbmdAMzBQ&t=90&p=7&x=20&y=50", viewHolder.mImg, MyApplication.optionsstar);
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            // A click listener is attached only if a callback was set before this bind, and it
            // reports the position i as it was when the row was bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });

        }

    }

}
