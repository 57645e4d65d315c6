/*
 * Looks up the R.id.webview view, casts it into AboutAty's webview field, and nulls that field
 * again on unbind. The string names the field in the error ButterKnife raises when the view is
 * missing.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;

public class AboutAty$$ViewBinder<T extends AboutAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
        target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    }

    @Override
    public void unbind(T target) {
        target.webview = null;
    }
}
