/*
 * Holds a random id helper and a ClickableSpan that draws link text in a fixed colour without
 * underline, optionally bold. On a tap the span either calls a registered callback or opens the
 * url in the browser through BasicWebUtil.
 */
package com.dorvalia.common.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.UUID;

/**
 * Describe : 字符串工具
 */
public class BasicStringUtil {

    /**
     * 随机唯一id（记录id等）
     */
    public static String getUUID() {
        // A random version-4 UUID in its 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }

    /**
     * 无下划线的可点击文字：以color绘制，点击时回调ILinkSpan，未设置回调时用浏览器打开url
     */
    public static class NoUnderLineSpan extends ClickableSpan {

        private final Context context;
        private final String url;
        private final int color;
        /**
         * Draws the link text bold.
         */
        private final boolean bold;
        private ILinkSpan iLinkSpan;

        public interface ILinkSpan {
            void clickLink();
        }

        public NoUnderLineSpan(Context context, String url, String text, int color, boolean bold) {
            this.context = context;
            this.url = url;
            this.color = color;
            this.bold = bold;
        }

        public void setiLinkSpan(ILinkSpan iLinkSpan) {
            this.iLinkSpan = iLinkSpan;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Called whenever the span is drawn, replacing the default link colour and underline.
            ds.setColor(color);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(bold);
        }

        @Override
        public void onClick(View widget) {
            // A registered callback takes precedence, and the url is then not opened.
            if (iLinkSpan != null) {
                iLinkSpan.clickLink();
            } else {
                BasicWebUtil.redirect2WebExplorer(context, url);
            }
        }
    }
}
