package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkInterceptingWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// Keeps every link in this WebView; false lets the WebView carry on with the load itself.
		view.loadUrl(request.getUrl().toString());
		return false;
	}
}
