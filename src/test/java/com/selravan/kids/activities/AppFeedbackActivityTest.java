/*
 * Drives the feedback flow from the feedback page to the conversation screen. The page's WebView
 * must load PAGE_URL, and its client must take over FEEDBACK_URL so the app moves on to
 * FeedbackActivity. There the test types a reply and sends it. It then waits until the reply list
 * holds two rows, and the sent text must be the second.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFeedbackActivityTest {

    @Test
    public void thePageLeadsToTheConversationWhichKeepsTheReplies() throws Exception {
        // As the main screen's feedback button opens it.
        AppFeedbackActivity_ page = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AppFeedbackActivity_.class));
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(AppFeedbackActivity.PAGE_URL, shadowOf(webView).getLastLoadedUrl());
        // A true result means the WebViewClient handles FEEDBACK_URL itself rather than letting
        // the WebView load it, and the next screen is then taken from the page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, AppFeedbackActivity.FEEDBACK_URL));

        FeedbackActivity feedback = AppFlow.next(page);
        feedback.userReplyContentEdit.setText("The watch is great");
        feedback.findViewById(R.id.umeng_fb_send).performClick();
        final ListView list = feedback.findViewById(R.id.umeng_fb_reply_list);
        // A count of 2 puts the sent reply at index 1 behind one earlier row; the check is polled
        // because the list fills after the click returns.
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.umeng_fb_reply_content);
        assertEquals("The watch is great", row.getText().toString());
    }
}
