/*
 * Shows one message passed in through the starting Intent by reading the content, time and
 * imageurl extras into the bound views. A message with an image shows only the image, loaded with
 * Glide, and hides the text. Without an image, only the text is shown. There is no presenter.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class MessageDetailedAty extends BaseActivity {
    @Bind(R.id.item_home_message_tv_message)
    TextView itemHomeMessageTvMessage;
    @Bind(R.id.item_home_message_tv_time_close)
    TextView itemHomeMessageTvTimeClose;
    @Bind(R.id.iv_image)
    ImageView ivImage;


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detailed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.message_detailed,"",false,0,null);
        String content = getIntent().getStringExtra("content");
        // A missing time extra defaults to 0, which displays as an empty string instead of a
        // formatted date.
        long time = getIntent().getLongExtra("time",0);
        String imageUrl = getIntent().getStringExtra("imageurl");
        itemHomeMessageTvMessage.setText(content);
        itemHomeMessageTvTimeClose.setText(time==0?"": TimeUtil.formatDate(time));
        // When an image URL is present, the text view is hidden even though its text was set
        // above.
        if (!StringUtils.isEmpty(imageUrl)){
            ivImage.setVisibility(View.VISIBLE);
            itemHomeMessageTvMessage.setVisibility(View.GONE);
            // The image passes through GlideCircleTransformer before it is put into ivImage.
            Glide.with(this).load(imageUrl).transform(new BitmapTransformation[]{new GlideCircleTransformer(this)}).into(ivImage);
        }else {
            ivImage.setVisibility(View.GONE);
            itemHomeMessageTvMessage.setVisibility(View.VISIBLE);
        }
    }
}
