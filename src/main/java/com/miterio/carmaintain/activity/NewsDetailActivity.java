package com.miterio.carmaintain.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.vo.NewsVO;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsDetailActivity extends BaseActivity {

    private ImageView iv_poster;
    private WebView webview;
    private NewsVO newsVO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newsdetail);
        super.onCreate(savedInstanceState);
        webview= (WebView) findViewById(R.id.webview);
        iv_poster= (ImageView) findViewById(R.id.iv_poster);
        webview.getSettings().setJavaScriptEnabled(true);
        if(getIntent().getExtras()!=null){
            // Expects a serialized NewsVO under the key "TITLE" whenever extras are present.
            newsVO= (NewsVO) getIntent().getExtras().getSerializable("TITLE");
            ImageLoader.getInstance().displayImage(newsVO.getAdvImg(), iv_poster, Constants.options);
            // CRLF is replaced before LF so each line break becomes one <br>. Null content loads
            // an empty page. The content is plain text, not URL-encoded, so "%" and "#" stay as
            // they are.
            webview.loadDataWithBaseURL(null, newsVO.getNewsContent()!=null?newsVO.getNewsContent().replaceAll("\r\n","<br>").replaceAll("\n","<br>"):"", "text/html; charset=UTF-8", "UTF-8", null);
        }
        setTitle("资讯");
    }
}
