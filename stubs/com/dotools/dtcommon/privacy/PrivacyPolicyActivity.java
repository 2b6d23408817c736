// Stand-in for com.dotools.dtcommon.privacy.PrivacyPolicyActivity, the vendor's privacy-policy
// page, which no public registry serves. This stand-in is the plain page of AgreementActivity with
// its own title and text. It ships no legal text of its own.
package com.dotools.dtcommon.privacy;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicyActivity extends AgreementActivity {

    @Override
    protected String pageTitle() {
        return "隐私政策";
    }

    @Override
    protected String pageText() {
        return "本版本未附带隐私政策正文。正文由应用发布方提供。";
    }
}
