/*
 * Shows a ranked list of stars, each with a rounded avatar, name, heat count, two-digit rank and a
 * sign-in button. When type is "1" the button is hidden. For other types its colour and
 * clickability follow each item's sign value. Tapping the button asks the hosting SignInActivity
 * to sign in and adds one to the shown heat without changing the list. Rows are reused through a
 * ViewHolder, and the rank text's default colours are saved at inflation so rows below third place
 * can restore them.
 */
package com.dalnetix.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.been.StarSignIn;
import com.dalnetix.home.SignInActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SignInListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private List<StarSignIn> signInList;
    /**
     * The large corner radius rounds the avatar, and the other options match GoodsAdapter: disk
     * cache only and RGB_565 decoding.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).resetViewBeforeLoading(true)
            .showImageOnLoading(R.drawable.icon_default) //加载开始默认的图片
            .displayer(new RoundedBitmapDisplayer(1000))//设置圆角
            .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
            .cacheInMemory(false).build();
    public static class ViewHolder {
        public ImageView headicon;
        public TextView position,name,attentionCount,signBtn;
        /**
         * The rank text's colours from the layout, kept so that a reused row first shown in the
         * top three gets its default colour back.
         */
        public ColorStateList positionColors;
    }
    private String type;
    public SignInListAdapter(Context context, List<StarSignIn> signInList,String type) {
        this.type=type;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.signInList=signInList;
        mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }
    @Override
    public int getCount() {
        return signInList.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.signin_item, null);
            viewHolder.headicon = (ImageView) convertView.findViewById(R.id.headicon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.attentionCount = (TextView) convertView.findViewById(R.id.attentionCount);
            viewHolder.signBtn = (TextView) convertView.findViewById(R.id.signBtn);
            viewHolder.position= (TextView) convertView.findViewById(R.id.position);
            // Captured only when the row is first inflated, so it holds the layout's colours and
            // not a top-three colour.
            viewHolder.positionColors = viewHolder.position.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(signInList.get(position).getUserName());
        viewHolder.attentionCount.setText("热度："+signInList.get(position).getCallPoint());
        mImageLoader.displayImage("http://img.media-host.example/"+ signInList.get(position).getAvatar()+"@1e_1c_0o_0l_100h_100w_90q", viewHolder.headicon, options);
        // The listener is set again on every bind so it captures the current position. The context
        // must be a SignInActivity, or the cast throws a ClassCastException on tap.
        viewHolder.signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SignInActivity)context).signIn(signInList.get(position).getId());
                // Greys out the button and stops further taps on this row after signing in.
                viewHolder.signBtn.setBackgroundColor(Color.parseColor("#A9A9A9"));
                viewHolder.signBtn.setClickable(false);
                // Shows the heat plus one locally, for example "41" becomes 42, and leaves the
                // list item unchanged. A non-numeric callPoint makes Integer.valueOf throw.
                viewHolder.attentionCount.setText("热度："+(Integer.valueOf(signInList.get(position).getCallPoint())+1));
            }
        });
        // The first three positions get fixed colours, and every other row uses the saved default
        // colours.
        if (position==0){
            viewHolder.position.setTextColor(Color.parseColor("#DC143C"));
        }else  if (position==1){
            viewHolder.position.setTextColor(Color.parseColor("#32cd32"));
        }else  if (position==2){
            viewHolder.position.setTextColor(Color.parseColor("#12055e"));
        }else {
            viewHolder.position.setTextColor(viewHolder.positionColors);
        }
        // Pads the rank to at least two characters, for example "7" becomes "07." and "12" stays
        // "12.".
        if (signInList.get(position).getRowNo().length()>1){
            viewHolder.position.setText(signInList.get(position).getRowNo()+".");
        }else {
            viewHolder.position.setText("0"+signInList.get(position).getRowNo()+".");
            }
        // A type of "1" hides the button. Any other value shows it with a colour set from the
        // item's sign value.
        if (type.equals("1")){
             viewHolder.signBtn.setVisibility(View.GONE);
        }else {
            // A sign value of "0" gets the dark button. Any other value gets the grey,
            // non-clickable one.
            if (signInList.get(position).getSign().equals("0")){
                viewHolder.signBtn.setBackgroundColor(Color.parseColor("#191970"));
            }else {
                viewHolder.signBtn.setBackgroundColor(Color.parseColor("#a9a9a9"));
                viewHolder.signBtn.setClickable(false);
            }
        }
        return convertView;
    }
    /**
     * Returns the list object the adapter was constructed with.
     */
    public List<StarSignIn> getList(){
        return signInList;
    }
}
