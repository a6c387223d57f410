// Stand-in for the native annotation engine's session data: whether myself presents the document.
package com.belrozo.annotate;

public class AnnoDataMgr {
    private boolean presenter;

    public boolean isPresenter() { return presenter; }
    public void setIsPresenter(boolean isPresenter) { presenter = isPresenter; }
}
