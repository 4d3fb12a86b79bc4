// Stand-in for the Facebook SDK's ShareButton (a sign-in and sharing service, not rebuilt here): a
// "Share" button that keeps the content it is given.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareLinkContent;

public class ShareButton extends Button {
    private ShareLinkContent shareContent;

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Share");
    }

    public void setShareContent(ShareLinkContent shareContent) {
        this.shareContent = shareContent;
    }

    public ShareLinkContent getShareContent() {
        return shareContent;
    }
}
