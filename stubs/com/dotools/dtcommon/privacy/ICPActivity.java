// Stand-in for com.dotools.dtcommon.privacy.ICPActivity, the vendor's ICP filing page, which no
// public registry serves. This stand-in is the plain page of AgreementActivity with its own title
// and text. It ships no filing text of its own.
package com.dotools.dtcommon.privacy;

/**
 * Shows the ICP filing (Chinese website licence) information.
 */
public class ICPActivity extends AgreementActivity {

    @Override
    protected String pageTitle() {
        return "ICP备案信息";
    }

    @Override
    protected String pageText() {
        return "本版本未附带ICP备案号。备案信息由应用发布方提供。";
    }
}
