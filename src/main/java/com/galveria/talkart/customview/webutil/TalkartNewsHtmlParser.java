/*
 * Fetches a page as text with OkGo and, on success, gives the listener two results from the same
 * downloaded HTML: a copy with a click-handler script inserted, and the list of picture addresses
 * found by a regex. An empty or null body and a request error both end in newsDataError, so the
 * listener hears of every failure through that one method.
 */
package com.galveria.talkart.customview.webutil;

import android.content.Context;

import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

/**
 * Loads a news page's HTML, collects the addresses of its pictures and adds a small script so that
 * a tap on a picture calls JsUseJava.setImgSrc(src) (the big-picture viewer). The result goes to
 * NewsHtmlParserListen.
 */
public class TalkartNewsHtmlParser {

    /**
     * Captures the quoted src value of each img tag in any letter case; src must follow
     * whitespace, so <img class="a" src="x.jpg"> yields x.jpg.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final String IMG_CLICK_SCRIPT = "<script type=\"text/javascript\">"
            + "(function(){var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){"
            + "window.JsUseJava.setImgSrc(this.getAttribute('src'));};}})();</script>";

    private final Context context;
    private final NewsHtmlParserListen listen;

    public TalkartNewsHtmlParser(Context context, NewsHtmlParserListen listen) {
        this.context = context;
        this.listen = listen;
    }

    public void loadData(String url) {
        // The request is tagged with the context, and convertResponse reads the body into a string
        // before onSuccess sees it.
        OkGo.<String>get(url).tag(context).execute(new TalkartBaseCallback<String>() {
            @Override
            public String convertResponse(Response response) throws Throwable {
                return response.body().string();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String html = response.body();
                if (html == null || html.length() == 0) {
                    listen.newsDataError();
                    return;
                }
                // Both calls read the unmodified HTML, so the path list holds only the page's own
                // pictures and nothing from the added script.
                listen.newsDataSucceed(addImageClick(html), findImagePaths(html));
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                listen.newsDataError();
            }
        });
    }

    static ArrayList<String> findImagePaths(String html) {
        ArrayList<String> paths = new ArrayList<>();
        Matcher m = IMG_SRC.matcher(html);
        while (m.find()) {
            paths.add(m.group(1));
        }
        return paths;
    }

    static String addImageClick(String html) {
        // The script goes just before the last </body>, found regardless of case, so it runs after
        // the page's img elements exist; a page without </body> gets it appended at the end.
        int end = html.toLowerCase().lastIndexOf("</body>");
        if (end < 0) {
            return html + IMG_CLICK_SCRIPT;
        }
        return html.substring(0, end) + IMG_CLICK_SCRIPT + html.substring(end);
    }

    public interface NewsHtmlParserListen {
        void newsDataSucceed(String html, ArrayList<String> imgPaths);

        void newsDataError();
    }
}
