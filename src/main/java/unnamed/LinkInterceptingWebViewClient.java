package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkInterceptingWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// Keeps every link in this WebView; it loads the link itself, so true stops the WebView from
		// loading it a second time.
		view.loadUrl(request.getUrl().toString());
		return true;
	}
}
